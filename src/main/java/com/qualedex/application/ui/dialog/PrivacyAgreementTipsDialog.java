/*
 * Shows a bottom-docked, non-cancellable sheet that asks the user to accept the privacy terms. The
 * constructor builds the whole view and routes six tappable views to the dialog's own onClick. The
 * two buttons dismiss the dialog first, then pass the click to whichever caller listener was set
 * through the constructor or the setters. The four links leave the dialog open and navigate
 * through AppRouter, starting from the application's current activity.
 */
package com.qualedex.application.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import app.router.AppRouter;

public class PrivacyAgreementTipsDialog extends Dialog implements View.OnClickListener {

    /**
     * Runs after dismissal when the cancel button is tapped. It stays null unless
     * setNotAgreeActionListener is called, and then cancel only dismisses.
     */
    private View.OnClickListener mNotAgreeClickListener;
    private View.OnClickListener mPositiveClickListener;

    public PrivacyAgreementTipsDialog(Activity context) {
        super(context, R.style.ActionSheetDialog);
        initView();
    }

    public PrivacyAgreementTipsDialog(Activity context, View.OnClickListener positiveClickListener) {
        this(context);
        this.mPositiveClickListener = positiveClickListener;
    }

    private void initView() {
        // Both the back key and outside touches are blocked, so the two buttons are the only way
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_privacy_agreement_tips);

        // Edits the window's attribute object in place: full width, height fitted to content,
        // docked at the bottom of the screen.
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        lay.width = WindowManager.LayoutParams.MATCH_PARENT;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lay.gravity = Gravity.BOTTOM;

        TextView registerTips = findViewById(R.id.tv_register_cj_tips);
        String text = getContext().getString(R.string.register_privacy_content);
        // The string resource holds HTML markup, which fromHtml turns into styled text.
        registerTips.setText(Html.fromHtml(text));

        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_register_link).setOnClickListener(this);
        findViewById(R.id.tvSupplierAgreementLink).setOnClickListener(this);
        findViewById(R.id.tvSellerAgreementLink).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    /**
     * Lint flags a switch on R ids because they are not compile-time constants in library modules;
     * the annotation silences that check.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Dismissing before the callback means the listener runs with the dialog already
                // closed.
                dismiss();
                if (mNotAgreeClickListener != null) {
                    mNotAgreeClickListener.onClick(v);
                }
                break;
            case R.id.btnSubmit:
                dismiss();
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
                break;
            case R.id.tv_privacy:
                // The links use the app-wide current activity rather than the dialog's context, so
                // navigation starts from whichever activity is in front.
                Activity activity = K3Application.getInstance().getCurrentActivity();
                AppRouter.startPlatformSdk(activity);
                break;
            case R.id.tv_register_link:
                AppRouter.openH5Page(K3Application.getInstance().getCurrentActivity(), "http://notice.app.example/privocy.html");
                break;
            case R.id.tvSupplierAgreementLink:
                AppRouter.openAgreement(K3Application.getInstance().getCurrentActivity(), "supplier");
                break;
            case R.id.tvSellerAgreementLink:
                AppRouter.openAgreement(K3Application.getInstance().getCurrentActivity(), "seller");
                break;
        }
    }

    public void setAgreeActionListener(View.OnClickListener listener) {
        mPositiveClickListener = listener;
    }

    public void setNotAgreeActionListener(View.OnClickListener listener) {
        mNotAgreeClickListener = listener;
    }

}
