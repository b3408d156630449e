/*
 * Base for paged merchant lists. A row tap opens that merchant's detail by uid. A tap on one of
 * the row's buttons goes through the static onMerchantButtonClick, which dispatches on the clicked
 * view's id; the main screen's merchant tab uses it too. createAdapter keeps its adapter in
 * merchantAdapter, and initViews points emptyLayout at the base loading view.
 */
package com.qualedex.application.ui.merchant;

import android.view.View;

import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseListActivity;
import com.qualedex.application.util.AppHelper;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import app.router.AppRouter;
import utils.DeviceUtils;

/**
 * A paged merchant list: a tap opens the merchant; the row's contact, location, phone and QQ
 * buttons act on that merchant.
 */
public abstract class BaseMerchantListActivity extends BaseListActivity<Merchant> {

    /**
     * Set only as a side effect of createAdapter, so it stays null until the base class has called
     * that method.
     */
    protected MerchantListAdapter merchantAdapter;
    protected StatusLayout emptyLayout;

    @Override
    protected RecyclerViewAdapter<Merchant> createAdapter() {
        return merchantAdapter = new MerchantListAdapter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews, so emptyLayout refers to whatever object loadingView holds
        // at that point; the two names then share one StatusLayout.
        emptyLayout = loadingView;
    }

    @Override
    public void onItemClick(View view, int position) {
        AppRouter.startMerchantDetail(this, adapter.getItem(position).getUid());
    }

    @Override
    public void onItemChildClick(View view, int position) {
        onMerchantButtonClick(this, view, adapter.getItem(position));
    }

    /** Also used by the main screen's merchant tab, whose rows have the same buttons. */
    public static void onMerchantButtonClick(BaseActivity activity, View view, Merchant merchant) {
        // A view id that matches none of the four branches does nothing. The contact branch passes
        // null as the second argument of contactMerchant.
        int id = view.getId();
        if (id == R.id.btn_contact) {
            activity.contactMerchant(merchant.getUid(), null);
        } else if (id == R.id.btn_location) {
            AppRouter.openMerchantAddress(activity, merchant);
        } else if (id == R.id.tv_phone) {
            DeviceUtils.dialPhone(activity, merchant.getPhone());
        } else if (id == R.id.tv_qq) {
            AppHelper.openQqChat(activity, merchant.getQq());
        }
    }
}
