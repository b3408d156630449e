/*
 * Draws one row of a settings screen with a logo, title, content text, a new-item marker and a
 * bottom divider. All constructors lead to the three-argument one, which inflates the row layout
 * into this view. The child views are public fields, so callers may change them directly as well
 * as through these setters.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qualedex.application.R;
import com.qualedex.application.util.ImageLoaderExt;

public class SettingItemLayout extends RelativeLayout {

    public ImageView iv_item_logo;
    public TextView tv_item_title;
    public TextView tv_item_content;
    public View iv_new_tip;
    public View view_item_line;

    private Context mContext;

    public SettingItemLayout(Context context) {
        // Passes null attributes and then a default style of 0 through the three-argument
        // constructor, so inflation happens once.
        this(context, null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with this view as its attached root.
        LayoutInflater.from(mContext).inflate(R.layout.layout_setting_item, this);
        iv_item_logo = findViewById(R.id.iv_item_logo);
        tv_item_title = findViewById(R.id.tv_item_title);
        tv_item_content = findViewById(R.id.tv_item_content);
        iv_new_tip = findViewById(R.id.iv_new_tip);
        view_item_line = findViewById(R.id.view_item_line);
    }

    public void hideLine() {
        view_item_line.setVisibility(GONE);
    }


    public void setTitle(String title) {
        tv_item_title.setText(title);
    }

    public void setTitle(String title, int logo) {
        tv_item_title.setText(title);
        iv_item_logo.setImageResource(logo);
    }

    /**
     * The logo string is handed to ImageLoaderExt to load as an image source, instead of being a
     * resource id.
     */
    public void setTitle(String title, String logo) {
        tv_item_title.setText(title);
        ImageLoaderExt.loadImage(getContext(), iv_item_logo, logo);
    }

    public void setContent(String content) {
        tv_item_content.setText(content);
    }

    /**
     * colorId is a color resource id, resolved through ContextCompat, not a color value.
     */
    public void setContent(String content, int colorId) {
        setContent(content);
        tv_item_content.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void showNewTips() {
        iv_new_tip.setVisibility(VISIBLE);
    }

    public void hideNewTips() {
        iv_new_tip.setVisibility(GONE);
    }
}
