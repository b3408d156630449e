// Stands in for GSYVideoPlayer's standard player: a plain view holding the subclass's layout; it plays nothing.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class StandardGSYVideoPlayer extends FrameLayout implements View.OnClickListener {

    protected int mCurrentState = -1;
    protected String mOriginUrl;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 0 here, so nothing is inflated; GSY returns its standard layout.
     */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected void onClickUiToggle(MotionEvent e) {
    }

    /**
     * Only stores it here; GSYVideoPlayer also updates the controls for the state.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
