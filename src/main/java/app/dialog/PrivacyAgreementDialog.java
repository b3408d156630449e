/*
 * Privacy and agreement prompt sheet that cannot be cancelled. Its link texts open the related
 * pages through AppRouter without closing the sheet. The agree and disagree buttons close it and
 * then call their optional listeners, and because back and outside touches are disabled, only
 * those two buttons end it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.router.AppRouter;
import cn.k3.yoduo.R;

import com.qualedex.application.K3Application;

/**
 * 隐私协议
 */
public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener agreeListener;
    private View.OnClickListener notAgreeListener;

    public PrivacyAgreementDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialog);
        initViews();
    }

    private void initViews() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_privacy_agreement_tips);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        // 隐私政策
        TextView privacyTV = (TextView) findViewById(R.id.tv_register_cj_tips);
        // The privacy text is HTML held in a string resource and is parsed so that its markup
        // shows as styled text.
        privacyTV.setText(Html.fromHtml(getContext().getString(R.string.register_privacy_content)));

        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_register_link).setOnClickListener(this);
        findViewById(R.id.tvSupplierAgreementLink).setOnClickListener(this);
        findViewById(R.id.tvSellerAgreementLink).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each decision button dismisses first and then forwards its own view to the matching
            // listener; either listener may be unset.
            case R.id.btn_cancel:
                dismiss();
                if (notAgreeListener != null) {
                    notAgreeListener.onClick(v);
                }
                break;
            case R.id.btnSubmit:
                dismiss();
                if (agreeListener != null) {
                    agreeListener.onClick(v);
                }
                break;
            // The link cases below open pages from the application's current activity rather than
            // from the dialog's context, and they leave the dialog showing.
            case R.id.tv_privacy:
                AppRouter.startPlatformSdk(K3Application.getInstance().getCurrentActivity());
                break;
            case R.id.tv_register_link:
                AppRouter.openH5Page(K3Application.getInstance().getCurrentActivity(), "http://notice.app.example/privocy.html");
                break;
            case R.id.tvSupplierAgreementLink:
                // The supplier and seller agreements both go through openAgreement and differ only
                // in the key string passed.
                AppRouter.openAgreement(K3Application.getInstance().getCurrentActivity(), "supplier");
                break;
            case R.id.tvSellerAgreementLink:
                AppRouter.openAgreement(K3Application.getInstance().getCurrentActivity(), "seller");
                break;
        }
    }

    /**
     * The listener setters may be called at any time before a click, because the fields are read
     * only when a button is pressed.
     */
    public void setAgreeActionListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setNotAgreeActionListener(View.OnClickListener notAgreeListener) {
        this.notAgreeListener = notAgreeListener;
    }
}
