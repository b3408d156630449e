/*
 * Shows a bar with area, sort and attribute buttons, each opening a popup filled from the current
 * FilterMenu. Each popup is built on its first open and reused, so setFilterMenu must run before
 * any button is pressed, and later menu changes reach only a rebuilt popup. onClick stores the
 * pressed button's type in mType and then shows its popup. A choice in a popup logs an analytics
 * event and is passed to the listener together with mType. The area and sort popups also write the
 * choice onto their button. setFilterMenuProp swaps the attribute options and throws away the
 * attribute popup so that the next open rebuilds it.
 */
package com.qualedex.application.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.PropsKeyValue;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.widget.FilterAttributePopupWindow;
import com.qualedex.application.widget.FilterExpandPopupWindow;
import com.qualedex.application.widget.FilterPopupWindow;

import java.util.HashMap;
import java.util.List;

public class ProductListFilterToolbar extends RelativeLayout implements View.OnClickListener {

    /**
     * These type codes are sent as the first argument of OnItemSelectedListener.onSelectedClick.
     */
    public static final int TYPE_AREA = 1;
    public static final int TYPE_SORT = 2;
    public static final int TYPE_ATTRIBUTE = 3;

    private Context mContext;

    private Button btn_area;
    private Button btn_sort;
    private Button btn_attribute;

    private OnItemSelectedListener mOnItemSelectedListener;
    private FilterMenu mFilterMenu;
    private FilterPopupWindow mPopupWindow;
    private FilterExpandPopupWindow mAreaExpandPopupWindow;
    private FilterAttributePopupWindow mAttributePopupWindow;
    /**
     * The popup callbacks read this field, not a captured value. They report whichever button was
     * pressed last, which is the one whose popup is open.
     */
    private int mType = TYPE_AREA;

    public ProductListFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public ProductListFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductListFilterToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float bgAlpha) {
        // The view's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) mContext;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the whole window: 0.5 dims the screen behind the attribute popup and 1
        // restores it.
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_list_fitler_toolbar, this);
        btn_area = findViewById(R.id.btn_area);
        btn_sort = findViewById(R.id.btn_sort);
        btn_attribute = findViewById(R.id.btn_attribute);

        btn_area.setOnClickListener(this);
        btn_sort.setOnClickListener(this);
        btn_attribute.setOnClickListener(this);
    }

    private void showAreaExpandPopupWindow(View view) {
        // The button stays selected while its popup is open; the dismiss listener clears it.
        view.setSelected(true);
        if (mAreaExpandPopupWindow == null) {
            mAreaExpandPopupWindow = new FilterExpandPopupWindow(mContext);
            mAreaExpandPopupWindow.setFocusable(true);
            mAreaExpandPopupWindow.setOutsideTouchable(true);
            // Setting a background together with outside touchable lets a tap outside close the
            // popup on older Android versions.
            mAreaExpandPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // District groups are read from mFilterMenu only here, when the popup is built, so a
            // later setFilterMenu does not change this popup.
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
                    AnalyticsHelper.logScreenEvent(ProductListFilterToolbar.this.getContext(), "area-screen", item.getName());
                    btn_area.setText(item.getName());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mType, item);
                    }
                }
            });
        }
        // The popup drops down directly below the button, with no offset.
        mAreaExpandPopupWindow.showAsDropDown(view, 0, 0);
    }

    private void showFilterAttributePopupWindow(View view) {
        view.setSelected(true);
        if (mAttributePopupWindow == null) {
            mAttributePopupWindow = new FilterAttributePopupWindow(mContext);
            mAttributePopupWindow.setFocusable(true);
            mAttributePopupWindow.setOutsideTouchable(true);
            // A semi-transparent black background darkens the popup's own area.
            mAttributePopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            mAttributePopupWindow.setData(AppHelper.buildFilterGroups(mFilterMenu));
            mAttributePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    view.setSelected(false);
                    backgroundAlpha(1f);
                }
            });
            mAttributePopupWindow.setOnCheckedChangeListener(new FilterAttributePopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(HashMap<String, String> item) {
                    AnalyticsHelper.logScreenEvent(ProductListFilterToolbar.this.getContext(), "attribute-screen", item.toString());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mType, item);
                    }
                }
            });
        }
        // The popup is anchored to the root view at the right edge, then the window is dimmed. The
        // dismiss listener undoes the dimming, so the two must stay paired.
        mAttributePopupWindow.showAtLocation(view.getRootView(), Gravity.RIGHT, 0, 0);
        backgroundAlpha(0.5f);

    }

    private void showFilterPopupWindow(View view) {
        view.setSelected(true);
        if (mPopupWindow == null) {
            mPopupWindow = new FilterPopupWindow(mContext);
            mPopupWindow.setFocusable(true);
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
                    AnalyticsHelper.logScreenEvent(ProductListFilterToolbar.this.getContext(), "screen", item.getName());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mType, item);
                    }
                }
            });
            // Sort items, like the other popups' data, are loaded only on first creation.
            mPopupWindow.setData(AppHelper.getSortItems(mFilterMenu));
        }
        mPopupWindow.showAsDropDown(view, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three buttons do nothing and leave mType unchanged.
        switch (view.getId()) {
            case R.id.btn_area:
                mType = TYPE_AREA;
                showAreaExpandPopupWindow(view);
                break;
            case R.id.btn_sort:
                mType = TYPE_SORT;
                showFilterPopupWindow(view);
                break;
            case R.id.btn_attribute:
                mType = TYPE_ATTRIBUTE;
                showFilterAttributePopupWindow(view);
                break;
        }
    }


    /**
     * Must be called before the first button press, because each popup reads the menu when it is
     * built.
     */
    public void setFilterMenu(FilterMenu filterMenu) {
        mFilterMenu = filterMenu;
    }

    public void setFilterMenuProp(List<PropsKeyValue> propsKeyValues) {
        // Requires a menu already set, with non-null props and price range; otherwise this throws
        // NullPointerException.
        mFilterMenu.getProps().setItems(propsKeyValues);
        List<KeyValue> keyValues = mFilterMenu.getPrice_range().getItems();
        // Every price range item is unselected, so the new properties start with no price chosen.
        for (KeyValue kv : keyValues) {
            kv.setSelected(false);
        }
        // Dismissing runs the dismiss listener, which restores window alpha and the button state.
        // Dropping the reference makes the next attribute click build a new popup from the updated
        // menu.
        if (mAttributePopupWindow != null) {
            mAttributePopupWindow.dismiss();
            mAttributePopupWindow = null;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * The KeyValue overload carries area and sort choices; the map overload carries attribute
     * choices.
     */
    public interface OnItemSelectedListener {

        void onSelectedClick(int type, KeyValue item);

        void onSelectedClick(int type, HashMap<String, String> filterAttrs);
    }
}
