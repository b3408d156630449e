/*
 * Lets a user who is resetting a forgotten password set a new one, then logs them straight in with
 * it. The mobile and username arrive as intent extras, and initView builds the form and subscribes
 * to the app-wide login event, which closes this screen once a non-null event arrives. Submit
 * validates the two fields locally and sends a reset request. On success it chains a login request
 * with the same credentials, and a successful login stores the user through the user manager and
 * hands control to AppRouter. Each network step shows a progress dialog while its request runs.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.api.ForgetPasswordRequest;
import app.api.LoginRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.viewmodel.UserViewModel;

import app.router.AppRouter;

public class PasswordForgetModifyActivity extends BaseActivity implements View.OnClickListener {

    private UserViewModel mUserViewModel;

    private EditText etPassword;
    private EditText etAgainPassword;

    private String username;
    /**
     * Set from the "mobile" extra; this value, not username, is the account identifier sent to the
     * reset request and then to the login request.
     */
    private String mobile;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        mobile = intent.getStringExtra("mobile");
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
        setToolbarTitle("\u91cd\u7f6e\u5bc6\u7801");
        setContentView(R.layout.activity_password_forget_modify);

        etPassword = findViewById(R.id.etPassword);
        etAgainPassword = findViewById(R.id.et_again_password);

        findViewById(R.id.btnSubmit).setOnClickListener(this);

        //监听用户登录事件
        mUserViewModel = K3UIKit.getAppViewModel(UserViewModel.class);
        // The view model comes from K3UIKit.getAppViewModel, so any login published on it reaches
        // this observer; a null event is ignored and any other value closes the screen.
        mUserViewModel.getLoginEvent().observe(this, (event) -> {
            if (event != null) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                submitNewPassword();
                break;
            case R.id.btn_login_sms:
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void submitNewPassword() {
        String newPwd = etPassword.getText().toString();
        String confirmPwd = etAgainPassword.getText().toString();
        // Checks run in order and stop at the first failure with a toast, so the confirmation is
        // only inspected once the new password passes; e.g. a 5-character password stops at the
        // length check even if the confirmation is empty.
        if (TextUtils.isEmpty(newPwd)) {
            showToast("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
            return;
        }
        // Length is counted in Java chars and must be 6 to 15 inclusive: 6 and 15 pass, 5 and 16
        // fail.
        if (newPwd.length() < 6 || newPwd.length() > 15) {
            showToast("\u8bf7\u8f93\u51656-15\u4f4d\u65b0\u5bc6\u7801");
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            showToast("\u8bf7\u518d\u6b21\u8f93\u5165\u5bc6\u7801");
            return;
        }
        // Compared with equals, so case and trailing spaces matter: "abc123" and "abc123 " do not
        // match.
        if (!confirmPwd.equals(newPwd)) {
            showToast("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
            return;
        }

        // The third request argument is always an empty string from this screen.
        resetPassword(mobile, newPwd, "");
    }

    //重置密码
    private void resetPassword(final String username, final String password, String params) {
        // The callback shows and hides the progress dialog around the request; on success the same
        // account and password are passed to requestLogin so the user does not retype them.
        ApiRequest<String> apiRequest = new ForgetPasswordRequest(username, password, params);
        apiRequest.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showToast("\u5bc6\u7801\u4fee\u6539\u6210\u529f");
                // The login request starts from inside the reset's success callback, so it only
                // runs after the reset has reported success.
                requestLogin(username, password);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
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
        apiRequest.execute(this);
    }

    //用户登录
    private void requestLogin(final String username, final String password) {
        // 用户登录
        ApiRequest<User> apiRequest = new LoginRequest(username, password);
        // Failure shows the server message and leaves the user on this screen with the new
        // password already set.
        apiRequest.setCallback(new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                saveUserAndNavigate(user);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
        apiRequest.execute(this);
    }

    private void saveUserAndNavigate(User user) {
        // The logged-in user is stored first, then the loading route is shown and this activity is
        // closed through AppRouter.
        K3Application.getInstance().getUserManager().updateUser(user);
        AppRouter.showLoading();
        AppRouter.finishActivity(this);
    }

}
