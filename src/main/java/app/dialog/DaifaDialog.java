/*
 * Bottom sheet with two actions and a cancel button, which slides in from the bottom. A chosen
 * action is reported to the callback as a number, and every click closes the sheet.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.k3.yoduo.R;

/**
 * DaifaDialog
 */

public class DaifaDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; when it is unset, choosing an action still closes the sheet.
     */
    private DaifaActionListener callback;
    private Activity activity;

    public DaifaDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialog);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        // The no-title feature is requested before setContentView because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_daifa);
        findViewById(R.id.tv_daifa_add).setOnClickListener(this);
        findViewById(R.id.tv_daifa_send).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        getWindow().setWindowAnimations(R.style.PopupAnimationSlide);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface DaifaActionListener {
        void onActionSelected(int actionId);
    }

    public void setCallback(DaifaActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // tv_daifa_add maps to 1 and tv_daifa_send to 2. btn_cancel leaves the value at 0, which
        // skips the callback.
        int actionId = 0;
        switch (view.getId()) {
            case R.id.tv_daifa_add:
                actionId = 1;
                break;
            case R.id.tv_daifa_send:
                actionId = 2;
                break;
        }

        if (actionId != 0 && callback != null) {
            callback.onActionSelected(actionId);
        }

        // Dismisses on every click, including cancel.
        dismiss();
    }
}
