/*
 * Shows a filter bar of three buttons for price range, sort order and order status, each opening
 * its own dropdown list of KeyValue choices under the tapped button. A tap records the active
 * filter in mType, then builds that button's popup on first use and shows it. Picking an item
 * writes its name onto the button and forwards the type and item to the registered listener. The
 * price and sort lists are read from the FilterMenu given to setProductMenu, so it must be set
 * before those buttons are first tapped.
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

import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.widget.FilterPopupWindow;

public class FollowProductListFilterToolbar extends RelativeLayout implements View.OnClickListener {

    /**
     * Values passed as the type argument of onSelectedClick; TYPE_PRICE is also the starting value
     * of mType.
     */
    public static final int TYPE_PRICE = 1;
    public static final int TYPE_SORT = 2;
    public static final int TYPE_STATE = 3;

    /**
     * Set by onClick just before a popup opens and read by every selection callback, so a choice
     * reports the filter whose button was tapped last. For example, tapping price and then
     * choosing an item calls onSelectedClick(1, item).
     */
    private int mType = TYPE_PRICE;
    private FilterMenu mFilterMenu;
    private Button btn_price;
    private Button btn_sort, btn_state;

    /**
     * Each is created on first need and then reused, so it keeps the items it loaded the first
     * time it opened.
     */
    private FilterPopupWindow mPopupWindow, mPricePopupWindow, mStatePopupWindow;
    private Context mContext;

    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Receives the active filter type and the chosen item each time a popup reports a checked
     * change.
     */
    public interface OnItemSelectedListener {
        void onSelectedClick(int type, KeyValue item);
    }

    public FollowProductListFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public FollowProductListFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowProductListFilterToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_follow_product_list_fitler_toolbar, this);

        btn_price = findViewById(R.id.btn_price);
        btn_sort = findViewById(R.id.btn_sort);
        btn_state = findViewById(R.id.btn_state);

        btn_price.setOnClickListener(this);
        btn_sort.setOnClickListener(this);
        btn_state.setOnClickListener(this);
    }

    private void showFilterPopupWindow(final View view) {
        // Marks the button selected while its popup is open; the dismiss listener below clears it
        // again.
        view.setSelected(true);
        if (mPopupWindow == null) {
            mPopupWindow = new FilterPopupWindow(mContext);
            mPopupWindow.setFocusable(true);
            // Focusable and outside-touchable, so a tap outside or back closes the popup, which
            // fires the dismiss listener.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setSelected(false);
                }
            });
            mPopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue item) {
                    btn_sort.setText(item.getName());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mType, item);
                    }
                }
            });

            // Items load only when the popup is built, so a FilterMenu set later does not reach
            // this list.
            mPopupWindow.setData(AppHelper.getSortItems(mFilterMenu));
        }

        mPopupWindow.showAsDropDown(view, 0, 0);
    }

    private void showPriceFilterPopupWindow(final View view) {
        view.setSelected(true);
        if (mPricePopupWindow == null) {
            mPricePopupWindow = new FilterPopupWindow(mContext);
            mPricePopupWindow.setFocusable(true);
            mPricePopupWindow.setOutsideTouchable(true);
            mPricePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPricePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setSelected(false);
                }
            });
            mPricePopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue item) {
                    btn_price.setText(item.getName());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mType, item);
                    }
                }
            });
            // Same rule as the sort list: the price ranges come from whatever mFilterMenu holds at
            // the first price tap.
            mPricePopupWindow.setData(AppHelper.getPriceRangeItems(mFilterMenu));
        }

        mPricePopupWindow.showAsDropDown(view, 0, 0);
    }

    private void showStateExpandPopupWindow(final View view) {
        view.setSelected(true);
        if (mStatePopupWindow == null) {
            mStatePopupWindow = new FilterPopupWindow(mContext);
            mStatePopupWindow.setFocusable(true);
            mStatePopupWindow.setOutsideTouchable(true);
            mStatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Status items come from AppHelper without the FilterMenu, so this list does not
            // depend on setProductMenu.
            mStatePopupWindow.setData(AppHelper.getOrderStatusItems());
            mStatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setSelected(false);
                }
            });
            mStatePopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue item) {
                    btn_state.setText(item.getName());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mType, item);
                    }
                }
            });
        }
        mStatePopupWindow.showAsDropDown(view, 0, 0);
    }

    @Override
    public void onClick(final View v) {
        // Ids other than the three buttons match no case, leaving mType unchanged and opening
        // nothing.
        switch (v.getId()) {
            case R.id.btn_sort:
                mType = TYPE_SORT;
                showFilterPopupWindow(v);
                break;
            case R.id.btn_price:
                mType = TYPE_PRICE;
                showPriceFilterPopupWindow(v);
                break;
            case R.id.btn_state:
                mType = TYPE_STATE;
                showStateExpandPopupWindow(v);
                break;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Only stores the menu; popups already built keep their old items.
     */
    public void setProductMenu(FilterMenu filterMenu) {
        mFilterMenu = filterMenu;
    }
}
