/*
 * Shows a full-screen popup with a list of filter groups, where the chosen group expands to show
 * its sub-items as tags. Tapping a group that has sub-items expands it. Tapping a group whose
 * sub-list is null reports a KeyValue built from the group's key and name, then closes the popup.
 * Tapping a tag reports that sub-item and closes the popup. The window keeps the groups in
 * mKeyValueGroup, and PopupAdapter keeps the expanded row, its sub-list and the chosen tag.
 * setData must run before any tap, because both click handlers index mKeyValueGroup.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qualedex.application.R;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.ui.adapter.base.BaseListAdapter;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.listview.ListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterExpandPopupWindow extends MyPopupWindow {

    private final Context mContext;

    private PopupAdapter mFilterPopAdapter;
    private ListView mListView;

    /**
     * Holds the groups passed to setData and stays null until then. List row i is built from group
     * i in the same order, so a row position can index this list directly.
     */
    private List<KeyValueGroup> mKeyValueGroup;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public FilterExpandPopupWindow(Context context) {
        this(context, null);
    }

    public FilterExpandPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterExpandPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Creates mFilterPopAdapter, so it must run before setData or any listener setter can use
        // the adapter.
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_filter_expand_layout, null);
        // Tapping the popup_view_cont view closes the popup without reporting anything.
        contentView.findViewById(R.id.popup_view_cont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mFilterPopAdapter = new PopupAdapter(mContext);
        // Reached from the tag cloud of the expanded row, through PopupAdapter's forwarding
        // listener, with the tag's index within the expanded group's sub-list.
        mFilterPopAdapter.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Storing the tag index in mSubSelected before notifying keeps the tag highlighted
                // when the row is rebound, because binding copies mSubSelected into the
                // TagAdapter.
                mFilterPopAdapter.setSubSelected(position);
                mFilterPopAdapter.notifyDataSetChanged();

                int selected = mFilterPopAdapter.getSelected();
                // The tag index is read against the group that is currently expanded. For example,
                // if group 1 is expanded and tag 2 is tapped, the reported value is
                // mKeyValueGroup.get(1).getList().get(2). An empty sub-list reports nothing and
                // leaves the popup open.
                if (mKeyValueGroup.get(selected) != null) {
                    List<KeyValue> list = mKeyValueGroup.get(selected).getList();
                    if (list != null && list.size() > 0) {
                        KeyValue keyValue = mKeyValueGroup.get(selected).getList().get(position);
                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.onCheckedChange(keyValue);
                        }

                        if (isShowing()) {
                            dismiss();
                        }
                    }
                }
            }
        });

        mListView = contentView.findViewById(R.id.menu_listview);
        mListView.setAdapter(mFilterPopAdapter);
        mListView.setFocusableInTouchMode(true);
        mListView.setFocusable(true);
        // Handles a group row tap, with position being the group's index in mKeyValueGroup.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // notifyDataSetChanged only requests a layout, and rows are rebound on the next
                // layout pass, so the sub-list set just below is already in place when the row
                // draws.
                mFilterPopAdapter.setSelected(position);
                mFilterPopAdapter.notifyDataSetChanged();
                // Both branches expand the tapped row and clear the tag choice. A non-null
                // sub-list, even an empty one, only expands the row. A null sub-list makes the
                // group itself the choice, which is reported and then the popup closes.
                if (mKeyValueGroup.get(position).getList() != null) {
                    mFilterPopAdapter.setExpendList(mKeyValueGroup.get(position).getList());
                    mFilterPopAdapter.setSubSelected(-1);

                } else {
                    mFilterPopAdapter.setExpendList(mKeyValueGroup.get(position).getList());
                    mFilterPopAdapter.setSubSelected(-1);

                    if (mOnCheckedChangeListener != null) {
                        // Builds the value from the group's key and name, the same pair that
                        // setData uses for the menu row.
                        KeyValue keyValue = new KeyValue(
                                mKeyValueGroup.get(position).getKey(),
                                mKeyValueGroup.get(position).getName()
                        );
                        mOnCheckedChangeListener.onCheckedChange(keyValue);
                    }

                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        });

        setContentView(contentView);
        // The window fills its parent in both directions, so the popup_view_cont view can catch
        // taps outside the list.
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupAnimationAtTop);
    }

    /**
     * The list must be non-empty: get(0) throws on an empty list. The first group starts expanded,
     * with no tag chosen.
     */
    public void setData(List<KeyValueGroup> list) {
        this.mKeyValueGroup = list;
        int size = list.size();
        // Builds one menu row per group, holding only the group's key and name. The sub-items stay
        // in mKeyValueGroup and reach the adapter only through setExpendList.
        List<KeyValue> menuList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            KeyValueGroup item = list.get(i);
            menuList.add(new KeyValue(item.getKey(), item.getName()));
        }
        mFilterPopAdapter.setList(menuList);
        mFilterPopAdapter.setSelected(0);
        mFilterPopAdapter.setExpendList(mKeyValueGroup.get(0).getList());
        mFilterPopAdapter.setSubSelected(-1);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    /**
     * Binds one row per group. Only the row at mSelected shows a tag cloud of mExpendList and the
     * checked icon.
     */
    private class PopupAdapter extends BaseListAdapter<KeyValue> {

        /**
         * -1 means no row is expanded. setData replaces it with 0.
         */
        private int mSelected = -1;
        private List<KeyValue> mExpendList;

        /**
         * -1 never equals a data position, so no tag is highlighted until one is tapped.
         */
        private int mSubSelected = -1;
        private TagCloudView.OnTagClickListener mOnTagClickListener;

        public PopupAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.popup_filter_expend_area_item;
        }

        public int getSelected() {
            return mSelected;
        }

        public void setSelected(int selected) {
            this.mSelected = selected;
        }

        public void setExpendList(List<KeyValue> list) {
            this.mExpendList = list;
        }

        public void setSubSelected(int subSelected) {
            this.mSubSelected = subSelected;
        }

        public void setOnTagClickListener(TagCloudView.OnTagClickListener listener) {
            this.mOnTagClickListener = listener;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, KeyValue data) {
            holder.setText(R.id.tv_content, data.getName());
            int position = holder.getDataPosition();
            if (mSelected == position) {
                holder.setTextColorRes(R.id.tv_content, R.color.color_cc2a1e);
                TagCloudView tag_cloud = (TagCloudView) holder.getView(R.id.tag_cloud);
                // The listener is set again on every bind because ListView reuses row views. It
                // marks the tag in this cloud's TagAdapter and then forwards the index to the
                // window's handler, which stores it and rebinds.
                tag_cloud.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int position) {
                        TagAdapter adapter = (TagAdapter) tag_cloud.getTagAdapter();
                        adapter.setSelected(position);
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });

                // A reused row keeps its earlier TagAdapter, and the cast assumes any adapter on
                // the cloud is a TagAdapter. Either way the list and selection are overwritten
                // below, so the cloud always reflects the current mExpendList and mSubSelected.
                TagAdapter adapter;
                if (tag_cloud.getTagAdapter() != null) {
                    adapter = (TagAdapter) tag_cloud.getTagAdapter();
                }
                else {
                    adapter = new TagAdapter(mContext, mExpendList);
                }

                adapter.setList(mExpendList);
                adapter.setSelected(mSubSelected);
                tag_cloud.setAdapter(adapter);

                holder.setVisible(R.id.tag_cloud, true);
                holder.setVisible(R.id.iv_checked, true);
            }
            else {
                // Hiding the cloud and icon and resetting the text colour is needed because a
                // recycled view may last have been bound as the expanded row.
                holder.setVisible(R.id.tag_cloud, false);
                holder.setVisible(R.id.iv_checked, false);
                holder.setTextColorRes(R.id.tv_content, R.color.gray_4c4c4c);
            }
        }
    }

    /**
     * Draws one tag per sub-item and highlights the one at mSelected.
     */
    private class TagAdapter extends BaseListAdapter<KeyValue> {

        private int mSelected = -1;

        public TagAdapter(Context context, List<KeyValue> list) {
            super(context, list);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_popup_area_tag_item;
        }

        public void setSelected(int selected) {
            this.mSelected = selected;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, KeyValue data) {
            // The item layout's root view is cast to TextView, so adapter_popup_area_tag_item must
            // be a bare TextView.
            TextView textView = (TextView) holder.getConvertView();
            textView.setText(data.getName());
            int position = holder.getDataPosition();
            if (mSelected == position) {
                textView.setBackgroundResource(R.drawable.bg_corner24_pink_fff3f2);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc2a1e));
            }
            else {
                // Both branches set the background and text colour so that a recycled tag view
                // does not keep an old highlight.
                textView.setBackgroundResource(R.drawable.bg_corner24_gray);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            }
        }
    }

    /**
     * Receives either a sub-item from a group's list or a KeyValue built from a group's own key
     * and name.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange(KeyValue data);
    }
}
