/*
 * Shows an HTML statement text in tv_content, using the same layout resource as
 * DaifaProcessFragment. setContent stores text that arrives before initView, which renders it if
 * it is non-empty, and any later text goes straight into the view.
 */
package com.qualedex.application.ui.daifa;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseFragment;

public class DaifaStatementFragment extends BaseFragment {

    private TextView contentView;
    private String content;

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        contentView = findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daifa_process;
    }

    public void setContent(String content) {
        if (contentView == null) {
            this.content = content;
        } else {
            contentView.setText(Html.fromHtml(content));
        }
    }
}
