/*
 * Lists shops for one-step publishing and tracks the selected ones by shop id. Both click-listener
 * setters wrap the caller's listener, so the selection toggles before the caller hears of the
 * click. onBindItemViewData then redraws each checkbox from the id set. hasSelection and
 * getSelectedJsonArray read the same set against the current list.
 */
package com.qualedex.application.ui.product.publish;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.qualedex.application.R;
import com.qualedex.application.model.Shop;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 一键发布的店铺列表：点击行或勾选框切换选中，未授权店铺显示授权按钮
 */
public class FastPublishShopAdapter extends RecyclerViewAdapter<Shop> {

    /**
     * Keyed by shop id, so a selection survives a list refresh. Ids no longer in the list stay in
     * the set, but both readers skip them because they walk the list.
     */
    private final Set<String> selectedIds = new HashSet<>();

    public FastPublishShopAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Because the toggle runs first, the caller's listener already sees the new state.
                toggle(position);
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public void setOnItemChildClickListener(final OnItemChildClickListener listener) {
        super.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Only the checkbox toggles. The bind and manage buttons go straight to the
                // caller's listener.
                if (view.getId() == R.id.checkbox) {
                    toggle(position);
                }
                listener.onItemChildClick(view, position);
            }
        });
    }

    private void toggle(int position) {
        Shop shop = getItem(position);
        // A shop whose getIs_auth is not 1 is never selected. remove returns false only when the
        // id was absent, so the add runs only then: a selected id is removed and an unselected one
        // is added.
        if (shop.getIs_auth() == 1 && !selectedIds.remove(shop.getId())) {
            selectedIds.add(shop.getId());
        }
        // Redraws every row, even when nothing changed, so the checkboxes match the set.
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        for (Shop shop : getList()) {
            if (selectedIds.contains(shop.getId())) {
                return true;
            }
        }
        return false;
    }

    public JSONArray getSelectedJsonArray() throws JSONException {
        JSONArray array = new JSONArray();
        for (Shop shop : getList()) {
            if (selectedIds.contains(shop.getId())) {
                // Entries follow list order. For example, two selected shops give two objects,
                // each holding that shop's id and platform.
                array.put(new JSONObject().put("id", shop.getId()).put("platform", shop.getPlatform()));
            }
        }
        return array;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_fast_publish_shop_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Shop item) {
        boolean auth = item.getIs_auth() == 1;
        holder.setImageUrl(R.id.iv_icon, item.getIcon());
        holder.setText(R.id.tv_title, item.getTitle());
        CheckBox checkBox = holder.getView(R.id.checkbox);
        // An unauthorized shop gets a disabled checkbox, and the bind button is shown instead.
        checkBox.setEnabled(auth);
        checkBox.setChecked(selectedIds.contains(item.getId()));
        holder.setVisible(R.id.btn_bind, !auth);
        bindItemChildClickListener(checkBox, holder);
        bindItemChildClickListener(holder.getView(R.id.btn_bind), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_manage), holder);
    }
}
