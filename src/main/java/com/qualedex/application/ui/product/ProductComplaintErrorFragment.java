/*
 * Report-error tab for a product, which is read from the fragment's arguments through
 * ProductImagesFragment's helpers. loadData fetches the complaint types and adds one radio button
 * per type; tapping a button sets type. The submit button calls submit, which refuses to send
 * while no type is chosen. Otherwise it sends the product id, the type and the typed text, and on
 * success clears only the text.
 */
package com.qualedex.application.ui.product;

import network.ApiRequest;
import network.RequestCallback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.api.ComplainTypeListRequest;
import app.api.ProductComplainRequest;

import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.BaseFragment;

/** Report-error tab: pick a complaint type, describe it, send. */
public class ProductComplaintErrorFragment extends BaseFragment {
    /**
     * Null until a type button is tapped; submit checks it before sending anything.
     */
    private String type;

    public static ProductComplaintErrorFragment newInstance(Product product) {
        // Stores the product under the same argument key that ProductImagesFragment.product reads
        // in submit.
        return ProductImagesFragment.withProduct(new ProductComplaintErrorFragment(), product);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_complaint;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void loadData() {
        ApiRequest<Group<String>> request = new ComplainTypeListRequest();
        request.setCallback(new RequestCallback<Group<String>>() {
            @Override
            public void onSuccess(Group<String> data) {
                RadioGroup group = findViewById(R.id.rg_type);
                // A null result or list adds no buttons, so type can never be set and every submit
                // stops at the type check.
                if (data == null || data.getList() == null) {
                    return;
                }
                for (String t : data.getList()) {
                    // Buttons are created in code and added to the RadioGroup; the choice is
                    // recorded by each button's click listener, not by the group's checked-change
                    // events.
                    RadioButton button = new RadioButton(getContext());
                    button.setText(t);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener captures its own loop value, so tapping a button sets
                            // exactly that button's type text.
                            type = t;
                        }
                    });
                    group.addView(button);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
        request.execute(this);
    }

    private void submit() {
        EditText content = findViewById(R.id.et_content);
        // Only the type is required; empty content text is sent as it is.
        if (TextUtils.isEmpty(type)) {
            showToast("请选择投诉类型");
            return;
        }
        ApiRequest<String> request = new ProductComplainRequest(ProductImagesFragment.product(this).getId(), type, content.getText().toString());
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("提交成功");
                // Only the text is cleared; type and the checked button remain, so a second submit
                // reuses the same type.
                content.setText("");
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
        request.execute(this);
    }
}
