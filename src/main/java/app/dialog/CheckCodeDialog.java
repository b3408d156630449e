/*
 * Image captcha prompt. Each refresh builds a captcha image URL from a new request key and loads
 * it into the image view, and the change button repeats that. Submit passes the typed text to the
 * listener before closing, and the first image loads during construction.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.api.CaptchaRequest;
import app.util.CommonUtils;
import cn.k3.yoduo.R;
import com.qualedex.application.util.ImageLoaderExt;

/**
 * 图像验证码
 */
public class CheckCodeDialog extends Dialog implements View.OnClickListener {

    private CheckCodeListener callback;

    private EditText codeInput;
    private ImageView codeImage;

    public interface CheckCodeListener {
        void onCodeEntered(String code);
    }

    public CheckCodeDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        initViews();
    }

    /**
     * A key is taken from CommonUtils.getRequestKey on every call, so each refresh requests the
     * image with a new key.
     */
    private String fetchCheckCode() {
        final String key = CommonUtils.getRequestKey();
        CaptchaRequest request = new CaptchaRequest(key);
        return request.getImageUrl();
    }

    private void initViews() {
        setCancelable(true);
        // Back can cancel the dialog, but a touch outside it cannot.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_checkcode_tips);

        codeInput = (EditText) findViewById(R.id.et_checkcode);
        codeImage = (ImageView) findViewById(R.id.checkCodeImageView);
        refreshCodeImage();

        findViewById(R.id.btn_change).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    private void refreshCodeImage() {
        ImageLoaderExt.loadImage(getContext(), codeImage, fetchCheckCode());
    }

    public void setCallback(CheckCodeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The text is passed on exactly as typed, even when empty; any checking is left to
                // the listener.
                String code = codeInput.getText().toString();
                if (callback != null) {
                    callback.onCodeEntered(code);
                }
                dismiss();
                break;
            case R.id.btn_change:
                refreshCodeImage();
                break;
        }
    }
}
