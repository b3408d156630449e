/*
 * Shows a merchant filter bar with area, sort and category buttons, plus an image button that
 * toggles a preview mode. Each filter button records its type in mSelectedType, builds its popup
 * on the first tap, reuses it afterwards and shows it under the button. The chosen item's name
 * replaces the button text, and the type and item go to OnSelectedListener. Area uses a grouped,
 * expandable popup, while sort and category use flat lists. All three are filled from the
 * FilterMenu given to setFilterMenu, which must therefore be set before each filter's first tap.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.widget.FilterExpandPopupWindow;
import com.qualedex.application.widget.FilterPopupWindow;

public class MerchantListFilterToolbar extends RelativeLayout implements View.OnClickListener {

    /**
     * Type codes passed to onSelectedClick, one for each filter button.
     */
    public static final int TYPE_AREA = 1;
    public static final int TYPE_SORT = 2;
    public static final int TYPE_CATEGORY = 3;

    private Button btn_sort, btn_category, btn_area;
    private ImageButton btn_preview;
    /**
     * Starts false; each preview tap flips it, swaps the icon and reports the new value through
     * onChanged.
     */
    private boolean mPreview = false;
    private FilterExpandPopupWindow mAreaExpandPopupWindow;
    /**
     * Built on first use and reused, so each keeps the items it loaded when first opened.
     */
    private FilterPopupWindow mSortPopupWindow, mCategoryPopupWindow;
    private Context mContext;

    /**
     * Zero until the first filter tap. Popups open only from onClick after it has been set, so a
     * selection callback always receives one of the TYPE constants.
     */
    private int mSelectedType;
    private FilterMenu mFilterMenu;
    
    private OnSelectedListener mOnSelectedListener;

    /**
     * onSelectedClick reports a filter choice; onChanged reports the preview mode after each
     * toggle.
     */
    public interface OnSelectedListener {
        void onSelectedClick(int type, KeyValue item);

        void onChanged(boolean preview);
    }

    public MerchantListFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public MerchantListFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantListFilterToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_merchant_list_filter_toolbar, this);
        mContext = context;
        btn_area = findViewById(R.id.btn_area);
        btn_sort = findViewById(R.id.btn_sort);
        btn_category = findViewById(R.id.btn_category);
        btn_preview = findViewById(R.id.btn_preview);

        btn_category.setOnClickListener(this);
        btn_area.setOnClickListener(this);
        btn_sort.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
    }

    private void showCategoryPopupWindow(final View view) {
        // Marks the button selected while its popup is open; the dismiss listener clears it.
        view.setSelected(true);
        if (mCategoryPopupWindow == null) {
            mCategoryPopupWindow = new FilterPopupWindow(mContext);
            mCategoryPopupWindow.setFocusable(true);
            mCategoryPopupWindow.setOutsideTouchable(true);
            mCategoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Supplier type items are read only here, so a menu set after the first category tap
            // is not reflected.
            mCategoryPopupWindow.setData(AppHelper.getSupplierTypeItems(mFilterMenu));
            mCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setSelected(false);
                }
            });
            mCategoryPopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue item) {
                    btn_category.setText(item.getName());
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onSelectedClick(mSelectedType, item);
                    }
                }
            });
        }
        mCategoryPopupWindow.showAsDropDown(view, 0, 0);
    }

    private void showFilterExpandPopupWindow(final View view) {
        view.setSelected(true);
        if (mAreaExpandPopupWindow == null) {
            // Unlike the other two, area uses FilterExpandPopupWindow fed with district groups,
            // and its checked-change callback uses that class's own interface.
            mAreaExpandPopupWindow = new FilterExpandPopupWindow(mContext);
            mAreaExpandPopupWindow.setFocusable(true);
            // Focusable and outside-touchable, so tapping elsewhere or back closes the popup and
            // runs the dismiss listener that clears the button's selected state.
            mAreaExpandPopupWindow.setOutsideTouchable(true);
            mAreaExpandPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mAreaExpandPopupWindow.setData(AppHelper.getDistrictGroups(mFilterMenu));
            mAreaExpandPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setSelected(false);
                }
            });
            mAreaExpandPopupWindow.setOnCheckedChangeListener(new FilterExpandPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue item) {
                    btn_area.setText(item.getName());
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onSelectedClick(mSelectedType, item);
                    }
                }
            });
        }
        mAreaExpandPopupWindow.showAsDropDown(view, 0, 0);
    }

    private void showFilterPopupWindow(final View view) {
        view.setSelected(true);
        if (mSortPopupWindow == null) {
            mSortPopupWindow = new FilterPopupWindow(mContext);
            mSortPopupWindow.setFocusable(true);
            mSortPopupWindow.setOutsideTouchable(true);
            mSortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Sort items come from mFilterMenu as it stands at the first sort tap.
            mSortPopupWindow.setData(AppHelper.getSortItems(mFilterMenu));
            mSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setSelected(false);
                }
            });
            mSortPopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue item) {
                    btn_sort.setText(item.getName());
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onSelectedClick(mSelectedType, item);
                    }
                }
            });
        }
        mSortPopupWindow.showAsDropDown(view, 0, 0);
    }

    @Override
    public void onClick(final View v) {
        // The three filter cases set the type before showing, so the popup's callback reports that
        // filter.
        switch (v.getId()) {
            case R.id.btn_area:
                mSelectedType = TYPE_AREA;
                showFilterExpandPopupWindow(v);
                break;
            case R.id.btn_sort:
                mSelectedType = TYPE_SORT;
                showFilterPopupWindow(v);
                break;
            case R.id.btn_category:
                mSelectedType = TYPE_CATEGORY;
                showCategoryPopupWindow(v);
                break;
            case R.id.btn_preview:
                // Toggle trace: from false, a tap shows the speed-dial icon, sets true and calls
                // onChanged(true). The next tap restores the list icon and calls onChanged(false).
                // mSelectedType is left untouched.
                if (mPreview) {
                    btn_preview.setImageResource(R.mipmap.icon_product_show_list_gray);
                    mPreview = false;
                } else {
                    btn_preview.setImageResource(R.mipmap.icon_product_show_speed_dial_gray);
                    mPreview = true;
                }
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onChanged(mPreview);
                }
                break;
        }
    }

    public void setOnSelectClickListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /**
     * Only stores the menu; popups already built keep the items they loaded.
     */
    public void setFilterMenu(FilterMenu filterMenu) {
        mFilterMenu = filterMenu;
    }
}
