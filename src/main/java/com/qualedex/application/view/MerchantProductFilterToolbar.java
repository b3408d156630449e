/*
 * Lays out a toolbar of category, sort and search buttons and reports the user's choices to one
 * OnItemSelectedListener. Tapping category or sort stores that button's type in mSelectedType,
 * marks the button selected and drops a FilterPopupWindow below it. Each popup is built on its
 * first tap and reused after that. Picking an entry writes its name onto the button and passes the
 * stored type and the KeyValue to onSelectedClick, while dismissing the popup clears the button's
 * selected state. Tapping search stores TYPE_OTHER_LIST and calls onSearch without a popup.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.widget.FilterPopupWindow;

public class MerchantProductFilterToolbar extends RelativeLayout implements View.OnClickListener {

    /**
     * Type codes kept in mSelectedType and handed to onSelectedClick as its type argument;
     * TYPE_OTHER_LIST is stored by the search button, which itself calls only onSearch.
     */
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_SORT = 2;
    public static final int TYPE_OTHER_LIST = 3;

    private Context mContext;
    private FilterMenu mFilterMenu;

    private FilterPopupWindow mPopupWindow;
    private FilterPopupWindow mSortPopupWindow;

    private Button btn_category;
    private Button btn_sort;
    private TextView btn_search;

    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Type of the last tapped button; the popup listeners read this field when an entry is picked,
     * not when the popup is built.
     */
    private int mSelectedType;

    public MerchantProductFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public MerchantProductFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantProductFilterToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout with this view as its parent, so the buttons are found directly on this
     * layout; every constructor runs it.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_merchant_detail_filter_toolbar, this);

        btn_category = findViewById(R.id.btn_category);
        btn_sort = findViewById(R.id.btn_sort);
        btn_search = findViewById(R.id.btn_search);

        btn_category.setOnClickListener(this);
        btn_sort.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_category:
                mSelectedType = TYPE_CATEGORY;
                showFilterPopupWindow(v);
                break;

            case R.id.btn_sort:
                mSelectedType = TYPE_SORT;
                showSortFilterPopupWindow(v);
                break;

            case R.id.btn_search:
                mSelectedType = TYPE_OTHER_LIST;
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onSearch();
                }
                break;
        }
    }

    private void showFilterPopupWindow(View view) {
        view.setSelected(true);

        // Built once and kept: the items are taken from mFilterMenu only here, so setFilterMenu
        // has to be called before the first tap, and a menu set later is not shown in this popup.
        if (mPopupWindow == null) {
            mPopupWindow = new FilterPopupWindow(mContext);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable lets outside touches dismiss the popup, and the dismiss
            // listener below then clears the button's selected state.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            mPopupWindow.setData(AppHelper.getCategoryItems(mFilterMenu));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The captured view is the category button passed in on the first tap, the
                    // only view ever passed to this method.
                    view.setSelected(false);
                }
            });
            mPopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue keyValue) {
                    btn_category.setText(keyValue.getName());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mSelectedType, keyValue);
                    }
                }
            });
        }

        // Anchors the popup under the button with no offset; later taps reopen the same window
        // with the items it already holds.
        mPopupWindow.showAsDropDown(view, 0, 0);
    }

    private void showSortFilterPopupWindow(View view) {
        view.setSelected(true);

        // Same lazy build as the category popup, with the sort items read from mFilterMenu once,
        // on the first tap.
        if (mSortPopupWindow == null) {
            mSortPopupWindow = new FilterPopupWindow(mContext);
            mSortPopupWindow.setFocusable(true);
            mSortPopupWindow.setOutsideTouchable(true);
            mSortPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            mSortPopupWindow.setData(AppHelper.getSortItems(mFilterMenu));
            mSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setSelected(false);
                }
            });
            mSortPopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue keyValue) {
                    btn_sort.setText(keyValue.getName());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mSelectedType, keyValue);
                    }
                }
            });
        }

        mSortPopupWindow.showAsDropDown(view, 0, 0);
    }

    public void setFilterMenu(FilterMenu filterMenu) {
        mFilterMenu = filterMenu;
    }


    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }


    /**
     * Callbacks for the host: onSelectedClick gets one of the TYPE_ constants with the chosen
     * entry, and onSearch fires straight from the search button.
     */
    public interface OnItemSelectedListener {
        void onChanged(boolean isSearchKeyword);

        void onSelectedClick(int type, KeyValue keyValue);

        void onSearch();
    }
}
