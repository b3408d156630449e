/*
 * Shows a title and an HTML body taken from the "title" and "content" intent extras: initData
 * reads both, then initView puts the title on the toolbar and renders the body into tv_content.
 */
package com.qualedex.application.ui.common;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

public class CommonDetailActivity extends BaseActivity {

    private String title;
    private String content;

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setToolbarTitle(title);
        setContentView(R.layout.activity_common_detail);
        TextView textView = findViewById(R.id.tv_content);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, and either one
        // gets the placeholder text.
        if (TextUtils.isEmpty(content)) {
            textView.setText("没有内容");
        } else {
            textView.setText(Html.fromHtml(content));
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
