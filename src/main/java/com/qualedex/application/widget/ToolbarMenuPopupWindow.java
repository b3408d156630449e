package com.qualedex.application.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.router.AppRouter;

import com.qualedex.application.R;

/** Toolbar overflow menu: home, messages, search. */
public class ToolbarMenuPopupWindow extends PopupWindow {
    private final View contentView;

    public ToolbarMenuPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_toolbar_menu, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = getContentView();
        contentView.findViewById(R.id.menu_home).setOnClickListener(v -> { dismiss(); AppRouter.goHome(activity); });
        contentView.findViewById(R.id.menu_msg).setOnClickListener(v -> { dismiss(); AppRouter.startMessageManage(activity); });
        contentView.findViewById(R.id.menu_search).setOnClickListener(v -> { dismiss(); AppRouter.startSearch(activity, null); });
    }

    public void hideHomeTab() {
        contentView.findViewById(R.id.menu_home).setVisibility(View.GONE);
    }
}
