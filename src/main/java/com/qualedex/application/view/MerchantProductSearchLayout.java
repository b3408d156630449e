/*
 * Shows a merchant's name and address above a keyword box and hands the typed keyword to an
 * OnSearchListener when the search button is tapped. The host fills the header with setData,
 * writes a result line with setSearchResult and can ask for the keyboard with showSoftInput. The
 * view does no searching itself.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.util.AnalyticsHelper;

import utils.DeviceUtils2;

public class MerchantProductSearchLayout extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private EditText et_keyword;
    private Button btn_search;
    private TextView tv_merchant_name;
    private TextView tv_merchant_phone;
    private TextView tv_merchant_address;
    private TextView tv_search_result;

    private OnSearchListener mOnSearchListener;

    public MerchantProductSearchLayout(Context context) {
        super(context);
        init(context);
    }

    public MerchantProductSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantProductSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_merchant_product_search, this);

        et_keyword =  findViewById(R.id.et_keyword);
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_search =  findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        tv_merchant_name =  findViewById(R.id.tv_merchant_name);
        tv_merchant_phone =  findViewById(R.id.tv_merchant_phone);
        tv_merchant_address =  findViewById(R.id.tv_merchant_address);

        // The result line starts empty and changes only when setSearchResult is called.
        tv_search_result = findViewById(R.id.tv_search_result);
        tv_search_result.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                if (mOnSearchListener != null) {
                    // The text goes out as typed, untrimmed and possibly empty; without a listener
                    // the tap does nothing.
                    mOnSearchListener.onSearch(et_keyword.getText().toString());
                }
                break;
        }
    }

    public void setData(Merchant merchant) {
        // A null merchant is reported through analytics, and the header keeps whatever it showed
        // before.
        if (merchant == null) {
            AnalyticsHelper.reportError(DeviceUtils2.getContext(), "商户产品搜索的merchant == null");
            return;
        }
        tv_merchant_name.setText(merchant.getTitle());
        // The address follows a fixed label; by string concatenation a null address would show as
        // the text null.
        tv_merchant_address.setText("地址：" + merchant.getFirstAddress());
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }

    /**
     * Sets the text as given, so an empty string blanks the line.
     */
    public void setSearchResult(String text) {
        tv_search_result.setText(text);
    }

    public void showSoftInput() {
        // Waits 500 ms and then shows the keyboard for the keyword box on the UI thread; the call
        // itself returns at once.
        DeviceUtils2.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceUtils2.showKeyboard(et_keyword);
            }
        }, 500L);
    }

    public interface OnSearchListener {
        void onSearch(String query);
    }
}
