/*
 * Loads the shops that the product can be published to, lists them for selection, and sends the
 * chosen shops with the product id as one publish request. A successful publish shows a result
 * dialog, and closing that dialog closes the screen. When the shop list comes back empty, the
 * submit button becomes a bind prompt that opens the shop binding list instead of publishing.
 * refreshButtonState and showShops both read the shops field, so the load callback fills that
 * field before it updates the button.
 */
package com.qualedex.application.ui.product.publish;

import app.api.FastPublishRequest;
import app.api.PublishShopsRequest;
import app.router.AppRouter;

import network.ApiRequest;
import network.RequestCallback;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivityFastPublishBinding;
import com.qualedex.application.http.model.PublishResultResponse;
import com.qualedex.application.model.Shop;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.ui.dialog.PublishResultDialog;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 快速发布界面
 */
public class FastPublishActivity extends BaseBindingActivity<ActivityFastPublishBinding> {

    /**
     * Taken from the "productId" extra and sent with both the shop list request and the publish
     * request.
     */
    private String productId;
    /**
     * Stays null until the first shop load succeeds, then holds the same list object the adapter
     * displays.
     */
    private List<Shop> shops;
    private FastPublishShopAdapter shopAdapter;

    @Override
    protected void readIntentExtras() {
        productId = getIntent().getStringExtra("productId");
    }

    @Override
    protected ActivityFastPublishBinding createBinding() {
        return ActivityFastPublishBinding.inflate(getLayoutInflater());
    }

    /**
     * Wires the shop list and the submit button, then loads the shops. The submit button is only
     * enabled while the adapter reports a selection, or as the bind prompt when there are no shops.
     */
    @Override
    protected void initData() {
        setToolbarTitle("快速发布");
        shopAdapter = new FastPublishShopAdapter(this);
        // A tap on a row can change the selection, so the button state is checked again.
        shopAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                refreshButtonState();
            }
        });
        shopAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Child clicks before the shops have loaded are ignored, because the tapped
                // position cannot be resolved to a shop yet.
                if (shops == null) {
                    return;
                }
                Shop shop = shops.get(position);
                int id = view.getId();
                // The bind button opens the auth URL of that row's shop, and the manage button
                // opens the binding list. Any other child view is treated as a selection change.
                if (id == R.id.btn_bind) {
                    AppRouter.openLink(getActivity(), shop.getAuth_url());
                } else if (id == R.id.btn_manage) {
                    AppRouter.openH5Page(getActivity(),"https://appv2.shop.example/android/User/AuthList");
                } else {
                    refreshButtonState();
                }
            }
        });
        binding.shopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.shopRecyclerView.setAdapter(shopAdapter);
        binding.submitButton.setOnClickListener(v -> submitPublish());
        loadShops();
    }

    /**
     * Publishes the selected shops, unless the list loaded empty. If the shops have not loaded yet
     * (the field is still null), the code goes on to the publish request.
     */
    private void submitPublish() {
        // With no shops the button is the bind prompt, which opens the shop binding list.
        if (shops != null && shops.isEmpty()) {
            AppRouter.openH5Page(getActivity(), "https://appv2.shop.example/android/User/AuthList");
            return;
        }
        try {
            // The adapter turns its selected shops into a JSON array, and the array is sent as a
            // string together with productId.
            JSONArray selectedJsonArray = shopAdapter.getSelectedJsonArray();
            ApiRequest<List<PublishResultResponse>> request = new FastPublishRequest(productId, selectedJsonArray.toString());
            request.setCallback(new RequestCallback<List<PublishResultResponse>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(List<PublishResultResponse> data) {
                    // Passes the whole result list to the dialog, and the activity closes only
                    // when that dialog is dismissed.
                    new PublishResultDialog(FastPublishActivity.this, new PublishResultDialog.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            finish();
                        }
                    }).showResult(data);
                }

                @Override
                public void onFailure(int code, String message) {
                    showToast(message);
                }
            });
            request.execute(this);
        } catch (JSONException e) {
            // Rethrows a JSON failure from building the selection as an unchecked exception, so no
            // request is sent.
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetches the shops for productId and shows a progress dialog for as long as the request runs.
     */
    private void loadShops() {
        ApiRequest<List<Shop>> request = new PublishShopsRequest(productId);
        request.setCallback(new RequestCallback<List<Shop>>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(List<Shop> data) {
                // showShops has to run first, because refreshButtonState reads the shops field
                // that showShops assigns.
                showShops(data);
                refreshButtonState();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }
        });
        request.requestGet(this);
    }

    private void refreshButtonState() {
        // The button is enabled either when something is selected or when the list is empty. For
        // example, an empty list gives an enabled "去绑定" button, while three shops with none
        // selected give a disabled gray button.
        if (shopAdapter.hasSelection() || shops.isEmpty()) {
            binding.submitButton.setEnabled(true);
            binding.submitButton.setBackgroundResource(R.drawable.shape_ff643b_r24);
            binding.submitButton.setTextColor(getColor(R.color.white));
        } else {
            binding.submitButton.setEnabled(false);
            binding.submitButton.setTextColor(getColor(R.color.gray));
            binding.submitButton.setBackgroundResource(R.drawable.bg_corner24_gray);
        }
    }

    private void showShops(List<Shop> shops) {
        // Copies the response into a new list owned by the activity and hands that list to the
        // adapter, so positions in click callbacks index the same data.
        this.shops = new ArrayList<>();
        this.shops.addAll(shops);
        shopAdapter.setList(this.shops);
        shopAdapter.notifyDataSetChanged();
        // The button label follows the list: an empty list asks the user to bind a shop, otherwise
        // the button publishes.
        if (this.shops.isEmpty()) {
            binding.submitButton.setText("去绑定");
        } else {
            binding.submitButton.setText("发布");
        }
    }
}
