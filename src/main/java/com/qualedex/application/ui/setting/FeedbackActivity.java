/*
 * Collects free-text feedback and an optional mobile number and submits them with a
 * SuggestionRequest. The activity is the click listener for the submit button. Empty content is
 * refused locally with a toast and no request is sent. A successful submission thanks the user and
 * closes the screen, and a failure shows the server message.
 */
package com.qualedex.application.ui.setting;

import network.ApiRequest;
import network.RequestCallback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.api.SuggestionRequest;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

/**
 * @Description: 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit, mobileEdit;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setToolbarTitle("意见反馈");
        contentEdit = findViewById(R.id.et_content);
        mobileEdit = findViewById(R.id.et_mobile);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so other view ids fall through
        // and do nothing.
        switch (v.getId()) {
            case R.id.btnSubmit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        String content = contentEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        // Only the content is required. The mobile number is sent as typed, even when empty, and
        // its format is not checked.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入您的建议");
        } else {
            ApiRequest<String> request = new SuggestionRequest(content, mobile);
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
                public void onSuccess(String data) {
                    showToast("提交成功，感谢您的反馈");
                    // The screen closes only on success. After a failure the typed content stays
                    // so the user can resubmit.
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast(msg);
                }
            });
            request.execute(this);
        }
    }
}
