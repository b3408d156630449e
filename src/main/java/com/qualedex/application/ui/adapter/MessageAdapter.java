/*
 * Binds stored messages to rows showing the title, content and insert date, plus a red dot for
 * unread entries.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.db.MessageEntry;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 消息列表适配器，未读消息显示红点
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageEntry> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_message_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, MessageEntry item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_date, item.getInsertDate());
        // Only isRead == 0 counts as unread and shows the dot; any other value hides it.
        holder.setVisible(R.id.view_unread, item.getIsRead() == 0);
    }
}
