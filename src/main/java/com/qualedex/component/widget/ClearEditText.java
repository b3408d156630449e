/*
 * Shows a clear icon in the right compound-drawable slot while the field has focus and holds text,
 * and empties the field when a touch is released over that icon. init registers the view as its
 * own focus listener and text watcher. onFocusChange records focus in mHasFocus, and onTextChanged
 * reads it, so the icon follows both focus and content. onTouchEvent treats a non-null right
 * drawable as "icon showing". It then checks the release point against the right padding band.
 */
package com.qualedex.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.qualedex.component.R;

/**
 * An EditText with a little button in right side to easily clear user's input
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Clear input button.
     */
    private Drawable mClearDrawable;

    /**
     * Controls focus change behavior by user.
     */
    private OnClearFocusChangeListener mOnClearFocusChangeListener;

    /**
     * Set only by onFocusChange; while false, text changes never show the icon.
     */
    private boolean mHasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle so the field keeps normal EditText styling when
        // inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        // Get a drawable from resource as the clear button.
        mClearDrawable = getCompoundDrawables()[2];
        // A right drawable given in XML becomes the clear icon; the library selector is used only
        // when none was given.
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.clear_editext_delete_selector);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so without these bounds
        // the icon would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());

        // A View keeps a single focus listener, so a later setOnFocusChangeListener call from
        // outside would replace this one and the icon would stop following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.mHasFocus = hasFocus;
        // Gaining focus shows the icon only for non-empty text; losing focus always hides it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Changes made while unfocused, such as a programmatic setText, leave the icon hidden.
        if (mHasFocus) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Sets the button visible or not.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable drawable = visible ? mClearDrawable : null;
        // Only slot 2 (right) changes; the left, top and bottom drawables are passed back as they
        // are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    /**
     * If click the delete button to clear the input.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // getTotalPaddingRight includes the icon and its drawable padding. Example: width
                // 500, right padding 20, icon 40 wide: x must lie strictly between 440 and 480.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    setText("");

                    if (mOnClearFocusChangeListener != null) {
                        // Reports hasFocus true after clearing; focus itself is not changed here.
                        mOnClearFocusChangeListener.onFocusChange(this, true);
                    }
                }
            }
        }

        // The event is always passed on, so cursor placement and focus handling still run after a
        // clear.
        return super.onTouchEvent(event);
    }

    /**
     * Sets the controllable focus change listener.
     *
     * @param onFocusChangeListener The modified focus change listener.
     */
    public void setOnClearFocusChangeListener(OnClearFocusChangeListener onFocusChangeListener) {
        this.mOnClearFocusChangeListener = onFocusChangeListener;
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // Five cycles over the 1000 ms duration, so each swing takes 200 ms.
        this.setAnimation(this.shakeAnimation(5));
    }

    /**
     * 晃动动画
     */
    public Animation shakeAnimation(int counts) {
        // Moves up to 10 px along x; CycleInterpolator makes it swing back and forth counts times
        // within the duration.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * Controls focus change behavior.
     */
    public interface OnClearFocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }
}
