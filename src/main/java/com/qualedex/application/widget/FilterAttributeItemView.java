/*
 * Shows one filter group as a title, a summary line of the selected names, and a three-column grid
 * of the group's values. setData binds a KeyValueGroup. Tapping the summary toggles the group's
 * expand flag and rebuilds the grid with all values, or with only the first three when collapsed.
 * Tapping a cell toggles that value and clears the others, so after a tap at most one value is
 * selected. Selection and expansion are stored on the bound KeyValue and KeyValueGroup objects,
 * not in this view, so they remain when the row is bound again.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import utils.DeviceUtils;

import java.util.List;

public class FilterAttributeItemView extends RelativeLayout {

    private Context mContext;
    private TextView tv_title;
    private TextView tv_selected;
    private RecyclerView mRecyclerView;
    private PopupItemAdapter mItemAdapter;
    /**
     * Set by setData and read by every refresh and click path, so setData must be called before
     * the view can show or handle anything.
     */
    private KeyValueGroup mKeyValueGroup;

    public FilterAttributeItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.popup_filter_attribute_item, this);
        tv_title = findViewById(R.id.tv_title);
        tv_selected = findViewById(R.id.tv_selected);
        mRecyclerView = findViewById(R.id.recyclerView);
        mItemAdapter = new PopupItemAdapter(mContext);
        mItemAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position is used as an index into the full group list. This matches
                // because the collapsed grid shows the first three values in the same order.
                int length = mKeyValueGroup.getList().size();
                for(int i=0; i< length; i++){
                    KeyValue keyValue = mKeyValueGroup.getList().get(i);
                    // Tapping the value that is already selected clears it, leaving nothing
                    // selected in the group.
                    if (position==i){
                        if (keyValue.isSelected()){
                            keyValue.setSelected(false);
                        }else{
                            keyValue.setSelected(true);
                        }
                    }else{
                        keyValue.setSelected(false);
                    }
                }
                // The whole adapter is refreshed because the tap can change the selected look of
                // another cell as well as the tapped one.
                mItemAdapter.notifyDataSetChanged();
                updateTitle();
            }
        });
        //设置适配器
        mRecyclerView.setAdapter(mItemAdapter);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        //添加分割线
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DeviceUtils.dp2px(8.0F)));
    }

    private void notifyDataSetChanged() {
        mItemAdapter.getList().clear();
        if (mKeyValueGroup.isExpand()){
            mItemAdapter.addList(mKeyValueGroup.getList());
        }else{
            int length = mKeyValueGroup.getList().size();
            // When collapsed, at most three values are shown, which is one row of the three-column
            // grid; for example, seven values give three cells collapsed and seven cells in three
            // rows expanded.
            if(length > 3){
                length=3;
            }
            for (int i=0; i< length; i++){
                mItemAdapter.addItem(mKeyValueGroup.getList().get(i));
            }
        }
        mItemAdapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle(){
        StringBuilder sb = new StringBuilder();
        List<KeyValue> list = mKeyValueGroup.getList();
        int length = list.size();
        // Scans the full group list, not just the visible cells, so a selected value hidden by
        // collapsing still appears in the summary; for example, selected names A and C give "A,C".
        for(int i=0; i< length; i++){
            KeyValue keyValue = list.get(i);
            if (keyValue.isSelected()){
                if (sb.length()>0){
                    sb.append(",");
                }
                sb.append(keyValue.getName());
            }
        }
        // With no selection, the summary falls back to the default label in the neutral color; any
        // selection turns it the highlight color.
        if (!TextUtils.isEmpty(sb.toString())){
            tv_selected.setText(sb.toString());
            tv_selected.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc2a1e));
        }else{
            tv_selected.setText("全部");
            tv_selected.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        }
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (mKeyValueGroup.isExpand()){
            tv_selected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up, 0);
        }else{
            tv_selected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        }
    }

    public void setData(KeyValueGroup keyValueGroup){
        mKeyValueGroup = keyValueGroup;
        tv_title.setText(keyValueGroup.getName());
        tv_selected.setText("全部");
        // The listener reads the field, not the parameter, so it always toggles the group bound
        // most recently.
        tv_selected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKeyValueGroup.isExpand()){
                    mKeyValueGroup.setExpand(false);
                }else{
                    mKeyValueGroup.setExpand(true);
                }
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Renders each KeyValue as a grid cell. A selected cell gets the theme text color, a bordered
     * background and a visible check icon; an unselected cell gets the gray background and no
     * icon.
     */
    private final class PopupItemAdapter extends BaseRecyclerAdapter<KeyValue> {

        public PopupItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.popup_filter_attribute_view_item;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, KeyValue item) {
            TextView tv_content = holder.getView(R.id.tv_content);
            tv_content.setText(item.getName());
            if (item.isSelected()){
                tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.common_theme));
                holder.getConvertView().setBackgroundResource(R.drawable.bg_corner_theme_border_white);
                holder.getView(R.id.iv_selected).setVisibility(VISIBLE);
            }else{
                tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                holder.getConvertView().setBackgroundResource(R.drawable.bg_corner_gray);
                holder.getView(R.id.iv_selected).setVisibility(GONE);
            }
        }
    }

    /**
     * Puts the same inset on all four sides of each cell, so neighboring cells are separated by
     * twice the space; with 8dp this is 16dp between cells and 8dp at the grid edges.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    public FilterAttributeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterAttributeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
