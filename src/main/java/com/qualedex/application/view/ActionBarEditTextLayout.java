/*
 * Builds a search-style action bar. init inflates layout_actionbar_edittext into this view, looks
 * up the keyword field and the optional buttons, images, badge and bottom line, and hides every
 * optional part. Callers then reveal parts through the set, show and hide methods, which change
 * only the visibility, text, icons and listeners of those children. The keyboard's search action
 * hides the keyboard and runs the right button's click listener, so the right button also acts as
 * the search trigger. Background resources go to the inner bar layout rather than to this view.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualedex.application.R;

import utils.DeviceUtils2;

/**
 * 带输入框的自定义ActionBar
 */

public class ActionBarEditTextLayout extends ConstraintLayout {

    /**
     * Keyword field; the text accessors and the watcher, click and enabled methods all act on it.
     */
    private EditText et_keyword;
    private View actionbar_layout;
    private Button actionbar_left_btn;
    private ImageButton actionbar_left_img;
    private Button actionbar_right_btn;
    private ImageButton actionbar_right_img;
    private TextView actionbar_right_tips;
    private View actionbar_bottom_line;

    /**
     * Every constructor runs init, so the children are inflated and found whether the bar is
     * created in code or from XML.
     */
    public ActionBarEditTextLayout(Context context) {
        super(context);
        init();
    }

    public ActionBarEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's children to this view and returns
        // this. That is why findViewById and view.findViewById below search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_actionbar_edittext, this);
        et_keyword = findViewById(R.id.actionbar_et_keyword);
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the search action is consumed by returning true. Other actions return false, so the
        // field's default handling still runs.
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DeviceUtils2.hideSoftInput(et_keyword);
                    // callOnClick calls the right button's listener directly, even while the
                    // button is GONE, so the listener passed to setRightButton also handles
                    // search. If no listener has been set, nothing runs.
                    actionbar_right_btn.callOnClick();
                    return true;
                }
                return false;
            }
        });
        actionbar_layout = findViewById(R.id.actionbar_layout);

        actionbar_left_btn = view.findViewById(R.id.actionbar_left_btn);
        actionbar_left_img = view.findViewById(R.id.actionbar_left_img);
        actionbar_right_btn = view.findViewById(R.id.actionbar_right_btn);
        actionbar_right_img = view.findViewById(R.id.actionbar_right_img);
        actionbar_right_tips = view.findViewById(R.id.actionbar_right_tips);
        actionbar_bottom_line = view.findViewById(R.id.actionbar_bottom_line);

        // Every optional child starts GONE, and each setter below makes its own child VISIBLE.
        // initViewGone skips any id the layout lacks.
        initViewGone(actionbar_left_btn);
        initViewGone(actionbar_left_img);
        initViewGone(actionbar_right_btn);
        initViewGone(actionbar_right_img);
        initViewGone(actionbar_right_tips);
        initViewGone(actionbar_bottom_line);

        // A parent that adds this view with its own layout params replaces these.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sends background resources to the inner actionbar_layout, so calling this on the bar colours
     * that layout instead of this view. Other background setters are not redirected.
     */
    @Override
    public void setBackgroundResource(int resid) {
        this.actionbar_layout.setBackgroundResource(resid);
    }

    public void setLeftButton(int textRes) {
        setLeftButton(getResources().getString(textRes));
    }

    /**
     * Showing the text button hides the left image, so both text overloads leave only the button
     * on the left. setLeftImageIcon does not hide the button in return.
     */
    public void setLeftButton(CharSequence text) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(View.VISIBLE);
            actionbar_left_btn.setText(text);
        }
        initViewGone(actionbar_left_img);
    }

    /**
     * Resolves the string resource here, then the CharSequence overload does the work.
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
     * Each argument is a drawable resource id for one side, with 0 meaning none. The 3 is the gap
     * in pixels between icon and text. This shows the button but does not hide the left image.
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
     * Unlike the left side, setting the right button leaves the right image as it is, so both can
     * be visible at once.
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
     * A positive count becomes the badge text, so 5 shows "5". Zero or a negative count hides the
     * badge.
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
     * setText fires the field's text watchers, including any added with setKeywordChangedListener.
     */
    public void setEditText(String text) {
        et_keyword.setText(text);
    }
    /**
     * Returns the current text; an empty field gives an empty string.
     */
    public String getEditText() {
        return et_keyword.getText().toString();
    }

    /**
     * Adds rather than replaces, so each call registers another watcher, and nothing here removes
     * one.
     */
    public void setKeywordChangedListener(final TextWatcher watcher) {
        et_keyword.addTextChangedListener(watcher);
    }

    public void setEditClickListener(OnClickListener listener) {
        et_keyword.setOnClickListener(listener);
    }

    public void setEditEnabled(boolean enabled) {
        et_keyword.setEnabled(enabled);
    }

    /**
     * The plain show and hide toggles below make no null checks, unlike the setters, so each one
     * needs its widget to exist in the inflated layout.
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
     * This is the only way to reveal the bottom line; nothing in this class hides it again.
     */
    public void showBottomLine() {
        actionbar_bottom_line.setVisibility(View.VISIBLE);
    }
}
