/*
 * Lets the signed-in user edit and submit their profile, with the form chosen by the type of the
 * user object held by the user manager. Type 0 shows name, sex, email and shop URL and saves
 * through SellerUpdateRequest; any other type shows shop sign, brand and pickup address and saves
 * through SupplierUpdateRequest. In the shop form, edits to the shop sign are debounced through
 * BrandCheckHandler and sent to SupplierRepeatCheckRequest, whose reply fills the brand field and
 * sets brandChecked. In release builds, loadProfileFields then asks the server which fields are
 * locked and may overwrite values initView filled in. A successful save copies the new values into
 * the cached user objects before the screen closes.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.api.InfoModifyBlockRequest;
import app.api.SellerUpdateRequest;
import app.api.SupplierRepeatCheckRequest;
import app.api.SupplierUpdateRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivityMyprofileModifyBinding;
import com.qualedex.application.model.SupperValue;
import com.qualedex.application.model.SupplierInfo;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseBindingActivity;

import utils.DeviceUtils2;
import utils.PhoneUtils;

import java.util.List;
import java.util.regex.Pattern;

import app.router.MoreAppHelper;

public class MyProfileModifyActivity extends BaseBindingActivity<ActivityMyprofileModifyBinding> {

    /**
     * Read once in initView. Its type decides which widgets are shown and which save method the
     * submit button calls, and its fields seed the form.
     */
    private User user;
    /**
     * Message code for the delayed shop-sign check. It is a final int set to a constant, so it can
     * serve as the case label in BrandCheckHandler.
     */
    private final int messageWhat = 2;
    /**
     * Created while the activity is constructed, so it uses that thread's looper. onDestroy clears
     * its pending messages and sets it to null.
     */
    private Handler handler = new BrandCheckHandler();
    /**
     * True only after the last shop-sign check passed for the current text. Any text change resets
     * it, and the focus listener skips a re-check while it is true.
     */
    private boolean brandChecked = false;

    @Override
    protected void initView() {
        setToolbarTitle("修改个人资料");
        user = K3Application.getInstance().getUserManager().getUser();

        binding.tvUsername.setText("用户名：" + user.getUsername());
        // Type 0 gets the personal form and every other type falls to the shop form. Each branch
        // hides the rows the other branch shows, so both must be kept in step when rows are added.
        if (user.getType() == 0) {
            binding.tvTitleLabel.setText("姓名：");
            binding.tvTitleTips.setVisibility(View.GONE);
            binding.tvTitleDisabledTips.setVisibility(View.GONE);
            binding.layoutBrand.setVisibility(View.GONE);
            binding.layoutShopUrl.setVisibility(View.GONE);
            binding.layoutBrandTips.setVisibility(View.GONE);
            binding.layoutTitleTips.setVisibility(View.GONE);
            binding.etTitle.setText(user.getTitle());
            if ("f".equals(user.getSex())) {
                binding.rbFemale.setChecked(true);
            } else {
                binding.rbMale.setChecked(true);
            }
            binding.etQq.setText(user.getQq());
            binding.etPhone.setText(user.getPhone());
            binding.etEmail.setText(user.getEmail());
            binding.etShopUrl.setText(user.getShop_url());
            binding.etAddress.setText(user.getAddress());
        } else {
            binding.tvTitleLabel.setText("店招：");
            binding.tvTitleTips.setVisibility(View.VISIBLE);
            binding.tvTitleDisabledTips.setVisibility(View.VISIBLE);
            binding.layoutBrand.setVisibility(View.VISIBLE);
            binding.layoutTitleTips.setVisibility(View.VISIBLE);
            binding.layoutBrandTips.setVisibility(View.VISIBLE);
            binding.tvAddressLabel.setText("拿货地址：");
            binding.layoutSex.setVisibility(View.GONE);
            binding.layoutShopUrl.setVisibility(View.GONE);
            binding.layoutEmail.setVisibility(View.GONE);

            SupplierInfo supplierInfo = K3Application.getInstance().getUserManager().supplierInfo;
            // The title is set before the watcher below is attached, so this first value does not
            // schedule a shop-sign check.
            binding.etTitle.setText(supplierInfo.getTitle());
            binding.etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving the field runs an immediate silent check, unless a check has already
                    // passed for the current text.
                    if (!hasFocus && !brandChecked) {
                        checkBrandName(binding.etTitle.getText().toString(), false);
                    }
                }
            });
            binding.etTitle.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    brandChecked = false;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    brandChecked = false;
                    // Removing the pending message first means only the latest text is ever
                    // checked. An emptied title clears the brand instead of scheduling a check.
                    if (handler.hasMessages(messageWhat)) {
                        handler.removeMessages(messageWhat);
                    }
                    if (TextUtils.isEmpty(s)) {
                        binding.etBrand.setText("");
                    } else {
                        // re-check the shop sign one second after the user stops typing
                        handler.sendEmptyMessageDelayed(messageWhat, 1000);
                    }
                }
            });

            binding.etBrand.setText(supplierInfo.getBrand());
            binding.etQq.setText(user.getQq());
            binding.etPhone.setText(user.getPhone());
            binding.etAddress.setText(user.getAddress());
            // When the user manager reports the address as locked, the field is disabled and
            // greyed with the can't-modify tip. Otherwise it is explicitly re-enabled with the
            // normal tip.
            if (K3Application.getInstance().getUserManager().isAddressModifyLocked()) {
                binding.etAddress.setEnabled(false);
                binding.etAddress.setBackgroundResource(R.drawable.shape_e5e5e4_r2);
                binding.tvAddressTips.setText(R.string.profile_cant_modify_tips);
            } else {
                binding.etAddress.setEnabled(true);
                binding.etAddress.setBackgroundResource(R.drawable.bg_corner_gray_border_white);
                binding.tvAddressTips.setText(R.string.profile_modify_tips);
            }
            binding.layoutAddressTips.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again at click time from the same user object, so it matches
                // the layout initView chose.
                if (user.getType() == 0) {
                    saveUserProfile();
                } else {
                    saveSupplierProfile();
                }
            }
        });

        // Server-side field locks are fetched only in release builds. Otherwise the local address
        // lock set above is the only one that applies.
        if (MoreAppHelper.isReleaseBuild()) {
            this.loadProfileFields();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Clearing queued messages stops a delayed check from calling checkBrandName after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeMessages(messageWhat);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected ActivityMyprofileModifyBinding createBinding() {
        return ActivityMyprofileModifyBinding.inflate(getLayoutInflater());
    }

    private void saveUserProfile() {
        final String title = binding.etTitle.getText().toString();
        // Sex comes from the radio pair: anything other than male being checked is sent as "f".
        final String sex = binding.rbMale.isChecked() ? "m" : "f";
        final String phone = binding.etPhone.getText().toString();
        final String qq = binding.etQq.getText().toString();
        final String email = binding.etEmail.getText().toString();
        final String shop_url = binding.etShopUrl.getText().toString();
        final String address = binding.etAddress.getText().toString();

        // Phone is optional but must pass PhoneUtils.isMobileNumber when given, and QQ and email
        // are required. The QQ pattern needs a non-zero first digit and at least five digits in
        // total, so "12345" passes while "01234" and "1234" fail.
        if (!TextUtils.isEmpty(phone) && !PhoneUtils.isMobileNumber(phone)) {
            showToast("手机号码格式错误！");
            return;
        }
        if (TextUtils.isEmpty(qq)) {
            showToast("QQ号必须填写！");
            return;
        }
        if (!Pattern.matches("[1-9][0-9]{4,}", qq)) {
            showToast("QQ号格式有误！");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            showToast("请填写邮箱！");
            return;
        }

        if (!PhoneUtils.isEmail(email)) {
            showToast("邮箱格式错误！");
            return;
        }

        // The callbacks bracket the request with the progress dialog, and onFinish dismisses it on
        // both success and failure.
        ApiRequest<String> request = new SellerUpdateRequest(title, sex, phone, qq, email, shop_url, address);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                showToast("修改成功");
                // On success, the values sent to the server are copied into the user object held
                // by the user manager, and then the screen closes.
                User user = K3Application.getInstance().getUserManager().getUser();
                user.setTitle(title);
                user.setPhone(phone);
                user.setQq(qq);
                user.setSex(sex);
                user.setEmail(email);
                user.setShop_url(shop_url);
                user.setAddress(address);
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        request.execute(this);
    }

    /**
     * Applies the same phone and QQ checks as saveUserProfile but asks for no email, and title and
     * brand must both be non-empty. The brand is not re-checked here, so it is whatever the last
     * shop-sign check or server field left in etBrand.
     */
    private void saveSupplierProfile() {
        final String title = binding.etTitle.getText().toString();
        final String brand = binding.etBrand.getText().toString();
        String phone = binding.etPhone.getText().toString();
        String qq = binding.etQq.getText().toString();
        String address = binding.etAddress.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast("店招不能为空");
            return;
        }
        if (TextUtils.isEmpty(brand)) {
            showToast("店招简称名不能为空");
            return;
        }
        if (!TextUtils.isEmpty(phone) && !PhoneUtils.isMobileNumber(phone)) {
            showToast("手机号码格式错误！");
            return;
        }
        if (TextUtils.isEmpty(qq)) {
            showToast("QQ号必须填写！");
            return;
        }

        if (!Pattern.matches("[1-9][0-9]{4,}", qq)) {
            showToast("QQ号格式有误！");
            return;
        }

        ApiRequest<String> request = new SupplierUpdateRequest(title, brand, phone, qq, address);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                showToast("修改成功");
                User user = K3Application.getInstance().getUserManager().getUser();
                user.setTitle(title);
                user.setPhone(phone);
                user.setQq(qq);
                user.setAddress(address);
                // Only the brand is written back to supplierInfo; the new title goes to the user
                // object alone.
                SupplierInfo supplierInfo = K3Application.getInstance().getUserManager().supplierInfo;
                if (supplierInfo != null) {
                    supplierInfo.setBrand(brand);
                }
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        request.execute(this);
    }


    /**
     * Fetches per-field modify rules and applies them in list order. Keys other than "address" and
     * "title" are ignored.
     */
    private void loadProfileFields() {
        ApiRequest<List<SupperValue>> request = new InfoModifyBlockRequest();
        request.setCallback(new RequestCallback<List<SupperValue>>() {
            @Override
            public void onSuccess(List<SupperValue> list) {
                for (int i = 0; i < list.size(); i++) {
                    SupperValue field = list.get(i);
                    if ("address".equals(field.getKey())) {    //拿货地址
                        // An "address" entry locks the field whatever its other flags say, and its
                        // text becomes the tip.
                        binding.etAddress.setEnabled(false);
                        binding.etAddress.setBackgroundResource(R.drawable.shape_e5e5e4_r2);
                        binding.tvAddressTips.setText(field.getText());
                    } else if ("title".equals(field.getKey())) {    //店招
                        binding.etTitle.setEnabled(!field.isIs_disable());
                        binding.tvTitleDisabledTips.setText(field.getDisabled_text());
                        binding.tvTitleTips.setText(field.getText());
                        // In the shop form, setting the title here goes through the TextWatcher,
                        // which resets brandChecked and schedules a new check. A non-empty
                        // new_brand is written right after, but that delayed check can later
                        // replace it with the server's reply.
                        if (!TextUtils.isEmpty(field.getNew_title())) {
                            binding.etTitle.setText(field.getNew_title());
                        }
                        if (!TextUtils.isEmpty(field.getNew_brand())) {
                            binding.etBrand.setText(field.getNew_brand());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                DeviceUtils2.showToast(message);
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
        request.requestGet(this);
    }


    /**
     * Asks the server to accept brandName. With showFeedback true it adds a progress message and a
     * success toast; the debounced and focus-loss calls pass false and show only failures. An
     * empty name shows a toast and leaves brandChecked unchanged.
     */
    private void checkBrandName(final String brandName, final boolean showFeedback) {
        if (TextUtils.isEmpty(brandName)) {
            showToast("店招不能空");
            return;
        }
        ApiRequest<String> request = new SupplierRepeatCheckRequest(brandName);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (showFeedback) {
                    showProgressMessage("正在检查店招...");
                }
            }

            @Override
            public void onSuccess(String data) {
                // The reply string becomes the brand field's text, so a passed check also sets the
                // abbreviation that saveSupplierProfile later sends.
                binding.etBrand.setText(data);
                if (showFeedback) {
                    DeviceUtils2.showToast("店招检测通过");
                }
                brandChecked = true;
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed check empties the brand, so saveSupplierProfile refuses to submit until
                // a later check passes.
                binding.etBrand.setText("");
                DeviceUtils2.showToast(message);
                brandChecked = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (showFeedback) {
                    dismissProgressDialog();
                }
            }
        });
        request.execute(this);
    }

    /**
     * When the delayed message arrives, runs the silent shop-sign check for the title's current
     * text.
     */
    private class BrandCheckHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case messageWhat:
                    checkBrandName(binding.etTitle.getText().toString(), false);
                    break;
            }
        }
    }
}
