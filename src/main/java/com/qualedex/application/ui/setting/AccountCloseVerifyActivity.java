/*
 * Runs the middle step of closing an account: it sends an SMS code to the logged-in user's mobile
 * number and checks the code the user enters. The send button goes through requestCode, whose
 * SendCodeCallback starts a once-per-second countdown. The countdown runs on a main-looper Handler
 * with this activity as its callback, and `sendType` is both the request type and the message
 * `what`. A successful CloseVerifyRequest replaces this screen with AccountCloseReasonActivity.
 * onDestroy removes pending ticks and nulls the handler, so handleMessage stops the countdown once
 * the activity is gone.
 */
package com.qualedex.application.ui.setting;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import app.api.CloseVerifyRequest;
import app.api.SendCodeRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseActivity;

/**
 * @Description: 注销验证
 */
public class AccountCloseVerifyActivity extends BaseActivity implements Handler.Callback {

    /**
     * Value 1 serves as both the send type passed to SendCodeCallback and the Handler message id.
     * VerifyDialogListener passes the literal 1, which relies on this value.
     */
    private final int sendType = 1;
    private Handler handler;
    /**
     * Seconds left before a new code may be requested. handleMessage decrements it per tick and
     * resets it to 60 when it runs out.
     */
    private int countdown = 60;//短信倒数时间

    TextView mobileText, sendCodeButton;
    EditText codeEdit;
    Button submitButton;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        mobileText = findViewById(R.id.tv_mobile);
        codeEdit = findViewById(R.id.et_code);
        sendCodeButton = findViewById(R.id.btn_send_code);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });
        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });

        setToolbarTitle("注销验证");

        // The activity itself handles the messages. Ticks always run on the main thread, so they
        // can touch views directly.
        handler = new Handler(Looper.getMainLooper(), this);
        // The user from the user manager is read here without a null check. handleClick, by
        // contrast, returns early when it is null.
        mobileText.setText(K3Application.getInstance().getUserManager().getUser().getMobile());
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled for any non-empty code. Surrounding spaces are trimmed only
                // when the code is sent.
                submitButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_close_verify;
    }

    /**
     * Package-private so SendCodeCallback can post the first countdown tick after a code is sent.
     */
    Handler getHandler() {
        return handler;
    }

    /**
     * Both buttons route here, and the view id chooses the action. The mobile number always comes
     * from the stored user, not from the displayed text, and nothing happens when no user is
     * stored.
     */
    private void handleClick(View view) {
        User user = K3Application.getInstance().getUserManager().getUser();
        if (null == user) {
            return;
        }

        String mobile = user.getMobile();

        switch (view.getId()) {
            case R.id.btnSubmit:
                submitClose(mobile, codeEdit.getText().toString().trim());
                break;
            case R.id.btn_send_code:
                // The first send passes a null validate value. VerifyDialogListener calls
                // requestCode again with the check code the user typed in CheckCodeDialog.
                requestCode(sendType, mobile, null);
                break;
        }
    }

    /**
     * The scene string "cancel" is fixed here. SendCodeCallback handles the button state, the
     * progress dialog and the countdown start.
     */
    void requestCode(int sendType, String mobile, String validate) {
        ApiRequest<String> request = new SendCodeRequest(mobile, "cancel", validate);
        request.setCallback(new SendCodeCallback(this, sendType, mobile));
        request.execute(this);
    }

    private void submitClose(String mobile, String code) {
        ApiRequest<String> request = new CloseVerifyRequest(mobile, code);
        request.setCallback(new RequestCallback<String>() {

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
            public void onSuccess(String s) {
                // Finishing after starting the reason screen removes this step from the back
                // stack. Pressing back from the reason screen then skips re-verification.
                startActivity(new Intent(getActivity(), AccountCloseReasonActivity.class));
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
        request.execute(this);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Once onDestroy has nulled the handler, or the lifecycle is DESTROYED, late messages are
        // consumed and no new tick is scheduled.
        if (handler == null || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return true;
        }

        if (msg.what == sendType) {
            // Trace: the first tick after a successful send takes countdown from 60 to 59, shows
            // 59 with the retry text and schedules the next tick 1000 ms later. The tick that
            // brings it to 0 resets it to 60 and restores the send button. That gives about 59
            // visible seconds.
            if (--countdown <= 0) {
                countdown = 60;
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.register_check_code);
            } else {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText(countdown + getResources().getString(R.string.register_retry_code));
                handler.sendEmptyMessageDelayed(sendType, 1000);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Pending ticks are removed before the handler is nulled, so no delayed message
            // reaches a destroyed activity's views.
            handler.removeMessages(sendType);
            handler = null;
        }
        super.onDestroy();
    }
}
