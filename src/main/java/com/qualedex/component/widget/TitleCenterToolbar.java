/*
 * Draws the toolbar title in its own centered TextView, with an optional centered image, held in a
 * RelativeLayout child instead of the built-in Toolbar title. While mTitleCenter is true, setTitle
 * blanks the built-in title and writes the centered view, and getTitle reads it back. When it is
 * false, the built-in title is used and the centered view is blanked. setTitleCenter moves the
 * current title between the two places.
 */
package com.qualedex.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.Toolbar;

import com.qualedex.component.R;

/**
 * ActionBar/Toolbar 标题居中处理
 */
public class TitleCenterToolbar extends Toolbar {

    public TextView mTitleTextView;
    public ImageView mTitleImageView;
    /**
     * Defaults to true, so titles are centered unless setTitleCenter(false) is called.
     */
    private boolean mTitleCenter = true;
    public RelativeLayout mRelativeLayout;

    public TitleCenterToolbar(Context context) {
        super(context);
        init();
    }

    public TitleCenterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        // Reads the Toolbar styleable from the XML attributes so the centered text takes the same
        // title appearance as the built-in one.
        TypedArray toolbarStyle = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, 0, 0);
        int titleTextAppearance = toolbarStyle.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        int subtitleTextAppearance = toolbarStyle.getResourceId(R.styleable.Toolbar_subtitleTextAppearance, 0);
        mTitleTextView.setTextAppearance(context, titleTextAppearance);
        setTitleTextAppearance(context, titleTextAppearance);
        setSubtitleTextAppearance(context, subtitleTextAppearance);
        toolbarStyle.recycle();
    }

    private void init() {
        mRelativeLayout = new RelativeLayout(getContext());

        // The container is full height and the Toolbar lays it out with centered gravity; the two
        // children are centered inside it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        //title
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setId(R.id.toolbar_center_title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Long titles stay on one line and are cut in the middle with an ellipsis.
        mTitleTextView.setSingleLine();
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mRelativeLayout.addView(mTitleTextView, params);

        //image title
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleImageView = new ImageView(getContext());
        mTitleImageView.setId(R.id.toolbar_center_image_title);
        // Hidden until setImageTitle is called.
        mTitleImageView.setVisibility(GONE);
        mTitleImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRelativeLayout.addView(mTitleImageView, params2);

        addView(mRelativeLayout, layoutParams);
        // By this point field initializers have run, so mTitleCenter is true and setTitle moves a
        // title set during the base constructor into the centered view.
        if (!TextUtils.isEmpty(super.getTitle())) {
            setTitle(super.getTitle());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleCenter) {
            // Blanking the built-in title keeps the text from being drawn twice.
            super.setTitle("");
            mTitleTextView.setText(title);
        } else {
            super.setTitle(title);
            // The base constructor sets a title from XML or the theme before init has made the
            // centered view (and before mTitleCenter is true); init moves it there.
            if (mTitleTextView != null) {
                mTitleTextView.setText("");
            }
        }
    }

    @Override
    public void setTitle(@StringRes int title) {
        setTitle(getContext().getString(title));
    }

    public void setImageTitle(@DrawableRes int titleImageRes) {
        // Clears the text title so only the image shows in the centered area.
        setTitle("");
        mTitleImageView.setImageResource(titleImageRes);
        mTitleImageView.setVisibility(VISIBLE);
    }

    /**
     * getTitle still follows the old flag, so the title is read from its current place before the
     * switch. Example: centered "Home", then setTitleCenter(false): strTitle is "Home", the flag
     * becomes false, and setTitle puts "Home" in the built-in title and blanks the centered view.
     */
    public void setTitleCenter(boolean titleCenter) {
        String strTitle = "";
        if (getTitle() != null) {
            strTitle = getTitle().toString();
        }
        mTitleCenter = titleCenter;
        // The second getTitle runs with the new flag; it is used only when the first read was
        // empty.
        setTitle(TextUtils.isEmpty(strTitle) && getTitle() != null ? getTitle().toString() : strTitle);
    }

    @Override
    public CharSequence getTitle() {
        // While centered, the built-in title holds "" (see setTitle), so the centered view is the
        // real source.
        if (mTitleCenter) {
            return mTitleTextView.getText();
        }
        return super.getTitle();
    }

    @Override
    public void setTitleTextAppearance(Context context, @StyleRes int resId) {
        super.setTitleTextAppearance(context, resId);
        // Applies the same appearance to the centered view so both title modes look the same.
        mTitleTextView.setTextAppearance(context, resId);
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        super.setTitleTextColor(color);
        // Keeps the centered text color in step with the built-in title color.
        mTitleTextView.setTextColor(color);
    }
}
