package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.k3.yoduo.R;

import com.qualedex.application.K3Application;

/**
 * Prompt that cannot be cancelled, asking the current user to bind a mobile number. Its HTML text
 * depends on the user's type, and its single submit button closes it and then hands the click to
 * an optional listener.
 */
public class BindMobileDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener platformActionListener;

    public BindMobileDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        initViews();
    }

    private void initViews() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_band_mobile);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView contentTV = (TextView) findViewById(R.id.tv_content);
        // Type 0 gets the band_mobile_mj text and every other type gets the band_mobile_cj text;
        // both strings are parsed as HTML.
        if (K3Application.getInstance().getUserManager().getUser().getType() == 0) {
            contentTV.setText(Html.fromHtml(getContext().getString(R.string.band_mobile_mj)));
        } else {
            contentTV.setText(Html.fromHtml(getContext().getString(R.string.band_mobile_cj)));
        }

        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Dismissal comes first. A listener set with setPlatformActionListener is optional
                // and receives the submit button as its view.
                dismiss();
                if (platformActionListener != null) {
                    platformActionListener.onClick(v);
                }
                break;
        }
    }

    public void setPlatformActionListener(View.OnClickListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }
}
