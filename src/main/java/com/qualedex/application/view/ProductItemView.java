/*
 * Fills one product card for a two-column grid with a square image cell. init fixes the cell size
 * from the screen width and finds the child views once. setData then writes every field on each
 * call, showing or hiding each optional part, so a reused view keeps nothing from the product it
 * showed before. A cached follow state is copied onto the product before the follow icon is
 * chosen.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.util.ImageLoaderExt;
import com.qualedex.application.widget.RoundedCornersTransformation;

import utils.DeviceUtils2;
import imageloader.BaseImageLoader;

public class ProductItemView extends FrameLayout {

    private Context mContext;
    private int mImageWidth;

    private TextView tv_name;
    private TextView tv_top_tag;
    private TextView tv_popularity;
    private ImageView iv_follow;
    private TextView tv_price;
    private TagCloudView tg_list;
    private ImageView iv_video_tag;
    private ImageView iv_img;


    public ProductItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Half the screen width after subtracting 24 dp. At 3x density on a 1080 px screen, 24 dp
        // is 72 px, so (1080 − 72) / 2 = 504 px.
        mImageWidth = (DeviceUtils2.getScreenWidth() - DeviceUtils2.dp2px(12 * 2)) / 2;

        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_item, this);
        tv_name = findViewById(R.id.tv_name);
        tv_top_tag = findViewById(R.id.tv_top_tag);
        tv_popularity = findViewById(R.id.tv_popularity);
        iv_follow = findViewById(R.id.iv_follow);
        tv_price = findViewById(R.id.tv_price);
        tg_list = findViewById(R.id.tg_list);
        iv_video_tag = findViewById(R.id.iv_video_tag);

        iv_img = findViewById(R.id.iv_img);
        // The image gets the same value for width and height, so the cell is square whatever the
        // picture's shape.
        iv_img.setLayoutParams(new RelativeLayout.LayoutParams(mImageWidth, mImageWidth));
    }

    public void setData(Product product) {
        // A null product leaves the views showing whatever they held before.
        if (product == null) {
            return;
        }

        // The app-wide int cache is keyed by product id. 0 keeps the product's own flag, 1 marks
        // it followed, and any other non-zero value marks it not followed. The product itself is
        // changed, so later reads of isFollow see the cached state.
        int followState = K3Application.getInstance().getIntCache().get(product.getId());
        if (followState != 0) {
            product.setFollow(followState == 1);
        }

        // The name shows as brand and article number joined by "&", for example "X&123".
        tv_name.setText(product.getBrand() + "&" + product.getArticle_number());
        if (product.is_hide_stats()) {
            tv_popularity.setVisibility(GONE);
        } else {
            tv_popularity.setVisibility(VISIBLE);
            tv_popularity.setText(String.valueOf(product.getPopularity()));
        }

        if (product.isFollow()) {
            iv_follow.setImageResource(R.mipmap.icon_follow_red);
        } else {
            iv_follow.setImageResource(R.mipmap.icon_follow);
        }

        tv_price.setText(AppHelper.formatPrice(product.getPrice()));
        if (product.getList_tag() != null && product.getList_tag().size() > 0) {
            tg_list.setProductTagList(product.getList_tag());
            tg_list.setVisibility(VISIBLE);
        } else {
            tg_list.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(product.getTop_tag())) {
            tv_top_tag.setVisibility(GONE);
        } else {
            tv_top_tag.setText(product.getTop_tag());
            tv_top_tag.setVisibility(VISIBLE);
        }

        // A placeholder is shown while loading. The image is center-cropped, then only its top
        // corners are rounded so it sits flush on the card below.
        RequestOptions options = BaseImageLoader.placeholderOptions(R.mipmap.global_default);
        options.transform(
                new CenterCrop(),
                new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.TOP)
        );
        // Decoding at exactly the cell size keeps each bitmap no bigger than the square it fills.
        options.override(mImageWidth, mImageWidth);
        ImageLoaderExt.loadImageWithOptions(mContext, iv_img, product.getIndex_image(), options);

        // The video badge shows only when the product has at least one video entry.
        if (product.getVideo() != null && product.getVideo().size() > 0) {
            iv_video_tag.setVisibility(VISIBLE);
        } else {
            iv_video_tag.setVisibility(GONE);
        }
    }
}
