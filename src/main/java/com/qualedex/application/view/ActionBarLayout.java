/*
 * Custom action bar view that inflates layout_actionbar into itself and keeps references to its
 * title and its three image buttons. Callers set the title text and, per button, an icon and a
 * click listener. Setting a button is what makes it visible. The two-argument setTitle is a
 * shortcut that also shows the standard back icon.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;

/**
 * Action bar with a back button, a centred title and two right image buttons; each button stays
 * hidden until its setter runs.
 */
public class ActionBarLayout extends RelativeLayout {

    private TextView actionbar_title;
    private ImageButton actionbar_left_img, actionbar_right_img, actionbar_right_img2;

    public ActionBarLayout(Context context) {
        super(context);
        init();
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them; both constructors run this.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_actionbar, this);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_left_img = findViewById(R.id.actionbar_left_img);
        actionbar_right_img = findViewById(R.id.actionbar_right_img);
        actionbar_right_img2 = findViewById(R.id.actionbar_right_img2);
    }

    /**
     * Exposes the TextView itself for callers that need more than setText.
     */
    public TextView getActionbarTitle() {
        return actionbar_title;
    }

    public void setTitle(String title) {
        actionbar_title.setText(title);
    }

    /**
     * Sets the title and shows the back button with the given listener.
     */
    public void setTitle(String title, OnClickListener backListener) {
        setTitle(title);
        setLeftImageIcon(R.mipmap.actionbar_back, backListener);
    }

    public void setLeftImageIcon(int resId, OnClickListener listener) {
        showButton(actionbar_left_img, resId, listener);
    }

    public void setRightImageIcon(int resId, OnClickListener listener) {
        showButton(actionbar_right_img, resId, listener);
    }

    public void setRightImage2Icon(int resId, OnClickListener listener) {
        showButton(actionbar_right_img2, resId, listener);
    }

    /**
     * Visibility is only ever turned on here, so once shown a button stays visible; a later call
     * just swaps its icon and listener.
     */
    private void showButton(ImageButton button, int resId, OnClickListener listener) {
        button.setImageResource(resId);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
