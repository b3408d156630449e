/*
 * Renders a Photography record as a header: a logo loaded with Glide, the title, one line with
 * phone and QQ, the address and a row of tag labels. setNoticeData adds a notice bar, shown only
 * when the notice has content. Taps on the QQ, phone, introduction and dynamic controls go to one
 * OnItemClickListener. Those controls are wired up only inside setData, so none of them responds
 * until data has been set at least once.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qualedex.application.R;
import com.qualedex.application.model.Notice;
import com.qualedex.application.model.Photography;

import java.util.ArrayList;
import java.util.List;

public class PhotographyLayout extends FrameLayout  implements View.OnClickListener {

    private Context mContext;
    private ImageView iv_logo;
    private TextView tv_title;
    private TextView tv_phone;
    private TextView tvAddress;
    private LinearLayout layout_tag;
    private RelativeLayout layout_notice;
    private TextView tv_notice;

    private OnItemClickListener mOnItemClickListener;

    public PhotographyLayout(Context context) {
        super(context);
        init(context);
    }

    public PhotographyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotographyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_photography, this);

        iv_logo =  findViewById(R.id.iv_logo);
        tv_title = findViewById(R.id.tv_title);
        tv_phone =  findViewById(R.id.tv_phone);
        tvAddress =  findViewById(R.id.tvAddress);
        layout_tag = findViewById(R.id.layout_tag);
        layout_notice = findViewById(R.id.layout_notice);
        tv_notice = findViewById(R.id.tv_notice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qq:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onContactQQ();
                }
                break;

            case R.id.iv_phone:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onContactPhone();
                }
                break;

            case R.id.btn_intro:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onIntroduceClick();
                }
                break;

            case R.id.btn_dynamic:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDynamicClick();
                }
                break;
        }
    }


    /**
     * The photography argument is dereferenced at once and must not be null; calling this again
     * refreshes every field.
     */
    public void setData(Photography photography) {

        // Every form of the image is cached on disk, and the default image shows both while
        // loading and when the load fails.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.mipmap.global_default);
        options.error(R.mipmap.global_default);
        Glide.with(mContext).load(photography.getAvatar()).apply(options).into(iv_logo);

        tv_title.setText(photography.getTitle());

        // Phone and QQ share one line with spaces between them; null values would be concatenated
        // as the text null.
        tv_phone.setText("电话：" + photography.getPhone() + "      QQ：" + photography.getQq());
        tvAddress.setText("地址：" + photography.getAddress());

        // One params object serves every tag: wrap-content size and a 16 pixel right margin
        // between labels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0, 16, 0);

        // Exactly two tags, certification then district; each is styled by
        // TagCloudView.setTagStyle with its index, 0 for certification and 1 for district.
        List<String> tags = new ArrayList<>();
        tags.add(photography.getCertified());
        tags.add(photography.getDistrict());

        // Tags of an earlier setData are replaced, not added to.
        layout_tag.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Inflated without a parent, so the params set next decide its size and margin in the
            // row.
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.adapter_list_tag_item, null);
            tv.setLayoutParams(layoutParams);
            TagCloudView.setTagStyle(mContext, tv, tags.get(i), i);
            layout_tag.addView(tv);
        }

        // Runs on every setData call; each call replaces the previous listener with this same
        // view.
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.btn_intro).setOnClickListener(this);
        findViewById(R.id.btn_dynamic).setOnClickListener(this);
    }

    public void setNoticeData(Notice notice) {
        // A null notice or empty content hides the whole notice bar.
        if (notice != null && !TextUtils.isEmpty(notice.getContent())) {
            tv_notice.setText(notice.getContent());
            // Selecting the TextView is what lets marquee ellipsizing scroll, if the layout uses
            // it.
            tv_notice.setSelected(true);
            layout_notice.setVisibility(VISIBLE);
        } else {
            layout_notice.setVisibility(GONE);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * @description: 点击监听
     */
    public interface OnItemClickListener {

        void onIntroduceClick();

        void onDynamicClick();

        void onContactQQ();

        void onContactPhone();
    }
}
