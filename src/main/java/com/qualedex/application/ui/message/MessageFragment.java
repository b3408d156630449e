/*
 * Lists locally stored messages of one type, read through MessageDao rather than the network, and
 * reloads them whenever data under the message content URI changes. newInstance stores the type in
 * the arguments and initArguments restores it. initData registers a ContentObserver before the
 * first load, and onDestroy unregisters that same observer. Tapping a message marks it read, then
 * opens either its URL in a web view or its title and content in a detail screen.
 */
package com.qualedex.application.ui.message;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.db.MessageContract;
import app.db.MessageDao;
import app.router.AppRouter;

import com.qualedex.application.db.MessageEntry;
import com.qualedex.application.ui.adapter.MessageAdapter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListFragment;
import com.qualedex.application.util.AppHelper;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;

import java.util.List;

public class MessageFragment extends BaseListFragment<MessageEntry> {

    /**
     * The type passed to MessageDao.queryMessages; MessageManageActivity creates one fragment with
     * 0 and one with 1.
     */
    private int messageType;

    /**
     * Set by registerDataObserver and removed in onDestroy; it is what ties database changes to
     * reloading the list.
     */
    private ContentObserver dataObserver;

    /**
     * messageType travels in the arguments under "type", so it survives fragment re-creation.
     * initArguments reads it back.
     */
    public static MessageFragment newInstance(int messageType) {
        Bundle args = new Bundle();
        args.putInt("type", messageType);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void registerDataObserver() {
        // A Handler built with no looper argument binds to the looper of the thread that creates
        // it, so onChange, and with it reloadMessages, runs on that thread.
        dataObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                reloadMessages();
            }
        };
        // notifyForDescendants is true, so a change to any URI under CONTENT_URI also triggers a
        // reload.
        getActivity().getContentResolver().registerContentObserver(MessageContract.CONTENT_URI, true, dataObserver);
    }

    @Override
    protected void loadData(int page) {
        // The page number is ignored; every load re-runs the whole local query.
        reloadMessages();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new MessageAdapter(getActivity());
    }

    public void reloadMessages() {
        List<MessageEntry> list = MessageDao.queryMessages(getActivity(), messageType);
        // The list size doubles as the total, since the whole query result arrives at once.
        onDataLoaded(list, list.size());
    }

    @Override
    protected void initArguments() {
        messageType = getArguments().getInt("type");
    }

    @Override
    protected void initData() {
        registerDataObserver();
        reloadMessages();
    }

    @Override
    protected void initView() {
        super.initView();
        // Both refresh and load-more are disabled; the list is updated through the content
        // observer instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 8));
        wrapperAdapter.setEmptyView(AppHelper.createEmptyViewDefault(getActivity(), "暂无消息", null, null));
    }

    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(dataObserver);
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(View v, int position) {
    }

    @Override
    public void onItemClick(View v, int position) {
        MessageEntry entry = adapter.getItem(position);
        // The message is marked read before navigating; if this changes data under CONTENT_URI,
        // the observer reloads the list.
        MessageDao.markRead(entry);
        // A null or empty URL chooses the in-app detail screen; any other URL is opened in a web
        // view with an empty title.
        if(TextUtils.isEmpty(entry.getUrl())) {
            AppRouter.openCommonDetail(getActivity(), entry.getTitle(), entry.getContent());
        } else {
            AppRouter.openWebView(getActivity(), "", entry.getUrl());
        }
    }
}
