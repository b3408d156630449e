/*
 * Popup menu with three entries that each open a screen through AppRouter for the given activity.
 * The constructor inflates the layout, sizes the window to its content and sends all three clicks
 * to onClick, which closes the popup before routing.
 */
package com.qualedex.application.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.router.AppRouter;

import com.qualedex.application.R;

/** Toolbar overflow menu: home, messages, customer service. */
public class ToolbarMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private final View contentView;
    private final Activity activity;

    public ToolbarMenuPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_toolbar_menu, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        contentView = getContentView();
        contentView.findViewById(R.id.menu_home).setOnClickListener(this);
        contentView.findViewById(R.id.menu_msg).setOnClickListener(this);
        contentView.findViewById(R.id.menu_service).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first on every click, including ids not handled below.
        dismiss();
        switch (v.getId()) {
            case R.id.menu_home:
                AppRouter.goHome(activity);
                break;
            case R.id.menu_msg:
                AppRouter.startMessageManage(activity);
                break;
            case R.id.menu_service:
                AppRouter.openContactUs(activity);
                break;
        }
    }

    /**
     * Hides the home entry with GONE, so it also takes no space in the menu.
     */
    public void hideHomeTab() {
        contentView.findViewById(R.id.menu_home).setVisibility(View.GONE);
    }
}
