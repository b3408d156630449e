/*
 * Shows one information article: the id read from the intent extras is sent in a detail request,
 * and on success the title, date, source and category are written into text views and the HTML
 * body is rendered into contentView. The callback writes into views that initView looks up, so
 * initView must have run before the response arrives. Images inside the body are resolved by a
 * URLImageGetter tied to contentView, and links in it are made clickable.
 */
package com.qualedex.application.ui.information;

import network.ApiRequest;
import network.RequestCallback;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.api.InformationDetailRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.Information;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.widget.URLImageGetter;

public class InformationDetailActivity extends BaseActivity {

    private TextView titleView, dateView, sourceView, categoryView;
    private TextView contentView;
    private String informationId;

    @Override
    protected void readIntentExtras() {
        // Null when the intent carries no information_id extra; the value is passed unchanged to
        // the detail request.
        informationId = getIntent().getStringExtra("information_id");
    }

    @Override
    protected void initData() {
        ApiRequest<Information> request = new InformationDetailRequest(informationId);
        request.setCallback(new RequestCallback<Information>() {
            @Override
            public void onSuccess(Information data) {
                titleView.setText(data.getTitle());
                // Date, source and category are each shown after a fixed Chinese label prefix.
                dateView.setText("更新" + data.getCreate_time());
                sourceView.setText("来源：" + data.getFrom());
                categoryView.setText("分类：" + data.getCategory());

                // The image getter is bound to contentView so that images referenced in the HTML
                // can be supplied for that view.
                URLImageGetter imageGetter = new URLImageGetter(getActivity(), contentView);
                // LinkMovementMethod lets taps on links in the rendered HTML be handled instead of
                // being plain text.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                // No tag handler is passed, so HTML tags that Html does not know are not specially
                // handled.
                contentView.setText(Html.fromHtml(data.getDetail(), imageGetter, null));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        request.execute(this);
    }

    @Override
    protected void initView() {
        setTitle("资讯正文");
        setContentView(R.layout.activity_information_detail);
        titleView = findViewById(R.id.tv_title);
        dateView = findViewById(R.id.tv_date);
        sourceView = findViewById(R.id.tv_from);
        categoryView = findViewById(R.id.tv_category);
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    protected int getLayoutId() {
        // The layout is set directly in initView with setContentView instead of through this
        // value.
        return 0;
    }

}
