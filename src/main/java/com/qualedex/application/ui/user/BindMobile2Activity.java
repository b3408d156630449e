/*
 * Second step of changing the bound mobile: the user enters a new number, requests an SMS code for
 * it, and submits that code for verification. initData reads the old number from the launching
 * intent. A successful verification opens BindMobile3Activity with both numbers and closes this
 * screen. SMS requests go through requestSmsCode with a SmsCodeCallback, which can ask for a
 * captcha through CaptchaListener and, on success, starts the resend countdown run by
 * CountdownHandler.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.CloseVerifyRequest;
import app.api.SendCodeRequest;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

import utils.PhoneUtils;

/**
 * 更换绑定手机（验证新手机）
 */
public class BindMobile2Activity extends BaseActivity implements View.OnClickListener {

    private TextView newMobileView;
    private EditText newMobileInput;
    private TextView smsCodeView;
    private EditText smsCodeInput;
    /**
     * Package-private so SmsCodeCallback can disable and re-enable it.
     */
    Button smsCodeButton;
    private Button submitButton;

    /**
     * Only carried through to the next step; this screen's requests do not use it.
     */
    private String oldMobile;
    private final int countdownWhat = 1;
    /**
     * Remaining countdown time, reset to 60 whenever a countdown ends.
     */
    private int countdownSeconds = 60;
    /**
     * Package-private so SmsCodeCallback can start the countdown; set to null in onDestroy.
     */
    Handler countdownHandler = new CountdownHandler();

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        oldMobile = getIntent().getStringExtra("old_mobile");
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        setToolbarTitle("换绑手机");

        setContentView(R.layout.activity_mysetting_bind_mobile2);

        newMobileView = findViewById(R.id.tv_new_mobile);
        smsCodeView = findViewById(R.id.tv_smscode);
        newMobileInput = findViewById(R.id.et_new_mobile);
        smsCodeInput = findViewById(R.id.etSmsCode);

        // 短信验证码
        smsCodeButton = findViewById(R.id.btnSmsCode);

        // 下一步
        submitButton = findViewById(R.id.btnSubmit);

        findViewById(R.id.btnSmsCode).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSmsCode:// 获取验证码
                validateAndSendSmsCode();
                break;
            case R.id.btnSubmit: // 下一步
                validateAndVerifySmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * 验证数据并发送手机验证码
     */
    private void validateAndSendSmsCode() {
        String newMobile = newMobileInput.getText().toString();
        if (TextUtils.isEmpty(newMobile)) {
            showToast("请输入手机号码");
            return;
        }
        // Sending checks only for a length of 11; submitting also runs PhoneUtils.isMobileNumber.
        if (newMobile.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        // The first attempt has no captcha; CaptchaListener repeats this call with one if the
        // server asks for it.
        requestSmsCode(countdownWhat, newMobile, null);
    }

    /**
     * 验证数据并验证添加新手机
     */
    private void validateAndVerifySmsCode() {
        String newMobile = newMobileInput.getText().toString();
        String smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(newMobile)) {
            showToast("请输入手机号码");
            return;
        }
        if (!PhoneUtils.isMobileNumber(newMobile)) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入短信验证码");
            return;
        }
        verifySmsCode(newMobile, smsCode);
    }

    /**
     * Package-private so CaptchaListener can retry it. It passes the fixed type "change" with the
     * number and an optional captcha.
     */
    void requestSmsCode(int what, String mobile, String captcha) {
        ApiRequest<String> request = new SendCodeRequest(mobile, "change", captcha);
        request.setCallback(new SmsCodeCallback(this, what, mobile));
        request.execute(this);
    }

    private void verifySmsCode(final String mobile, String code) {
        ApiRequest<String> request = new CloseVerifyRequest(mobile, code);
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            // Verified: both numbers go to the password step, and finish keeps Back from returning
            // here.
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(getActivity(), BindMobile3Activity.class);
                intent.putExtra("old_mobile", oldMobile);
                intent.putExtra("new_mobile", mobile);
                startActivity(intent);
                finish();
            }
        });
        request.execute(this);
    }


    /**
     * Each message lowers the counter and, while time remains, posts itself again one second
     * later. Starting from 60, the first message shows 59 with the retry text and keeps the button
     * disabled. The message that brings the counter to 0 resets it to 60 and restores the button,
     * about 59 seconds after the first.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == countdownWhat) {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    countdownSeconds = 60;
                    // 倒计时完成时，按钮可以重新点击
                    smsCodeButton.setEnabled(true);
                    smsCodeButton.setText(R.string.register_check_code);
                } else {
                    smsCodeButton.setEnabled(false);
                    smsCodeButton.setText(countdownSeconds + getResources().getString(R.string.register_retry_code));
                    sendEmptyMessageDelayed(countdownWhat, 1000);
                }

            }
        }

    }

    /**
     * Removes pending countdown messages so no tick touches the button after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            countdownHandler.removeMessages(countdownWhat);
            countdownHandler = null;
        }

        super.onDestroy();
    }
}
