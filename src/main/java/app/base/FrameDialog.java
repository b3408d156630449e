/*
 * The constructor builds the content: a non-zero getLayoutId is set as the content view, then
 * initLayout runs.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose content comes from getLayoutId() (0 = the subclass sets it) and initLayout().
 */
public abstract class FrameDialog extends Dialog {

    public FrameDialog(Context context) {
        super(context);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Both hooks run while FrameDialog is being constructed, before any subclass field
        // initializers, so subclass fields still hold their default values inside them.
        initLayout();
    }

    protected abstract int getLayoutId();

    protected abstract void initLayout();
}
