/*
 * Full-width tip dialog anchored to the top of the screen, with an optional title and a message;
 * DialogFactory.createPermissionDialog builds it. The constructor stores the title and message,
 * and onCreate applies them on first show. setTitle also updates the view when it already exists.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.k3.yoduo.R;

public class PermissionTipsDialog extends Dialog {

    private CharSequence title;
    private CharSequence message;

    private TextView titleView;
    private TextView messageView;

    /**
     * Creates a dialog window that uses the default dialog theme.
     *
     * @param context The context the dialog is to run it.
     */
    public PermissionTipsDialog(Context context, CharSequence title, CharSequence message) {
        this(context, R.style.CommonDialog, title, message);
    }

    public PermissionTipsDialog(Context context, int theme, CharSequence title, CharSequence message) {
        super(context, theme);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        // Turns off outside-touch cancelling on first show, overriding any earlier
        // setCanceledOnTouchOutside call on this instance.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_permission_tips);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width, height and gravity are written onto the window's attribute object: full width,
        // content height and the top edge.
        layoutParams.gravity = Gravity.TOP;

        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);

        // A null or empty title hides the title row.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        messageView.setText(message);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getResources().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before onCreate the view is null and only the field changes; afterwards the title is
        // shown even if it is empty.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
