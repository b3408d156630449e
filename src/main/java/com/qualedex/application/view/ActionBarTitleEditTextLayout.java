/*
 * Builds an action bar around a text field on a RelativeLayout. init inflates
 * layout_actionbar_title_edittext into this view, finds the field and the optional buttons,
 * images, badge and bottom line, and hides each optional part. Callers reveal and configure parts
 * through set, show and hide methods that mirror ActionBarEditTextLayout's. Unlike that class, it
 * handles no keyboard action, offers no way to read the text back, exposes focusability instead of
 * enabled state, and leaves its own layout params to the parent.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;

/**
 * 内容，标题 自定义ActionBar
 */

public class ActionBarTitleEditTextLayout extends RelativeLayout {

    /**
     * The text field that setEditText, setKeywordChangedListener, setEditClickListener and
     * setEditFocusable act on.
     */
    private EditText actionbar_et_keyword;
    private Button actionbar_left_btn;
    private ImageButton actionbar_left_img;

    private Button actionbar_right_btn;
    private ImageButton actionbar_right_img;
    private TextView actionbar_right_tips;

    private View actionbar_layout;
    private View actionbar_bottom_line;

    /**
     * All constructors run init, so the children exist however the bar is created.
     */
    public ActionBarTitleEditTextLayout(Context context) {
        super(context);
        init();
    }

    public ActionBarTitleEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarTitleEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the children to this view and returns it, so both
        // findViewById forms below search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_actionbar_title_edittext, this);

        actionbar_et_keyword = findViewById(R.id.actionbar_et_keyword);

        actionbar_layout = findViewById(R.id.actionbar_layout);

        actionbar_left_btn = view.findViewById(R.id.actionbar_left_btn);
        actionbar_left_img = view.findViewById(R.id.actionbar_left_img);
        actionbar_right_btn = view.findViewById(R.id.actionbar_right_btn);
        actionbar_right_img = view.findViewById(R.id.actionbar_right_img);
        actionbar_right_tips = view.findViewById(R.id.actionbar_right_tips);
        actionbar_bottom_line = view.findViewById(R.id.actionbar_bottom_line);

        // Optional children start GONE and each setter makes its own child VISIBLE. initViewGone
        // tolerates any id the layout lacks.
        initViewGone(actionbar_left_btn);
        initViewGone(actionbar_left_img);
        initViewGone(actionbar_right_btn);
        initViewGone(actionbar_right_img);
        initViewGone(actionbar_right_tips);
        initViewGone(actionbar_bottom_line);
    }

    private void initViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Background resources go to the inner actionbar_layout instead of this view. Other background
     * setters are not redirected.
     */
    @Override
    public void setBackgroundResource(int resid) {
        this.actionbar_layout.setBackgroundResource(resid);
    }

    public void setLeftButton(int textRes) {
        setLeftButton(getResources().getString(textRes));
    }

    /**
     * Showing the left text button hides the left image. setLeftImageIcon does not hide the button
     * in return.
     */
    public void setLeftButton(CharSequence text) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(View.VISIBLE);
            actionbar_left_btn.setText(text);
        }
        initViewGone(actionbar_left_img);
    }

    /**
     * Resolves the string resource, then defers to the CharSequence overload.
     */
    public void setLeftButton(int textRes, OnClickListener listener) {
        setLeftButton(getResources().getString(textRes), listener);
    }

    public void setLeftButton(CharSequence text, OnClickListener listener) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(View.VISIBLE);
            actionbar_left_btn.setText(text);
            actionbar_left_btn.setOnClickListener(listener);
        }
        initViewGone(actionbar_left_img);
    }

    /**
     * Takes a drawable resource id per side, 0 for none, with a 3 pixel gap to the text. The
     * button is shown, but the left image is left as it is.
     */
    public void setLeftButtonDrawable(int left, int top, int right, int bottom) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(View.VISIBLE);
            actionbar_left_btn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            actionbar_left_btn.setCompoundDrawablePadding(3);
        }
    }

    public void setLeftImageIcon(int imageRes) {
        if (actionbar_left_img != null) {
            actionbar_left_img.setVisibility(View.VISIBLE);
            actionbar_left_img.setImageResource(imageRes);
        }
    }

    public void setLeftImageIcon(int imageRes, OnClickListener listener) {
        if (actionbar_left_img != null) {
            actionbar_left_img.setVisibility(View.VISIBLE);
            actionbar_left_img.setImageResource(imageRes);
            actionbar_left_img.setOnClickListener(listener);
        }
    }

    public void setRightButton(int textRes) {
        setRightButton(getResources().getString(textRes));
    }

    /**
     * The right image is not hidden here, so the right button and image can show together.
     */
    public void setRightButton(CharSequence text) {
        if (actionbar_right_btn != null) {
            actionbar_right_btn.setVisibility(View.VISIBLE);
            actionbar_right_btn.setText(text);
        }
    }

    public void setRightButton(int textRes, OnClickListener listener) {
        setRightButton(getResources().getString(textRes), listener);
    }

    public void setRightButton(CharSequence text, OnClickListener listener) {
        if (actionbar_right_btn != null) {
            actionbar_right_btn.setVisibility(View.VISIBLE);
            actionbar_right_btn.setText(text);
            actionbar_right_btn.setOnClickListener(listener);
        }
    }

    public void setRightButtonDrawable(int left, int top, int right, int bottom) {
        if (actionbar_right_btn != null) {
            actionbar_right_btn.setVisibility(View.VISIBLE);
            actionbar_right_btn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            actionbar_right_btn.setCompoundDrawablePadding(3);
        }
    }

    public void setRightImageIcon(int imageRes) {
        if (actionbar_right_img != null) {
            actionbar_right_img.setVisibility(View.VISIBLE);
            actionbar_right_img.setImageResource(imageRes);
        }
    }

    public void setRightImageIcon(int imageRes, OnClickListener listener) {
        if (actionbar_right_img != null) {
            actionbar_right_img.setVisibility(View.VISIBLE);
            actionbar_right_img.setImageResource(imageRes);
            actionbar_right_img.setOnClickListener(listener);
        }
    }

    /**
     * A positive count shows as badge text, so 12 shows "12". Zero or less hides the badge.
     */
    public void setRightTips(int number) {
        if (actionbar_right_tips != null) {
            if (number > 0) {
                actionbar_right_tips.setText(String.valueOf(number));
                actionbar_right_tips.setVisibility(View.VISIBLE);
            } else {
                actionbar_right_tips.setVisibility(View.GONE);
            }
        }
    }


    /**
     * setText notifies the watchers added through setKeywordChangedListener.
     */
    public void setEditText(String text) {
        actionbar_et_keyword.setText(text);
    }

    /**
     * Each call adds another watcher; none is removed or replaced.
     */
    public void setKeywordChangedListener(final TextWatcher watcher) {
        actionbar_et_keyword.addTextChangedListener(watcher);
    }

    public void setEditClickListener(OnClickListener listener) {
        actionbar_et_keyword.setOnClickListener(listener);
    }

    /**
     * With false the field can't take focus, so it isn't typed into. It stays clickable, so a
     * listener from setEditClickListener still receives taps.
     */
    public void setEditFocusable(boolean focusable) {
        actionbar_et_keyword.setFocusable(focusable);
    }

    /**
     * These toggles make no null checks, so each expects its widget to exist in the inflated
     * layout.
     */
    public void hideLeftButton() {
        actionbar_left_btn.setVisibility(View.GONE);
    }

    public void showLeftButton() {
        actionbar_left_btn.setVisibility(View.VISIBLE);
    }

    public void hideLeftImage() {
        actionbar_left_img.setVisibility(View.GONE);
    }

    public void showLeftImage() {
        actionbar_left_img.setVisibility(View.VISIBLE);
    }

    public void hideRightButton() {
        actionbar_right_btn.setVisibility(View.GONE);
    }

    public void showRightButton() {
        actionbar_right_btn.setVisibility(View.VISIBLE);
    }

    public void hideRightImage() {
        actionbar_right_img.setVisibility(View.GONE);
    }

    public void showRightImage() {
        actionbar_right_img.setVisibility(View.VISIBLE);
    }

    public void hideRightTips() {
        actionbar_right_tips.setVisibility(View.GONE);
    }

    public void showRightTips() {
        actionbar_right_tips.setVisibility(View.VISIBLE);
    }

    /**
     * The bottom line can be shown here, but no method hides it again.
     */
    public void showBottomLine() {
        actionbar_bottom_line.setVisibility(View.VISIBLE);
    }
}
