/*
 * Starts password recovery by asking for an account name and an image captcha, then looking up the
 * phone number bound to that account. The captcha image is loaded from a URL built from the device
 * id, and it is reloaded on tap and after a failed lookup. A non-empty number opens
 * PasswordForgetVifyActivity with "username" and "mobile" extras and closes this screen. The
 * screen also closes as soon as the shared UserViewModel publishes a non-null user.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.api.CaptchaRequest;
import app.api.UserByNameRequest;

import com.qualedex.application.R;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.util.ImageLoaderExt;

import com.qualedex.application.util.AppHelper;

/**
 * 忘记密码
 */
public class PasswordForgetAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared view model from K3UIKit.getAppViewModel. Because its user data is observed with this
     * activity as owner, the observer stops once the activity is destroyed.
     */
    private UserViewModel viewModel;
    private EditText accountEdit;
    private EditText captchaEdit;
    private ImageView captchaImage;

    @Override
    protected void initViews() {
        setToolbarTitle("找回密码");
        setContentView(R.layout.activity_password_forget_account);

        accountEdit = findViewById(R.id.etPhone);
        captchaEdit = findViewById(R.id.et_checkcode);
        captchaImage = findViewById(R.id.checkCodeImageView);

        // The views are looked up first because loadCaptcha needs captchaImage to be set.
        loadCaptcha();
        findViewById(R.id.checkCodeImageView).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        viewModel = K3UIKit.getAppViewModel(UserViewModel.class);
        viewModel.getUserLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o != null) {
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSubmit) {
            validateAndSubmit();
        } else if (id == R.id.checkCodeImageView) {
            loadCaptcha();
        }
    }

    /**
     * Both inputs must be non-empty, and no other format check runs before the request.
     */
    private void validateAndSubmit() {
        final String account = accountEdit.getText().toString();
        final String captcha = captchaEdit.getText().toString();

        if (TextUtils.isEmpty(account)) {
            showToast("请输入账号");
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            showToast("请输入图形码");
            return;
        }

        verifyAccount(account, captcha);
    }

    /**
     * Only the image URL is taken from CaptchaRequest; the request itself is not executed here.
     */
    private String buildCaptchaUrl() {
        CaptchaRequest request = new CaptchaRequest(AppHelper.getDeviceId());
        return request.getImageUrl();
    }

    private void verifyAccount(final String account, String captcha) {
        ApiRequest<String> request = new UserByNameRequest(account, captcha);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String mobile) {
                // An empty number from a successful lookup leaves nothing to send a code to, so a
                // dialog is shown and the screen stays open.
                if (TextUtils.isEmpty(mobile)) {
                    showMessageDialog("未找到绑定手机号，请联系客服人员！");
                    return;
                }
                Intent intent = new Intent(getActivity(), PasswordForgetVifyActivity.class);
                intent.putExtra("username", account);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int code, String reason) {
                // The captcha image is replaced after every failure, so the next attempt shows a
                // new image.
                showToast(reason);
                loadCaptcha();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        // Sent with requestGet. The progress dialog shown in onStart is dismissed in onFinish on
        // both outcomes.
        request.requestGet(this);
    }

    private void loadCaptcha() {
        String url = buildCaptchaUrl();
        ImageLoaderExt.loadImage(getActivity(), captchaImage, url);
    }
}
