package app.dialog;

import android.content.Context;

import app.base.FrameDialog;

/**
 * Fills FrameDialog's two hooks with a zero layout id and an empty initLayout, so subclasses such
 * as AdvertisementDialog set their content themselves.
 */
public class BaseDialog extends FrameDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initLayout() {
    }
}
