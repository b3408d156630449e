/*
 * A popup panel that lists filter groups vertically, with each row a FilterAttributeItemView bound
 * to one group. setData stores the groups and passes the same list to the adapter, so selections
 * made in the rows are read straight from these objects. The reset button clears every selection
 * and collapses every group. The confirm button builds a parameter map from the current
 * selections, gives it to the listener if one is set, and then dismisses the popup.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;

public class FilterAttributePopupWindow extends MyPopupWindow {

    private final Context mContext;
    /**
     * Set by setData; both buttons and getSelectParam iterate it, so setData must run before the
     * popup is used.
     */
    private List<KeyValueGroup> mKeyValueGroup;
    private PopupAdapter mFilterPopAdapter;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public FilterAttributePopupWindow(Context context) {
        this(context, null);
    }

    public FilterAttributePopupWindow(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FilterAttributePopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView(){

        // Inflated with no parent because the view becomes the popup's content, not a child of an
        // existing layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_filter_attribute_layout, null);
        mFilterPopAdapter = new PopupAdapter(mContext);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mFilterPopAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int length = mKeyValueGroup.size();
                for(int i=0;i<length;i++) {
                    KeyValueGroup group = mKeyValueGroup.get(i);
                    group.setExpand(false);
                    List<KeyValue> list = group.getList();
                    int size = list.size();
                    for (int j=0;j<size;j++){
                        list.get(j).setSelected(false);
                    }
                }
                // Rebinding the rows runs each row's setData, which rebuilds its grid collapsed
                // and resets its summary from the cleared selections.
                mFilterPopAdapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCheckedChangeListener!=null){
                    mOnCheckedChangeListener.onCheckedChange(getSelectParam());
                }
                // Dismisses only when the popup is showing, so confirming does nothing extra if it
                // is not shown.
                if (FilterAttributePopupWindow.this.isShowing()) {
                    FilterAttributePopupWindow.this.dismiss();
                }
            }
        });
        setContentView(view);
        // The width is the screen width minus 120 pixels, so the panel slides in from the right
        // and leaves a strip of the screen uncovered; the height fills the screen.
        setWidth(DeviceUtils.getScreenWidth() - 120);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupAnimationRight);
    }

    /**
     * Builds two query values from the selected keys. Groups whose key is "price_range" feed the
     * "price_range" entry. Every other group with a selection adds its keys plus a ";" to "prop".
     * For example, selected keys k1 and k2 in two ordinary groups and p1 in the price group give
     * prop "k1;k2;" and price_range "p1".
     */
    public HashMap<String, String> getSelectParam(){
        HashMap<String, String> params = new HashMap<>();
        String value="";
        String priceRang="";
        int length =mKeyValueGroup.size();
        for(int i=0;i<length;i++){
            KeyValueGroup keyValueGroup = mKeyValueGroup.get(i);
            List<KeyValue> list = keyValueGroup.getList();
            String current="";
            int size = list.size();
            // The price group is recognized only by its key equal to "price_range", not by its
            // position in the list.
            if(TextUtils.equals(keyValueGroup.getKey(), "price_range")){
                for(int j=0;j< size;j++){
                    KeyValue keyValue = list.get(j);
                    if(keyValue.isSelected()){
                        if(!TextUtils.isEmpty(current)){
                            current = current.concat(keyValue.getKey()+",");
                        }else{
                            current = current.concat(keyValue.getKey());
                        }
                    }
                }
                if(!TextUtils.isEmpty(current)){
                    priceRang = priceRang.concat(current);
                }
            }else{
                for(int j=0;j<size;j++){
                    KeyValue keyValue = list.get(j);
                    if(keyValue.isSelected()){
                        if(!TextUtils.isEmpty(current)){
                            current = current.concat(keyValue.getKey()+",");
                        }else{
                            current = current.concat(keyValue.getKey());
                        }
                    }
                }
                if(!TextUtils.isEmpty(current)){
                    value = value.concat(current).concat(";");
                }
            }
        }
        // Both entries are always put, as empty strings when nothing is selected, so the listener
        // can always find both keys.
        params.put("prop", value);
        params.put("price_range", priceRang);
        return params;
    }

    public void setData(List<KeyValueGroup> list){
        mKeyValueGroup = list;
        mFilterPopAdapter.setList(list);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        this.mOnCheckedChangeListener = listener;
    }

    /**
     * Receives the map from getSelectParam when the confirm button is pressed.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange(HashMap<String, String> params);
    }

    private final class PopupAdapter extends BaseRecyclerAdapter<KeyValueGroup> {

        public PopupAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.popup_filter_attribute_view;
        }

        /**
         * The row layout's root must be a FilterAttributeItemView, because the convert view is
         * cast to it. Each bind calls that view's setData, which rebuilds its grid from the
         * group's current flags.
         */
        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, KeyValueGroup item) {
            ((FilterAttributeItemView) holder.getConvertView()).setData(item);
        }
    }

}
