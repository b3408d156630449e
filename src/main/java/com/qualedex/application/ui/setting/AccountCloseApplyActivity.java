/*
 * Runs the first step of closing an account. The user must tick the agreement box before the
 * submit button works, and a separate button opens the closing notice in a web view. Submitting
 * sends a UserBalanceRequest. On success it moves on to AccountCloseVerifyActivity; on failure it
 * shows the server message in a dialog. This activity is not finished on success, so pressing back
 * from the verify step returns here.
 */
package com.qualedex.application.ui.setting;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.api.UserBalanceRequest;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.webview.WebViewActivity;

import app.dialog.SimpleDialog;

/**
 * @Description: 注销申请
 */
public class AccountCloseApplyActivity extends BaseActivity {

    CheckBox agreementCheckBox;
    Button submitButton;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setToolbarTitle("注销账号");
        // Opens the closing notice in WebViewActivity. It passes a title, a URL and a refresh flag
        // set to false through intent extras.
        findViewById(R.id.btn_close_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "注销须知");
                intent.putExtra("url", "http://app.example/notice");
                intent.putExtra("refresh", false);
                startActivity(intent);
            }
        });

        agreementCheckBox = findViewById(R.id.cb_close_agreement);
        // The listener reads submitButton only when it fires. It depends on submitButton being
        // assigned a few lines below before the user toggles the box.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit stays enabled only while the agreement box is ticked, and unticking
                // disables it again.
                submitButton.setEnabled(isChecked);
            }
        });

        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApply();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_close_apply;
    }

    /**
     * The progress dialog is tied to the request's onStart and onFinish hooks. The success and
     * failure branches therefore only handle navigation or the error message.
     */
    private void submitApply() {
        ApiRequest<String> request = new UserBalanceRequest();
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
                startActivity(new Intent(AccountCloseApplyActivity.this, AccountCloseVerifyActivity.class));
            }

            @Override
            public void onFailure(int code, String msg) {
                // The dialog is a local variable that the click listener below captures. Each
                // failure builds a new dialog and does not reuse an earlier one.
                SimpleDialog dialog = new SimpleDialog(getActivity(), 2);
                dialog.setPositiveButton(R.string.i_know, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The only button just dismisses the dialog, and the user stays on this
                        // screen to try again.
                        dialog.dismiss();
                    }
                });
                dialog.setMessage(msg);
                dialog.show();
            }


        });
        request.execute(this);
    }
}
