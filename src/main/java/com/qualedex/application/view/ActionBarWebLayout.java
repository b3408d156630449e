/*
 * Builds a custom action bar by inflating a layout into this RelativeLayout. Its methods show or
 * hide two left image buttons and a right image button, attach click listeners, set the title and
 * set the bar's background. All three buttons and the bottom divider start hidden. A button
 * appears only when a caller sets its listener or calls its show method.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;

public class ActionBarWebLayout extends RelativeLayout {

    /**
     * Inner bar view from the inflated layout; it takes backgrounds set through
     * setBackgroundResource instead of this wrapper.
     */
    private View actionbar_layout;
    private TextView actionbar_title;
    private ImageButton actionbar_left_img, actionbar_left_img2, actionbar_right_img;

    private View actionbar_bottom_line;

    public ActionBarWebLayout(Context context) {
        super(context);
        init();
    }

    public ActionBarWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarWebLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated views here and returns this same view, so
        // lookups on this and on actionbarLayout below reach the same children.
        View actionbarLayout = layoutInflater.inflate(R.layout.layout_actionbar_web, this);

        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_layout = findViewById(R.id.actionbar_layout);

        actionbar_left_img = actionbarLayout.findViewById(R.id.actionbar_left_img);
        actionbar_left_img2 = actionbarLayout.findViewById(R.id.actionbar_left_img2);
        actionbar_right_img = actionbarLayout.findViewById(R.id.actionbar_right_img);
        actionbar_bottom_line = actionbarLayout.findViewById(R.id.actionbar_bottom_line);

        // Each button and the divider start gone, and the null checks let a layout leave any of
        // them out. The title is not hidden here; setTitle makes it visible.
        initViewGone(actionbar_left_img);
        initViewGone(actionbar_left_img2);
        initViewGone(actionbar_right_img);
        initViewGone(actionbar_bottom_line);
    }

    private void initViewGone(View v) {
        if (v != null) {
            v.setVisibility(GONE);
        }
    }

    /**
     * 隐藏第二个左边按钮
     */
    public void hideLeft2Image() {
        actionbar_left_img2.setVisibility(GONE);
    }

    public void hideRightButton() {
        actionbar_right_img.setVisibility(GONE);
    }

    @Override
    public void setBackgroundResource(int resourceId) {
        actionbar_layout.setBackgroundResource(resourceId);
    }

    /**
     * 显示左边按钮并设置监听器
     */
    public void setLeftButton(final OnClickListener listener) {
        // Showing the button and wiring its listener happen together, so a button is never shown
        // this way without the given listener.
        if (actionbar_left_img != null) {
            actionbar_left_img.setVisibility(VISIBLE);
            actionbar_left_img.setOnClickListener(listener);
        }
    }

    /**
     * 显示第二个左边按钮并设置监听器
     */
    public void setLeftButton2(final OnClickListener listener) {
        if (actionbar_left_img2 != null) {
            actionbar_left_img2.setVisibility(VISIBLE);
            actionbar_left_img2.setOnClickListener(listener);
        }
    }

    /**
     * 显示右边按钮并设置监听器
     */
    public void setRightButton(final OnClickListener listener) {
        if (actionbar_right_img != null) {
            actionbar_right_img.setVisibility(VISIBLE);
            actionbar_right_img.setOnClickListener(listener);
        }
    }

    /**
     * Resolves the string resource and passes it to the CharSequence overload, which also makes
     * the title visible.
     */
    public void setTitle(final int resId) {
        setTitle(getResources().getString(resId));
    }

    /**
     * 第二个左边按钮显示
     */
    public void showLeft2Image() {
        actionbar_left_img2.setVisibility(VISIBLE);
    }

    public void showRightButton() {
        actionbar_right_img.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence title) {
        if (actionbar_title != null) {
            actionbar_title.setText(title);
            actionbar_title.setVisibility(View.VISIBLE);
        }
    }

}
