/*
 * Shows one shop's profile screen. It fetches the merchant by the id from the intent, with a
 * progress dialog around the request, and then binds the header, tags, names and addresses. Supply
 * status picks the header style: a stopped merchant gets a grey scrim, a stop-sale background and
 * a single tag in place of its own tags. The share menu works only after the fetch has stored the
 * merchant. Addresses are laid out by their position in the list.
 */
package com.qualedex.application.ui.merchant;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.api.MerchantDetailRequest;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.R;
import com.qualedex.application.ui.qrcode.QRCodeActivity;
import com.qualedex.application.databinding.ActivityMerchantProfileBinding;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.util.ImageLoaderExt;
import com.qualedex.component.widget.TitleCenterToolbar;

import utils.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

import imageloader.BaseImageLoader;

/**
 * 店铺基本信息
 */
public class MerchantProfileActivity extends BaseBindingActivity<ActivityMerchantProfileBinding> {

    /**
     * Used both for the detail request and as the target of the contact button.
     */
    private String merchantId;
    /**
     * Null until the fetch succeeds with a non-null item; the share handler checks it so a tap
     * before then does nothing.
     */
    private Merchant merchant;

    @Override
    protected ActivityMerchantProfileBinding createBinding() {
        return ActivityMerchantProfileBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        merchantId = intent.getStringExtra("id");
    }

    @Override
    protected void initOptionalData() {
        TitleCenterToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        // 状态栏高度作为顶部偏移
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // The status bar height is used as the top margin so the toolbar sits below it in the
        // collapsing header.
        layoutParams.setMargins(0, DeviceUtils2.getStatusBarHeight(), 0, 0);
        setupToolbar("店铺资料", R.mipmap.ic_nav_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },
                R.menu.menu_share,
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.nav_share && merchant != null) {
                            QRCodeActivity.start(getActivity(), merchant.getTitle(),
                                    merchant.getSubdomain_url());
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
        loadMerchant();
    }

    /**
     * The dialog opens in onStart and closes in onFinish, so it is dismissed after both success
     * and failure. A null item leaves the screen unbound without any message.
     */
    private void loadMerchant() {
        ApiRequest<Merchant> request = new MerchantDetailRequest(merchantId);
        request.setCallback(new RequestCallback<Merchant>() {
            @Override
            public void onSuccess(Merchant item) {
                if (item == null) return;
                merchant = item;
                bindMerchantData();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                showToast(errMsg);
            }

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
        });
        request.execute(this);
    }

    private void bindMerchantData() {
        // An is_supply of 0 means supply is stopped. The tag list then becomes the single stop
        // tag, passed with false, and the merchant's own tags are not shown.
        if (merchant.getIs_supply() == 0) {
            binding.collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.gray_999999));
            binding.ivHeaderBackground.setImageResource(R.mipmap.bg_stop_sale);
            List<String> tagList = new ArrayList<>();
            tagList.add("暂停供货");
            binding.tagCloudView.setMerchantCenterTagList(tagList, false);
        } else {
            binding.collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.common_theme));
            binding.ivHeaderBackground.setImageResource(R.mipmap.bg_cj);
            binding.tagCloudView.setMerchantCenterTagList(merchant.getList_tags(), true);
        }

        BaseImageLoader.loadImage(getActivity(), binding.ivAvatar, merchant.getAvatar(), R.mipmap.global_default);

        ImageLoaderExt.loadImage(getActivity(), binding.ivLevel, merchant.getLevel_pic());

        binding.tvMerchantName.setText(merchant.getTitle());
        binding.tvTitle.setText("店招：" + merchant.getTitle());
        binding.tvBrand.setText("店招简称：" + merchant.getBrand());
        // Each former-name line is only ever made visible here, for a field that has text; the
        // code never hides these lines.
        if (!TextUtils.isEmpty(merchant.getHistory_brand()) || !TextUtils.isEmpty(merchant.getHistory_title())) {
            if (!TextUtils.isEmpty(merchant.getHistory_title())) {
                binding.tvTitleModifyTips.setText(getString(R.string.merchant_alter_info, "曾用店招", merchant.getHistory_title()));
                binding.tvTitleModifyTips.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(merchant.getHistory_brand())) {
                binding.tvBrandModifyTips.setText(getString(R.string.merchant_alter_info, "曾用店招简称", merchant.getHistory_brand()));
                binding.tvBrandModifyTips.setVisibility(View.VISIBLE);
            }
        }

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        binding.btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact call passes merchantId and null as its second argument.
                contactMerchant(merchantId, null);
            }
        });
        // The extra address rows are cleared and the optional lines hidden first, so a second bind
        // does not stack duplicate rows or leave stale ones.
        binding.layoutAddressList.removeAllViews();
        binding.tvFactoryAddress.setVisibility(View.GONE);
        binding.tvAddress2.setVisibility(View.GONE);
        binding.tvAddress3.setVisibility(View.GONE);

        final List<MapAddress> addressList = merchant.getAddress();
        if (addressList != null) {
            int size = addressList.size();
            // Position sets the meaning: 0 is the pickup address, 1 is the factory address, and 2
            // and 3 are more pickup addresses; any later ones are added to the address list.
            for (int i = 0; i < size; i++) {
                MapAddress mapAddress = addressList.get(i);
                switch (i) {
                    case 0:
                        // The first address is written even when it is empty, whereas cases 1 to 3
                        // appear only when their address has text.
                        binding.tvAddress.setText("拿货地址：" + mapAddress.getAddress());
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(mapAddress.getAddress())) {
                            binding.tvFactoryAddress.setVisibility(View.VISIBLE);
                            binding.tvFactoryAddress.setText("生产厂家地址：" + mapAddress.getAddress());
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(mapAddress.getAddress())) {
                            binding.tvAddress2.setVisibility(View.VISIBLE);
                            binding.tvAddress2.setText("拿货地址2：" + mapAddress.getAddress());
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(mapAddress.getAddress())) {
                            binding.tvAddress3.setVisibility(View.VISIBLE);
                            binding.tvAddress3.setText("拿货地址3：" + mapAddress.getAddress());
                        }
                        break;
                    default:
                        // Inflating with a null parent drops the layout_ attributes on the item's
                        // root, so addView gives it the container's default params.
                        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_merchant_profile_address_item, null);
                        TextView tvAddress = viewGroup.findViewById(R.id.tvAddress);
                        // The label uses the list index. For example, the fifth address (i = 4)
                        // reads "拿货地址4".
                        tvAddress.setText(String.format("拿货地址%d：%s", i, mapAddress.getAddress()));
                        binding.layoutAddressList.addView(viewGroup);
                }
            }
        }
    }
}
