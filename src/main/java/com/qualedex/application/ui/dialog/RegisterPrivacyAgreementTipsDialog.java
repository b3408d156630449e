/*
 * Shows a centred, non-cancellable dialog that can only be closed after the user ticks a box
 * accepting the agreements. The constructor builds a line of clickable agreement links, and mType
 * decides which ones appear. A value of 1 shows the supplier agreement plus the seller conduct
 * rules, and any other value shows the seller agreement. The privacy link follows in both cases.
 * The close button dismisses only when the box is ticked, while the cancel button dismisses and
 * forwards the click to the listener given through the constructor or setPlatformActionListener.
 */
package com.qualedex.application.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import app.router.AppRouter;
import com.qualedex.application.util.SpanUtils;
import utils.DeviceUtils2;

public class RegisterPrivacyAgreementTipsDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mPositiveClickListener;
    private Activity mActivity;
    /**
     * Chooses which agreement links initView builds. Because the constructor calls initView only
     * once, the value in effect at that moment decides the layout.
     */
    int mType;
    private CheckBox checkbox;

    public RegisterPrivacyAgreementTipsDialog(Activity context, int type) {
        super(context, R.style.CommonDialog);
        // initView reads both mActivity and mType, so each is assigned before initView is called.
        mActivity = context;
        mType = type;
        initView();
    }

    public RegisterPrivacyAgreementTipsDialog(Activity context, View.OnClickListener positiveClickListener, int type) {
        this(context, type);
        this.mPositiveClickListener = positiveClickListener;
        this.mType = type;
    }

    private void initView() {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_register_privacy_agreement_tips);

        WindowManager.LayoutParams lay = getWindow().getAttributes();
        lay.width = WindowManager.LayoutParams.MATCH_PARENT;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lay.gravity = Gravity.CENTER;

        TextView registerTips = findViewById(R.id.tv_register_cj_tips);
        String text = getContext().getString(R.string.register_user_agreement_content);
        registerTips.setText(Html.fromHtml(text));

        checkbox = findViewById(R.id.checkbox);
        TextView tvAgreement = findViewById(R.id.tvAgreement);
        // The agreement line is built from segments appended in order, with a two-space gap after
        // each link, and is finished by create().
        SpanUtils spanUtils = SpanUtils.with(tvAgreement);
        spanUtils.append(getContext().getString(R.string.agree_agreement));
        // With mType 1 the line reads: agreement prefix, supplier agreement, seller conduct rules,
        // privacy link. Any other value, such as 0 or 2, gives: prefix, seller agreement, privacy
        // link.
        if (mType == 1) {
            spanUtils.append(getContext().getString(R.string.supplier_agreement))
                    .setClickSpan(getContext().getResources().getColor(R.color.blue), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppRouter.openAgreement(mActivity, "supplier");
                        }
                    });
            spanUtils.append("  ");
            spanUtils.append(getContext().getString(R.string.seller_conduct_agreement))
                    .setClickSpan(getContext().getResources().getColor(R.color.blue), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the agreement links, which use mActivity, this link looks up
                            // the current activity at tap time.
                            Activity activity = K3Application.getInstance().getCurrentActivity();
                            AppRouter.openWebView(activity, "商家违规行为管理规则", "http://notice.app.example/seller_conduct.html");
                        }
                    });
        } else {
            spanUtils.append(getContext().getString(R.string.seller_agreement))
                    .setClickSpan(getContext().getResources().getColor(R.color.blue), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppRouter.openAgreement(mActivity, "seller");
                        }
                    });
        }
        spanUtils.append("  ");
        spanUtils.append(getContext().getString(R.string.register_privacy_agreement_link))
                .setClickSpan(getContext().getResources().getColor(R.color.blue), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity activity = K3Application.getInstance().getCurrentActivity();
                        AppRouter.openH5Page(activity, "http://notice.app.example/privocy.html");
                    }
                });
        spanUtils.create();

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel dismisses without looking at the checkbox, then forwards the click to
            // mPositiveClickListener if one was set; without one, the tap only dismisses.
            case R.id.btn_cancel:
                dismiss();
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
                break;
            case R.id.btn_close:
                // Only closes once the agreement checkbox is ticked
                if (checkbox.isChecked()) {
                    dismiss();
                } else {
                    // With the box unticked the dialog stays open and a toast shows the
                    // login_agreement_tips text.
                    DeviceUtils2.showToast(getContext().getString(R.string.login_agreement_tips));
                }
                break;
        }
    }

    /**
     * Replaces any listener passed to the constructor; the cancel button then uses this one.
     */
    public void setPlatformActionListener(View.OnClickListener listener) {
        mPositiveClickListener = listener;
    }

}
