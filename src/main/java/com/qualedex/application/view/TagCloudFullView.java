/*
 * Lays out a flow of tag views, one per adapter item, filling rows left to right and wrapping to a
 * new row when the next tag no longer fits the width. Tags come from a BaseListAdapter, either
 * passed in or built by the setTagList and setSearchHistoryTagList helpers. drawLayout turns
 * adapter items into child views, reusing existing children, and a registered DataSetObserver
 * reruns it on each data change. onMeasure groups the children into Line rows kept in mLines, and
 * onLayout then positions those rows, so onLayout depends on the rows built by the latest measure
 * pass. A click on a tag reports its adapter position to the OnTagClickListener.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.base.BaseListAdapter;
import com.qualedex.component.widget.listview.ListViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TagCloudFullView extends ViewGroup {

    /**
     * Rows built by the latest onMeasure and read by onLayout; cleared at the start of every
     * measure pass so rows from an earlier width are not reused.
     */
    private List<Line> mLines = new ArrayList<>();

    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    /**
     * The adapter currently shown; null until the first setAdapter, and drawLayout returns early
     * while it is null.
     */
    private BaseListAdapter<String> mTagAdapter;

    /**
     * Shared by TagAdapter to pick a style index when random colouring is on; a new index is drawn
     * on each bind.
     */
    private Random mRandom = new Random();

    private OnTagClickListener mOnTagClickListener;

    /**
     * Field initializers run after the super constructor, so getResources() inside dp2px already
     * works here, and these defaults are ready before the constructor reads the attributes.
     */
    private final float default_horizontal_spacing = dp2px(8);
    private final float default_vertical_spacing = dp2px(4);

    /**
     * Created once, on the first setAdapter, and moved from adapter to adapter, so only the
     * current adapter is observed.
     */
    private DataChangeObserver mDataChangeObserver;

    public interface OnTagClickListener {

        void onTagClick(int position);

    }

    public TagCloudFullView(Context context) {
        this(context, null);
    }

    public TagCloudFullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagCloudView,
                defStyleAttr, defStyleAttr);
        // Dimensions come back in pixels as floats and are truncated to ints, so the 4dp default
        // at density 1.5 gives 6.0 and then 6.
        mHorizontalSpacing = (int) ta.getDimension(R.styleable.TagCloudView_tagHorizontalSpacing, default_horizontal_spacing);
        mVerticalSpacing = (int) ta.getDimension(R.styleable.TagCloudView_tagVerticalSpacing, default_vertical_spacing);
        // The TypedArray goes back to the pool once both values are read and must not be used
        // after this.
        ta.recycle();
    }

    public void setAdapter(BaseListAdapter adapter) {
        // The adapter is kept and observed. A later, different adapter takes its place, so its
        // own binding and settings apply; the old adapter's list is emptied first.
        if (mTagAdapter == null) {
            mTagAdapter = adapter;
            // The observer outlives adapter swaps, so it is only created here, on the very first
            // adapter.
            if (mDataChangeObserver == null) {
                mDataChangeObserver = new DataChangeObserver();
                mTagAdapter.registerDataSetObserver(mDataChangeObserver);
            }
            drawLayout();
        } else if (adapter != mTagAdapter) {
            mTagAdapter.getList().clear();
            // Unregistering keeps later changes to the old adapter from redrawing this view.
            mTagAdapter.unregisterDataSetObserver(mDataChangeObserver);
            // Tag views made from another adapter class have that adapter's item layout.
            if (adapter.getClass() != mTagAdapter.getClass()) {
                removeAllViews();
            }
            mTagAdapter = adapter;
            mTagAdapter.registerDataSetObserver(mDataChangeObserver);
            drawLayout();
        } else {
            mTagAdapter.setList(adapter.getList());
        }
    }

    /**
     * Each call builds a new adapter, so after the first call setAdapter takes its replacing
     * branch; existing child views are kept and rebound only when the previous adapter was also a
     * SearchHistoryTagAdapter.
     */
    public void setSearchHistoryTagList(List<String> tags) {
        SearchHistoryTagAdapter adapter = new SearchHistoryTagAdapter(getContext(), tags);
        setAdapter(adapter);
    }

    public void setTagList(List<String> tags) {
        setTagList(tags, false);
    }

    /**
     * @param tags
     * @param isRandomColor 是否设置随机背景
     */
    public void setTagList(List<String> tags, boolean isRandomColor) {
        // With isRandomColor false, tag i gets style i % 12, so the tag at position 12 repeats the
        // style of position 0; with true, each bind draws a style at random.
        TagAdapter adapter = new TagAdapter(getContext(), tags);
        adapter.setRandomColor(isRandomColor);
        setAdapter(adapter);
    }

    /**
     * Returns an empty string instead of failing when no adapter or list is set or the position is
     * past the end, e.g. position 3 on a list of three.
     */
    public String getItem(int position) {
        if (mTagAdapter != null &&
                mTagAdapter.getList() != null &&
                mTagAdapter.getList().size() > position) {
            return mTagAdapter.getItem(position);
        }
        return "";
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        mOnTagClickListener = tagClickListener;
    }

    /**
     * Brings the children in line with the adapter: existing children are handed to getView as
     * convert views, extra items get fresh views appended, and each resulting view gets a click
     * listener bound to its own index.
     */
    private void drawLayout() {
        if (mTagAdapter == null) return;
        // An empty adapter removes the old tags.
        if (mTagAdapter.getCount() == 0) {
            removeAllViews();
            return;
        }
        int childs = getChildCount();
        int totals = mTagAdapter.getCount();
        // More children than items: the surplus is removed from the front, e.g. 5 children and 3
        // items removes two views at index 0, then the three that remain are rebound to items 0 to
        // 2.
        if (childs > totals) {
            int gap = childs - totals;
            for (int i = 0; i < gap; i++) {
                removeViewAt(0);
            }
            for (int i = 0; i < mTagAdapter.getCount(); i++) {
                // Copied into a final local so each listener keeps the index of its own pass;
                // listeners are replaced on every redraw, so the reported index follows the
                // current data.
                final int position = i;
                View view = mTagAdapter.getView(i, getChildAt(i), TagCloudFullView.this);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        } else if (childs < totals) {
            // Fewer children than items: the first childs items rebind existing views and the rest
            // get new views appended, e.g. 2 children and 5 items adds three views.
            for (int i = 0; i < mTagAdapter.getCount(); i++) {
                View view = null;
                if (i < childs) {
                    view = mTagAdapter.getView(i, getChildAt(i), TagCloudFullView.this);
                } else {
                    view = mTagAdapter.getView(i, null, TagCloudFullView.this);
                    addView(view);
                }
                final int position = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        } else {
            // Same count: every child is rebound in place, and nothing is added or removed.
            for (int i = 0; i < mTagAdapter.getCount(); i++) {
                final int position = i;
                View view = mTagAdapter.getView(i, getChildAt(i), TagCloudFullView.this);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * One row of tags: the views it holds, its height (that of its tallest view), and usedWidth,
     * the measured widths plus one spacing between each pair.
     */
    private static class Line {
        private List<View> views = new ArrayList<>();
        private int height;
        private int usedWidth;
        private boolean isAvg;

        private float space;
        private int maxWidth;

        public Line(int maxWidth, float space) {
            this.maxWidth = maxWidth;
            this.space = space;
        }

        /**
         * A first view wider than the row is counted as exactly the row width, so canAddView then
         * refuses every later view and the oversized tag sits alone on its row.
         */
        public void addView(View view) {
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            if (views.size() == 0) {//第一个child
                if (childWidth > maxWidth) {
                    usedWidth = maxWidth;
                    height = childHeight;
                } else {
                    usedWidth += childWidth;
                    height = childHeight;
                }
            } else {
                usedWidth += childWidth + space;
                height = (childHeight > height ? childHeight : height);
            }
            views.add(view);
        }

        /**
         * A view fits when its width is at most the room left after one more spacing, and an empty
         * row accepts anything; e.g. maxWidth 300, usedWidth 228 and space 8 leave 64, so a
         * 90-wide tag starts a new row.
         */
        public boolean canAddView(View view) {
            if (views.size() == 0) return true;
            int childWidth = view.getMeasuredWidth();
            if (childWidth > (maxWidth - usedWidth - space)) {
                return false;
            }
            return true;
        }

        /**
         * When isAvg is set, the leftover width is split evenly with integer division and added to
         * each view by re-measuring it at an exact width, so filled rows reach the right edge;
         * e.g. 300 wide, 260 used and 4 views adds 10 to each. The local space is that extra
         * width, while this.space stays the gap between views.
         */
        public void layout(int top, int left) {
            int space = 0;
            if (isAvg) {
                space = (maxWidth - usedWidth) / views.size();
            }
            for (View child : views) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                child.measure(MeasureSpec.makeMeasureSpec(childWidth + space, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                childWidth = child.getMeasuredWidth();
                child.layout(left, top, left + childWidth, top + childHeight);
                left += childWidth + this.space;
            }
        }

        public void setAvg(boolean avg) {
            isAvg = avg;
        }

        static int getHeight(Line line) {
            return line.height;
        }
    }

    /**
     * Stacks the rows downward from the top padding, adding the vertical gap only between rows,
     * which matches the height onMeasure reported.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            Line line = mLines.get(i);
            line.layout(top, left);
            top += Line.getHeight(line);
            if (i != mLines.size() - 1) {
                top += mVerticalSpacing;
            }
        }
    }

    /**
     * Every child is measured with this view's own specs, then placed greedily: it joins the
     * current row if canAddView allows, else starts a new one. E.g. row width 300, spacing 8 and
     * tags 100, 120 and 90: the first two share a row (228 used) and the third wraps.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mLines.clear();

        // The width is taken from the spec whatever its mode, so this view always claims the full
        // offered width and only the height is computed.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int lineWidth = widthSize - getPaddingLeft() - getPaddingRight();

        int childCount = getChildCount();
        Line line = null;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (line == null) {
                line = new Line(lineWidth, mHorizontalSpacing);
                line.addView(child);
                mLines.add(line);
            } else {
                boolean canAdd = line.canAddView(child);
                if (canAdd) {
                    line.addView(child);
                } else {
                    line = new Line(lineWidth, mHorizontalSpacing);
                    line.addView(child);
                    mLines.add(line);
                }
            }
            // Every row is marked for stretching except the one holding the last child, which
            // keeps its tags at natural width; the flag is reset on each child, so only the final
            // row ends up false.
            line.setAvg(true);
            if (childCount == (i + 1)) {
                line.setAvg(false);
            }
        }

        // Height is the padding plus every row height plus one vertical gap between each pair of
        // rows; with no children it is just the padding.
        int totalHeight = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < mLines.size(); i++) {
            line = mLines.get(i);
            totalHeight += Line.getHeight(line);
        }
        if (mLines.size() > 0) {
            totalHeight += (mLines.size() - 1) * mVerticalSpacing;
        }

        setMeasuredDimension(widthSize, totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Children inflated from XML get plain ViewGroup layout params, which measureChild reads for
     * their width and height.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Also used by the field initializers for the default spacings.
     */
    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * 数据改变监听
     */
    private final class DataChangeObserver extends DataSetObserver {
        /**
         * A data change on the observed adapter reruns drawLayout, so adapter updates reach the
         * tags without calling setAdapter again.
         */
        @Override
        public void onChanged() {
            refreshLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }

    }

    private void refreshLayout() {
        drawLayout();
    }

    /**
     * 搜索历史标签适配器
     */
    private final class SearchHistoryTagAdapter extends BaseListAdapter<String> {

        public SearchHistoryTagAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_search_history_item;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder viewHolder, String data) {
            // The text is set on the root view of adapter_search_history_item, so that layout's
            // root must be a TextView or this cast fails.
            TextView tv_keyword = (TextView) viewHolder.getConvertView();
            tv_keyword.setText(data);
        }
    }

    /**
     * 自定义标签适配器
     */
    private final class TagAdapter extends BaseListAdapter<String> {

        /**
         * Read on each bind, so a change affects only tags bound afterwards.
         */
        private boolean randomColor;

        public TagAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_keyword_item;
        }

        public void setRandomColor(boolean randomColor) {
            this.randomColor = randomColor;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder viewHolder, String data) {
            // As with the search history items, the root of adapter_keyword_item must be a
            // TextView.
            TextView tv_keyword = (TextView) viewHolder.getConvertView();
            tv_keyword.setText(data);

            int position = viewHolder.getDataPosition();
            if (randomColor) {
                int nextInt = mRandom.nextInt(12);
                setTagStyle(mContext, tv_keyword, data, nextInt);
            } else {
                setTagStyle(mContext, tv_keyword, data, position % 12);
            }
        }

        /**
         * Maps a style index to a background and text colour: indices 0 to 11 each have their own
         * pair, and any other value falls back to the same pair as index 8. The keyword text is
         * set again at the end, so a call with only the view and text leaves both text and style
         * in place.
         */
        public void setTagStyle(Context context, TextView textView, String keyword, int position) {
            switch (position) {
                case 0:
                    textView.setBackgroundResource(R.drawable.bg_corner_fe9c9c_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_FE9C9C));
                    break;
                case 1:
                    textView.setBackgroundResource(R.drawable.bg_corner_6a9bcd_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_6a9bcd));
                    break;
                case 2:
                    textView.setBackgroundResource(R.drawable.bg_corner_679902_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_679902));
                    break;
                case 3:
                    textView.setBackgroundResource(R.drawable.bg_corner_d37c7c_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_d37c7c));
                    break;
                case 4:
                    textView.setBackgroundResource(R.drawable.bg_corner_996699_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_996699));
                    break;
                case 5:
                    textView.setBackgroundResource(R.drawable.bg_corner_cc2a1e_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_cc2a1e));
                    break;
                case 6:
                    textView.setBackgroundResource(R.drawable.bg_corner_996702_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_996702));
                    break;
                case 7:
                    textView.setBackgroundResource(R.drawable.bg_corner_ff6100_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff6100));
                    break;
                case 8:
                    textView.setBackgroundResource(R.drawable.bg_corner_666666_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    break;
                case 9:
                    textView.setBackgroundResource(R.drawable.bg_corner_cc6868_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_cc6868));
                    break;
                case 10:
                    textView.setBackgroundResource(R.drawable.bg_corner_336666_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_336666));
                    break;
                case 11:
                    textView.setBackgroundResource(R.drawable.bg_corner_f9b015_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_f9b015));
                    break;
                default:
                    textView.setBackgroundResource(R.drawable.bg_corner_666666_border_white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    break;
            }
            textView.setText(keyword);
        }
    }

}
