/*
 * Draws a bottom tab with a label, an icon above it and a count badge. setIndicator stores the
 * title and both icon resources, and selecte later uses them to swap text color and icon. It must
 * therefore run before selecte, or the icon ids are still 0 and no icon is drawn. showMessageNum
 * controls the badge separately from selection.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.qualedex.application.R;

public class TabButtonView extends FrameLayout {

    private CharSequence mTitle;
    private int mTopImageNormal;
    private int mTopImageSelected;
    /**
     * Lets selecte skip a repeated selection.
     */
    private boolean mSelected = false;

    private TextView tab_item_name;
    private TextView tab_item_num;

    public TabButtonView(Context context) {
        super(context);
        initViews(context);
    }


    public TabButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TabButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_button, this);
        tab_item_name = layout.findViewById(R.id.tab_item_name);
        tab_item_num = layout.findViewById(R.id.tab_item_num);
        // The badge stays hidden until showMessageNum gets a positive count.
        tab_item_num.setVisibility(GONE);
    }

    public void selecte(boolean selected) {
        // Only a repeated select is skipped; a deselect always reapplies the normal color and
        // icon.
        if (mSelected && selected) {
            return;
        }

        mSelected = selected;

        if (selected) {
            tab_item_name.setTextColor(getResources().getColor(R.color.color_e35f65));
            // Passing 0 for left, right and bottom leaves only the top icon.
            tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, mTopImageSelected, 0, 0);
        } else {
            tab_item_name.setTextColor(getResources().getColor(R.color.color_111111));
            tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, mTopImageNormal, 0, 0);
        }
    }

    /**
     * Unlike the CharSequence overload, this one leaves the text color as it is.
     */
    public void setIndicator(@StringRes int title, @DrawableRes int indicatorNormal, @DrawableRes int indicatorSelected) {
        mTitle = getResources().getString(title);
        mTopImageNormal = indicatorNormal;
        mTopImageSelected = indicatorSelected;

        tab_item_name.setText(title);
        tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, indicatorNormal, 0, 0);
    }

    public void setIndicator(CharSequence title, @DrawableRes int indicatorNormal, @DrawableRes int indicatorSelected) {
        mTitle = title;
        mTopImageNormal = indicatorNormal;
        mTopImageSelected = indicatorSelected;

        tab_item_name.setText(title);
        tab_item_name.setTextColor(getResources().getColor(R.color.color_111111));
        tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, indicatorNormal, 0, 0);
    }

    /**
     * Marks the tab selected directly, using R.color.orange instead of the color selecte uses.
     * Because mSelected becomes true, a later selecte(true) changes nothing.
     */
    public void setIndicatorSelected(CharSequence title, @DrawableRes int indicatorNormal, @DrawableRes int indicatorSelected) {
        mTitle = title;
        mTopImageNormal = indicatorNormal;
        mTopImageSelected = indicatorSelected;
        mSelected = true;

        tab_item_name.setText(title);
        tab_item_name.setTextColor(getResources().getColor(R.color.orange));
        tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, indicatorSelected, 0, 0);
    }

    public void showMessageNum(int num) {
        if (num > 0) {
            // For example, 5 shows "5", 120 shows "99+", and 0 or a negative count hides the
            // badge.
            tab_item_num.setText(num > 99 ? "99+" : String.valueOf(num));
            tab_item_num.setVisibility(VISIBLE);
        } else {
            tab_item_num.setVisibility(GONE);
        }
    }
}
