/*
 * Shows a non-cancelable agreement dialog with a registration notice and a row of tappable
 * agreement links, all built once in the constructor. agreementType picks the links: 1 adds a
 * supplier agreement and a seller conduct rules page, and any other value adds a seller agreement.
 * The privacy link is appended in both cases. The close button dismisses only when the checkbox is
 * ticked and otherwise shows a toast. The cancel button dismisses and then calls the listener
 * given to setPlatformActionListener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.k3.yoduo.R;

import com.qualedex.application.K3Application;
import com.qualedex.application.util.SpanUtils;

import app.router.AppRouter;

import utils.DeviceUtils2;

public class PrivacyAgreementDialog2 extends Dialog implements View.OnClickListener {

    private CheckBox agreeCheckBox;
    private Activity activity;
    /**
     * Stays null until setPlatformActionListener is called, and only the cancel button invokes it.
     */
    private View.OnClickListener cancelListener;
    /**
     * Only the value 1 selects the supplier link set; 0 or any other value selects the seller
     * link.
     */
    int agreementType;

    public PrivacyAgreementDialog2(Activity activity,int agreementType) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.agreementType =agreementType;
        // The links are built here, once, so changing agreementType after construction does not
        // change what is shown.
        initView( );
    }

    private void initView() {
        // Must run before setContentView, because the Android framework rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both disabled, the back key and outside taps do nothing, so the dialog closes only
        // through its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_register_privacy_agreement_tips);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;


        TextView tvRegisterTips = findViewById(R.id.tv_register_cj_tips);
        // The string resource is parsed as HTML, so markup inside it renders as styled text.
        tvRegisterTips.setText(Html.fromHtml(getContext().getString(R.string.register_user_agreement_content)));

        agreeCheckBox = findViewById(R.id.checkbox);

        TextView tvAgreement = findViewById(R.id.tvAgreement);
        // Segments are added in order: the lead-in text, the type-specific links, a two-space gap,
        // then the privacy link.
        SpanUtils ssb = SpanUtils.with(tvAgreement)
                .append(getContext().getString(R.string.agree_agreement));

        if (agreementType==1){
            ssb.append(getContext().getString(R.string.supplier_agreement))
                    .setClickSpan(getContext().getResources().getColor(R.color.blue), false, new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Opens with the dialog's own activity, while the other two links use
                            // the application's current activity.
                            AppRouter.openAgreement(activity, "supplier");
                        }
                    });

            ssb.append("  ");
            ssb.append(getContext().getString(R.string.seller_conduct_agreement))
                    .setClickSpan(getContext().getResources().getColor(R.color.blue), false, new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            AppRouter.openWebView(K3Application.getInstance().getCurrentActivity(), "商家违规行为管理规则", "http://notice.shop.example/seller_conduct.html");

                        }
                    });
        }else {
            ssb.append(getContext().getString(R.string.seller_agreement))
                    .setClickSpan(getContext().getResources().getColor(R.color.blue), false, new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            AppRouter.openAgreement(activity, "seller");
                        }
                    });
        }

        ssb.append("  ");

        ssb.append(getContext().getString(R.string.register_privacy_agreement_link))
                .setClickSpan(getContext().getResources().getColor(R.color.blue), false, new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppRouter.openH5Page(K3Application.getInstance().getCurrentActivity(), "http://notice.shop.example/privocy.html");
                    }
                });

        // Called last, after every segment has been appended, so the finished text includes all
        // the links.
        ssb.create();

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Close acts as the confirm step, for example an unticked box leaves the dialog
                // open and shows the reminder toast.
                if (agreeCheckBox.isChecked()) {
                    dismiss();
                } else {
                    DeviceUtils2.showToast(getContext().getString(R.string.login_agreement_tips));
                }
                break;
            case R.id.btn_cancel:
                // Dismisses first, so the listener runs with the dialog already closing.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
        }
    }


    /**
     * Despite its name, this only sets the cancel-button callback and replaces any listener set
     * before.
     */
    public void setPlatformActionListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }
}
