/*
 * Registration screen for two account kinds chosen by the user_type extra: 0 (the default) for a
 * seller and 1 for a supplier. initView adapts the form to that kind and wires the SMS code button
 * and the submit button. For suppliers it also checks the shop sign when the title field loses
 * focus. It then shows the privacy dialog, whose listener closes the screen. submit checks the
 * shared required fields, sends either a supplier or a seller signup request, and hands the result
 * to SmsCodeHelper.loginCallback.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.SellerSignupRequest;
import app.api.SupplierRepeatCheckRequest;
import app.api.SupplierSignupRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.dialog.RegisterPrivacyAgreementTipsDialog;

/** Sign-up: user_type 0 seller (username, password, mobile, code, qq), 1 supplier (shop details instead of username). */
public class UserRegisterActivity extends BaseActivity {
    private int userType;

    @Override
    protected void readIntentExtras() {
        // Any value other than 1, including a missing extra, is treated as a seller by every check
        // below.
        userType = getIntent().getIntExtra("user_type", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        setToolbarTitle(userType == 1 ? "供应商注册" : "网销卖家注册");
        // Hides the part that does not apply: suppliers lose the username field and sellers lose
        // the ll_supplier block.
        findViewById(userType == 1 ? R.id.et_username : R.id.ll_supplier).setVisibility(View.GONE);
        findViewById(R.id.btn_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "register" as the code purpose, together with the mobile number typed at
                // the moment of the tap.
                SmsCodeHelper.send(UserRegisterActivity.this, findViewById(R.id.btn_code), SmsCodeHelper.text(UserRegisterActivity.this, R.id.et_mobile), "register", null);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.et_title).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focused) {
                // Checks only on focus loss, only for suppliers and only when a title was typed,
                // so an empty title or a seller form never calls the server.
                if (!focused && userType == 1 && !TextUtils.isEmpty(SmsCodeHelper.text(UserRegisterActivity.this, R.id.et_title))) {
                    checkTitle();
                }
            }
        });
        // Whatever dialog action triggers this listener ends the screen without registering.
        new RegisterPrivacyAgreementTipsDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, userType).show();
    }

    /** The shop sign must be free; the server answers the brand it implies. */
    private void checkTitle() {
        ApiRequest<String> request = new SupplierRepeatCheckRequest(SmsCodeHelper.text(this, R.id.et_title));
        request.setCallback(new RequestCallback<String>() {
            // On success the returned brand overwrites et_brand, which submit later sends as the
            // supplier's brand.
            @Override
            public void onSuccess(String brand) {
                ((TextView) findViewById(R.id.et_brand)).setText(brand);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
        request.execute(this);
    }

    private void submit() {
        String mobile = SmsCodeHelper.text(this, R.id.et_mobile), code = SmsCodeHelper.text(this, R.id.et_code);
        String password = SmsCodeHelper.text(this, R.id.et_password), qq = SmsCodeHelper.text(this, R.id.et_qq);
        // Mobile, code and password are required for both kinds; the username and supplier fields
        // are sent as typed, even when empty.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            showToast("请填写手机号、验证码和密码");
            return;
        }
        // Example: user_type 1 builds a SupplierSignupRequest from title, brand, address, qq and
        // weixin; any other value builds a SellerSignupRequest with the username in their place.
        ApiRequest<User> request = userType == 1
                ? new SupplierSignupRequest(password, mobile, code, SmsCodeHelper.text(this, R.id.et_title), SmsCodeHelper.text(this, R.id.et_brand),
                SmsCodeHelper.text(this, R.id.et_address), qq, SmsCodeHelper.text(this, R.id.et_weixin))
                : new SellerSignupRequest(SmsCodeHelper.text(this, R.id.et_username), password, mobile, code, qq);
        request.setCallback(SmsCodeHelper.loginCallback(this, true));
        request.execute(this);
    }
}
