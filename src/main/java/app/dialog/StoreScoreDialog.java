/*
 * Shows a modal two-button prompt that the back key and outside taps cannot close. Each button
 * first dismisses the dialog, then calls its optional listener: the negative button calls the
 * not-agree listener, and the positive button calls the agree listener. Both listeners are set
 * after construction and may stay null.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.k3.yoduo.R;

public class StoreScoreDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener agreeListener;
    private View.OnClickListener notAgreeListener;

    public StoreScoreDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        initView();
    }


    private void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The layout is set in the constructor, so the buttons can be wired right away.
        setContentView(R.layout.dialog_store_scroe);

        findViewById(R.id.btn_dialog_negative).setOnClickListener(this);
        findViewById(R.id.btn_dialog_positive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_negative:
                // Dismissal comes before the callback, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (notAgreeListener != null) {
                    notAgreeListener.onClick(v);
                }
                break;
            case R.id.btn_dialog_positive:
                dismiss();
                if (agreeListener != null) {
                    agreeListener.onClick(v);
                }
                break;
        }
    }

    public void setAgreeActionListener(View.OnClickListener listener) {
        this.agreeListener = listener;
    }

    public void setNotAgreeActionListener(View.OnClickListener listener) {
        this.notAgreeListener = listener;
    }
}
