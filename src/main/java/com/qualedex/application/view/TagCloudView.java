/*
 * Lays out tag views in left-to-right rows that wrap at the view's width, builds those views from
 * a BaseListAdapter, and reports taps by position. The adapter is set through setAdapter, directly
 * or through one of the setXxx list helpers, and a DataSetObserver on it calls drawLayout.
 * drawLayout adds, removes or rebinds child views to match the adapter's count. onMeasure and
 * onLayout then walk the children in the same order with the same wrap rule, so rows computed for
 * the height match rows used for placement. Static style helpers set a TextView's background, text
 * color and text from a key or type number, and the private adapters use them when binding.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.base.BaseListAdapter;
import com.qualedex.component.widget.listview.ListViewHolder;

import java.util.List;
import java.util.Random;

public class TagCloudView extends ViewGroup {

    /**
     * Pixel gap added after every child in a row, and mVerticalSpacing is the pixel gap between
     * rows; both come from styled attributes or the dp defaults below, truncated to int.
     */
    private int mHorizontalSpacing;// tag的间距
    private int mVerticalSpacing;// tag的间距

    /**
     * Shared by Tag14Adapter and TagAdapter when they pick a random style index.
     */
    private Random mRandom = new Random();
    /**
     * The current adapter; drawLayout reads its count and views, and setAdapter swaps it and moves
     * the observer.
     */
    private BaseListAdapter mTagAdapter;
    /**
     * Created once on the first setAdapter and then re-registered on each new adapter, so at most
     * one adapter is observed at a time.
     */
    private DataChangeObserver mDataChangeObserver;
    private TagCloudView.OnTagClickListener mOnTagClickListener;

    /**
     * Field initializers run after the super constructor, so getResources is already available to
     * dp2px here and the defaults exist before the constructor body reads them.
     */
    private final float default_horizontal_spacing = dp2px(8);// 默认间隔8dp
    private final float default_vertical_spacing = dp2px(4);// 默认间隔4dp

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is passed as both the default style attribute and the default style
        // resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyleAttr,
                defStyleAttr);
        mHorizontalSpacing = (int) a.getDimension(R.styleable.TagCloudView_tagHorizontalSpacing, default_horizontal_spacing);
        mVerticalSpacing = (int) a.getDimension(R.styleable.TagCloudView_tagVerticalSpacing, default_vertical_spacing);
    }

    /**
     * Makes the child views match the adapter. Extra children are dropped, missing ones are
     * appended, and every remaining child is rebound through getView with itself as convertView. A
     * null or empty adapter removes any old children.
     */
    private void drawLayout() {
        if (mTagAdapter == null || mTagAdapter.getCount() == 0) {
            removeAllViews();
            return;
        }
        int childCount = getChildCount();
        int tagCount = mTagAdapter.getCount();
        // With 5 children and 3 tags, two removals at index 0 drop the first two children, and old
        // children 2, 3 and 4 become positions 0, 1 and 2 and are rebound.
        if (childCount > tagCount) {
            int remove = childCount - tagCount;
            for (int i = 0; i < remove; i++) {
                this.removeViewAt(0);
            }
            for (int i = 0; i < tagCount; i++) {
                final int position = i;
                View childView = getChildAt(i);
                childView = mTagAdapter.getView(i, childView, this);
                // Each child's listener captures its own position, and mOnTagClickListener is read
                // at click time, so a listener set after binding still receives taps.
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        } else if (childCount < tagCount) {
            // Existing children are rebound first; from index childCount onward new views are
            // inflated by passing a null convertView and appended.
            for (int i = 0; i < tagCount; i++) {
                final int position = i;
                View childView;
                if (i < childCount) {
                    childView = getChildAt(i);
                    childView = mTagAdapter.getView(i, childView, this);
                } else {
                    childView = mTagAdapter.getView(i, null, this);
                    // addView without params makes the ViewGroup create default layout params for
                    // the new child.
                    addView(childView);
                }
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        } else {
            // Same count: each child is rebound in place with no add or remove.
            for (int i = 0; i < tagCount; i++) {
                final int position = i;
                View childView = getChildAt(i);
                childView = mTagAdapter.getView(i, childView, this);
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
            // With no child added or removed, this branch requests a redraw itself.
            invalidate();
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML-inflated children get plain width and height params; onMeasure reads only
        // layoutParams.width and height, so margins are not supported.
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    public BaseListAdapter getTagAdapter() {
        return mTagAdapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows wrap against the width passed to layout, not a stored measured value.
        int width = r - l;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int child_l = paddingLeft;
        int child_t = paddingTop;
        int row_height = 0;// 记录当前行的最大高度

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            // GONE children are skipped here and do not advance the row position.
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int child_width = child.getMeasuredWidth();// 获取子元素宽度
            int child_height = child.getMeasuredHeight();// 获取子元素高度

            // Same wrap rule as onMeasure: a child that would end past width minus right padding
            // starts a new row below the tallest child of the current one.
            if (child_l + child_width + paddingRight > width) {// 换行
                child_l = paddingLeft;
                child_t += mVerticalSpacing + row_height;// 修改上下左边的位置
                row_height = child_height;// 重置新行的最大高度
            }
            // The height is folded in after the wrap test, so a wrapping child counts only toward
            // its new row.
            row_height = Math.max(child_height, row_height);

            // Children are placed at their measured size, so they are not stretched to the row
            // height and sit at the row's top edge.
            child.layout(child_l, child_t, child_l + child_width, child_t + child_height);// 给子元素放置一个正确的位置

            // 修改下一个子元素的位置
            child_l += child_width + mHorizontalSpacing;

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0; // view的最终宽度
        // resolveSize with a desired size of 0 means only an EXACTLY spec supplies a nonzero
        // width; AT_MOST and UNSPECIFIED resolve to 0.
        widthSize = View.resolveSize(widthSize, widthMeasureSpec);

        int row_width = 0; // 记录当前行已经摆放了的子元素的宽度
        int row_height = 0; // 记录当前行最大高度

        int viewGroup_height = 0; // 最终的view的高度

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // row_width starts at the left padding so the wrap test compares absolute x positions
        // against widthSize.
        row_width = paddingLeft;
        viewGroup_height += paddingTop;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            LayoutParams layoutParams = child.getLayoutParams();

            // Children are measured against the parent's spec minus horizontal or vertical
            // padding, so a MATCH_PARENT tag takes the full content width.
            int child_width_measureSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight,
                    layoutParams.width);// 提供一个精确的尺寸或者是父容器的最大宽度
            int child_height_measureSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom,
                    layoutParams.height);

            child.measure(child_width_measureSpec, child_height_measureSpec);
            int child_width = child.getMeasuredWidth();
            int child_height = child.getMeasuredHeight();

            // Example: width 300, padding 10 on each side, spacing 8, tags 100 wide. The first
            // gives 10+100+10=120 and row_width becomes 118; the second gives 228 and row_width
            // becomes 226; the third gives 336, more than 300, so it wraps and each row holds two
            // tags.
            if (row_width + child_width + paddingRight > widthSize) {// 换行
                row_width = paddingLeft;
                viewGroup_height += mVerticalSpacing + row_height;

                // 重置新行的最大高度
                row_height = child_height;
            }
            row_height = Math.max(row_height, child_height);
            row_width += child_width + mHorizontalSpacing;// 当前行的宽度

        }
        // Example: top and bottom padding 5, spacing 10, a first row of height 30 and a second of
        // 40 gives 5, then 5+10+30=45 at the wrap, then 45+40+5=90.
        viewGroup_height += row_height + paddingBottom;

        // The summed height is the desired size, so a wrap_content parent grows to fit all rows up
        // to its limit.
        int heightSize = View.resolveSize(viewGroup_height, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

    }

    /**
     * The adapter is kept and observed. A later, different adapter takes its place, so its class
     * and settings such as randomColor or isSupply apply; passing the same adapter again only
     * re-sets its list. Any redraw then depends on the adapter notifying its observer.
     */
    public void setAdapter(BaseListAdapter adapter) {
        if (mTagAdapter == null) {
            this.mTagAdapter = adapter;
            if (mDataChangeObserver == null) {
                mDataChangeObserver = new DataChangeObserver();
                // The first call needs a non-null adapter. The observer moves to each later
                // adapter.
                mTagAdapter.registerDataSetObserver(mDataChangeObserver);
            }
            drawLayout();
        } else if (adapter != mTagAdapter) {
            mTagAdapter.unregisterDataSetObserver(mDataChangeObserver);
            // Tag views made from another adapter class have that adapter's item layout.
            if (adapter.getClass() != mTagAdapter.getClass()) {
                removeAllViews();
            }
            this.mTagAdapter = adapter;
            mTagAdapter.registerDataSetObserver(mDataChangeObserver);
            drawLayout();
        } else {
            // The setXxx helpers always build a new adapter, so this branch runs only when the
            // object from getTagAdapter is passed back.
            mTagAdapter.setList(adapter.getList());
        }
    }

    public void setOnTagClickListener(TagCloudView.OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
    }

    /**
     * Converts dp to pixels with the current display density; sp2px below also applies the user's
     * font scale.
     */
    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the children whenever the observed adapter reports a change.
     */
    private final class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    /**
     * Receives the adapter position of the tapped tag.
     */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * Styles a product tag by its text key; one set of keys gets its own background and color, and
     * the default shares the theme style with one of them.
     */
    public static void setProductTagStyle(Context context, TextView view, String key) {
        // An empty or null key gets the gray style and returns before setText, so the view keeps
        // whatever text it had.
        if (TextUtils.isEmpty(key)) {
            view.setBackgroundResource(R.drawable.bg_corner_gray_border_white);
            view.setTextColor(ContextCompat.getColor(context, R.color.gray));
            return;
        }
        switch (key) {
            case "新款":
                view.setBackgroundResource(R.drawable.bg_corner_theme_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.common_theme));
                break;
            case "退":
                view.setBackgroundResource(R.drawable.bg_corner_pink_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_CC66CC));
                break;
            case "换":
                view.setBackgroundResource(R.drawable.bg_corner_orange_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_FF6600));
                break;
            case "已删除":
                view.setBackgroundResource(R.drawable.bg_corner_gray);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                break;
            case "已下架":
                view.setBackgroundResource(R.drawable.bg_corner_orange);
                view.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case "销售中":
                view.setBackgroundResource(R.drawable.bg_corner_green);
                view.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            // Any other non-empty key gets the same theme style as the first case.
            default:
                view.setBackgroundResource(R.drawable.bg_corner_theme_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.common_theme));
                break;
        }
        view.setText(key);
    }

    /**
     * Styles a tag by a numeric type from 0 to 11; key is only the text shown.
     */
    public static void setMerchantTagStyle(Context context, TextView view, String key, int type) {
        switch (type) {
            case 0:
                view.setBackgroundResource(R.drawable.bg_corner_fe9c9c_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_FE9C9C));
                break;
            case 1:
                view.setBackgroundResource(R.drawable.bg_corner_6a9bcd_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_6a9bcd));
                break;
            case 2:
                view.setBackgroundResource(R.drawable.bg_corner_679902_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_679902));
                break;
            case 3:
                view.setBackgroundResource(R.drawable.bg_corner_d37c7c_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_d37c7c));
                break;
            case 4:
                view.setBackgroundResource(R.drawable.bg_corner_996699_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_996699));
                break;
            case 5:
                view.setBackgroundResource(R.drawable.bg_corner_theme_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.common_theme));
                break;
            case 6:
                view.setBackgroundResource(R.drawable.bg_corner_996702_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_996702));
                break;
            case 7:
                view.setBackgroundResource(R.drawable.bg_corner_ff6100_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_ff6100));
                break;
            case 8:
                view.setBackgroundResource(R.drawable.bg_corner_666666_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                break;
            case 9:
                view.setBackgroundResource(R.drawable.bg_corner_cc6868_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_cc6868));
                break;
            case 10:
                view.setBackgroundResource(R.drawable.bg_corner_336666_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_336666));
                break;
            case 11:
                view.setBackgroundResource(R.drawable.bg_corner_f9b015_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_f9b015));
                break;
            // Types outside 0 to 11 share the gray style of type 8.
            default:
                view.setBackgroundResource(R.drawable.bg_corner_666666_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                break;
        }
        view.setText(key);
    }

    /**
     * Styles a tag by type 0 to 5; every other value, including negative ones, falls to the gray
     * default.
     */
    public static void setTagStyle(Context context, TextView view, String key, int type) {
        switch (type) {
            case 0:
                view.setBackgroundResource(R.drawable.bg_corner_pink_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_CC66CC));
                break;
            case 1:
                view.setBackgroundResource(R.drawable.bg_corner_orange_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.color_FF6600));
                break;
            case 2:
                view.setBackgroundResource(R.drawable.bg_corner_blue_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.blue));
                break;
            case 3:
                view.setBackgroundResource(R.drawable.bg_corner_green_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.green));
                break;
            case 4:
                view.setBackgroundResource(R.drawable.bg_corner_red_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.red));
                break;
            case 5:
                view.setBackgroundResource(R.drawable.bg_corner_fef0e5);
                view.setTextColor(ContextCompat.getColor(context, R.color.red));
                break;
            default:
                view.setBackgroundResource(R.drawable.bg_corner_gray_border_white);
                view.setTextColor(ContextCompat.getColor(context, R.color.gray));
                break;
        }
        // Text is set in every branch, after the style.
        view.setText(key);
    }

    /**
     * Each adapter here is a non-static inner class, so it can use the view's mRandom and the
     * static style helpers, and can only be built by this view's setter methods.
     */
    private final class ProductListTagAdapter extends BaseListAdapter<String> {

        public ProductListTagAdapter(Context context, List<String> mList) {
            super(context, mList);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_list_tag_item;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            // The item layout's root view is cast to TextView, so that layout must have a TextView
            // at its root.
            TextView tvTag = (TextView) holder.getConvertView();
            TagCloudView.setProductTagStyle(mContext, tvTag, item);
        }
    }

    /**
     * White text on one of two rounded backgrounds, chosen by isSupply on every bind.
     */
    private final class MerchantCenterTagAdapter extends BaseListAdapter<String> {

        /**
         * Set by setMerchantCenterTagList before the adapter is attached; a later change only
         * shows on the next bind.
         */
        public boolean isSupply = true;

        public MerchantCenterTagAdapter(Context context, List<String> mList) {
            super(context, mList);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_list_tag_item;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            TextView tvTag = (TextView) holder.getConvertView();
            tvTag.setText(item);
            tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            if (isSupply) {
                tvTag.setBackgroundResource(R.drawable.bg_corner24_theme);
            } else {
                tvTag.setBackgroundResource(R.drawable.bg_corner24_999999);
            }
        }
    }

    private final class MerchantListTagAdapter extends BaseListAdapter<String> {

        public MerchantListTagAdapter(Context context, List<String> mList) {
            super(context, mList);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_list_tag_item;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            TextView tvTag = (TextView) holder.getConvertView();
            // Type 5 is passed for every item, so all merchant list tags get the theme style.
            TagCloudView.setMerchantTagStyle(mContext, tvTag, item, 5);
        }
    }

    /**
     * White text on a fixed transparent bordered background, with no key-based styling.
     */
    private final class MyMerchantListTagAdapter extends BaseListAdapter<String> {

        public MyMerchantListTagAdapter(Context context, List<String> mList) {
            super(context, mList);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_list_tag_item;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            TextView tvTag = (TextView) holder.getConvertView();
            tvTag.setText(item);
            tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvTag.setBackgroundResource(R.drawable.bg_corner_trans_border_white);
        }
    }

    /**
     * Same binding as TagAdapter but with a different item layout; since the classes differ,
     * switching between the two clears the views.
     */
    private final class Tag14Adapter extends BaseListAdapter<String> {

        private boolean randomColor;

        public Tag14Adapter(Context context, List<String> mList) {
            super(context, mList);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_tag_item;
        }

        public void setRandomColor(boolean randomColor) {
            this.randomColor = randomColor;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            TextView tvTag = (TextView) holder.getConvertView();
            tvTag.setText(item);
            if (randomColor) {
                // nextInt(9) yields 0 to 8; 0 to 5 pick distinct styles and 6, 7 and 8 fall to the
                // gray default, so gray comes up three times in nine.
                int key_index = mRandom.nextInt(9);
                TagCloudView.setTagStyle(mContext, tvTag, item, key_index);
            } else {
                // Type 10 matches no case in setTagStyle, so the non-random path always uses the
                // gray default.
                TagCloudView.setTagStyle(mContext, tvTag, item, 10);
            }
        }
    }

    private final class TagAdapter extends BaseListAdapter<String> {

        private boolean randomColor;

        public TagAdapter(Context context, List<String> mList) {
            super(context, mList);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_keyword_item;
        }

        public void setRandomColor(boolean randomColor) {
            this.randomColor = randomColor;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            TextView tvTag = (TextView) holder.getConvertView();
            tvTag.setText(item);
            if (randomColor) {
                // As in Tag14Adapter, indices 6 to 8 map to the gray default.
                int key_index = mRandom.nextInt(9);
                TagCloudView.setTagStyle(mContext, tvTag, item, key_index);
            } else {
                TagCloudView.setTagStyle(mContext, tvTag, item, 10);
            }
        }
    }

    public void setTag14(List<String> tags) {
        setAdapter(new Tag14Adapter(getContext(), tags));
    }

    public void setTagList(List<String> tags) {
        // Defaults to fixed styling, with no random color.
        setTagList(tags, false);
    }

    public void setTagList(List<String> tags, boolean randomColor) {
        TagAdapter adapter = new TagAdapter(getContext(), tags);
        adapter.setRandomColor(randomColor);
        setAdapter(adapter);
    }

    public void setMerchantTagList(List<String> tags) {
        setAdapter(new MerchantListTagAdapter(getContext(), tags));
    }

    public void setMerchantCenterTagList(List<String> tags, boolean isSupply) {
        // isSupply is fixed per adapter object, so changing it means calling this again, which
        // creates a new adapter.
        MerchantCenterTagAdapter adapter = new MerchantCenterTagAdapter(getContext(), tags);
        adapter.isSupply = isSupply;
        setAdapter(adapter);
    }

    public void setMyMerchantTagList(List<String> tags) {
        setAdapter(new MyMerchantListTagAdapter(getContext(), tags));
    }

    public void setProductTagList(List<String> tags) {
        setAdapter(new ProductListTagAdapter(getContext(), tags));
    }
}
