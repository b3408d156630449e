/*
 * Shows the logged-in user's profile, read from the application's user manager, and rebuilds it on
 * every onResume. Changes made in MyProfileModifyActivity, which the submit button opens,
 * therefore appear on return. User type 0 gets personal fields: name, sex and email. Any other
 * type gets store fields. For those other types it also fetches supplier info and stores it back
 * on the user manager.
 */
package com.qualedex.application.ui.user;

import network.RequestCallback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.SupplierInfoRequest;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.SupplierInfo;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseActivity;

public class MyProfileActivity extends BaseActivity {
	private TextView usernameView;
	private TextView nameView;
	private TextView sexView;
	private TextView qqView;
	private TextView mobileView;
    private TextView emailView;
    private TextView netstoreView;
    private TextView addressView;

	@Override
	protected int getLayoutId() {
		// Unused; initViews inflates the layout itself with setContentView.
		return 0;
	}

	@Override
	protected void initViews() {
		setToolbarTitle("个人资料");

		// The layout is set here rather than through getLayoutId, and the view lookups below
		// depend on it being set first.
		setContentView(R.layout.activity_myprofile);

        usernameView = findViewById(R.id.tv_username);
        nameView = findViewById(R.id.tv_name);
        sexView = findViewById(R.id.tv_sex);
        qqView = findViewById(R.id.tv_qq);
        mobileView = findViewById(R.id.tv_mobile);
        emailView = findViewById(R.id.tv_email);
        netstoreView = findViewById(R.id.tv_netstore);
        addressView = findViewById(R.id.tvAddress);

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyProfileModifyActivity.class));
            }
        });
	}

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Null or empty values both become "未设置"; any other string is returned unchanged.
     */
    private String textOrUnset(String value) {
        return TextUtils.isEmpty(value) ? "未设置" : value;
    }

    private void loadSupplierInfo() {
        SupplierInfoRequest supplierInfoRequest = new SupplierInfoRequest();
        supplierInfoRequest.setCallback(new RequestCallback<SupplierInfo>() {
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

            @Override
            public void onSuccess(SupplierInfo data) {
                // A null response is ignored, so any supplier info already on the user manager is
                // kept.
                if (data == null) {
                    return;
                }

                // The result is only stored on the shared user manager. No view on this screen is
                // updated from it.
                K3Application.getInstance().getUserManager().supplierInfo = data;
            }

            @Override
            public void onFailure(int errorNo, String desc) {
                showToast(desc);
            }
        });
        supplierInfoRequest.execute(this);
    }

	private void showProfile() {
		User user = K3Application.getInstance().getUserManager().getUser();
		// Type 0 takes the personal layout. Every other type value falls to the store layout.
		if (user.getType() == 0) {
            // Type 0 shows the username, while other types show the mobile number in the same row.
            usernameView.setText("用户名：" + user.getUsername());
            nameView.setText("姓名：" + textOrUnset(user.getTitle()));
            // Only exact "m" and "f" are mapped. For example, "M", null or "x" all show "未设置".
            if (user.getSex() != null && user.getSex().equals("m")) {
                sexView.setText("性别：男");
            } else if (user.getSex() != null && user.getSex().equals("f")) {
                sexView.setText("性别：女");
            } else {
                sexView.setText("性别：未设置");
            }
            qqView.setText("QQ：" + textOrUnset(user.getQq()));
            mobileView.setText("备用电话：" + textOrUnset(user.getPhone()));
            emailView.setText("邮箱：" + textOrUnset(user.getEmail()));
            netstoreView.setText("网店：" + textOrUnset(user.getShop_url()));
            addressView.setText("收货地址：" + textOrUnset(user.getAddress()));
            // The shop and address text is still set, but both rows are hidden for type 0.
            netstoreView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
		} else {
            usernameView.setText("用户名：" + user.getMobile());
            nameView.setText("店招：" + textOrUnset(user.getTitle()));
            qqView.setText("QQ：" + textOrUnset(user.getQq()));
            mobileView.setText("备用电话：" + textOrUnset(user.getPhone()));
            addressView.setText("拿货地址：" + textOrUnset(user.getAddress()));
            sexView.setVisibility(View.GONE);
            emailView.setVisibility(View.GONE);
            netstoreView.setVisibility(View.GONE);

            // The supplier request shows its own progress dialog, so the dialog appears on each
            // resume for non-zero types.
            loadSupplierInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProfile();
	}
}
