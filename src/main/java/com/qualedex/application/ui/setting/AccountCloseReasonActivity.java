/*
 * Runs the last step of closing an account: the user enters a reason and an 11-character mobile
 * number. The activity is its own TextWatcher for both fields, so any edit re-checks whether
 * submit is allowed. Submitting sends a CancelAccountRequest. On success it clears the application
 * caches and rebuilds the task as main screen then login screen. On failure it shows the server
 * message as a toast.
 */
package com.qualedex.application.ui.setting;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.api.CancelAccountRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.user.UserLoginActivity;

/**
 * @Description: 申请注销原因
 */
public class AccountCloseReasonActivity extends BaseActivity implements TextWatcher {

    EditText reasonEdit, mobileEdit;
    Button submitButton;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        reasonEdit = findViewById(R.id.et_reason);
        mobileEdit = findViewById(R.id.et_mobile);

        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReason(mobileEdit.getText().toString(), reasonEdit.getText().toString());
            }
        });

        setToolbarTitle("填写注销原因");

        // Both fields share the same watcher. afterTextChanged therefore always checks both
        // fields, whichever one changed.
        mobileEdit.addTextChangedListener(this);
        reasonEdit.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_close_reason;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submit is enabled only when the mobile text is exactly 11 characters and the reason is
        // non-empty. For example, a 10-digit number with a reason keeps it disabled, and 11 digits
        // with an empty reason does too. Characters are not checked to be digits.
        submitButton.setEnabled(!TextUtils.isEmpty(mobileEdit.getText()) && mobileEdit.getText().length() == 11 && !TextUtils.isEmpty(reasonEdit.getText()));
    }

    private void submitReason(String phone, String reason) {
        // Unlike the other steps, the progress dialog is shown here before the request is built.
        // Each callback branch must dismiss it itself.
        showProgressDialog();
        ApiRequest<String> request = new CancelAccountRequest(phone, reason);
        request.setCallback(new RequestCallback<String>() {

            @Override
            public void onFailure(int code, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                showToast("注销申请已提交");
                // Caches are cleared before any navigation, so the screens started next do not see
                // the closed account's cached data.
                K3Application.getInstance().clearCaches();
                Intent mainIntent = new Intent(AccountCloseReasonActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes
                // the activities above it, such as this closing flow. The login screen is then
                // stacked on top, so pressing back from login lands on the main screen.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Intent loginIntent = new Intent(AccountCloseReasonActivity.this, UserLoginActivity.class);
                Intent[] intents = new Intent[]{mainIntent, loginIntent};
                startActivities(intents);
            }
        });
        request.execute(this);
    }
}
