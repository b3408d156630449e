/*
 * Full-width dialog anchored to the bottom of the screen, using the ActionSheetDialog style.
 * Callers either pass a content view to the two-argument constructor or call setContentView later,
 * and each content change reapplies the window settings in initWindow.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.k3.yoduo.R;

/**
 * ActionSheetDialog
 */
public class ActionSheetDialog extends Dialog {

    private Context context;

    public ActionSheetDialog(Context context) {
        super(context, R.style.ActionSheetDialog);
        this.context = context;
        // requestWindowFeature must run before any content is set, which is why it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void initWindow() {
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
    }

    public ActionSheetDialog(Context context, View view) {
        super(context, R.style.ActionSheetDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initWindow();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initWindow();
    }
}
