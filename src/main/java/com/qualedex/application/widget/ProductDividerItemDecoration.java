/*
 * Item spacing for a grid laid out by GridLayoutManager, with equal gaps between cells and at the
 * outer edges. Each cell's column comes from the span lookup. Whether a cell is in the first row
 * is found by counting the full-span items at the start of the list. topSpace, in pixels and unset
 * at -1, can override the first row's top gap.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the cells of a product grid, outer edges included. The first row of cells gets
 * topSpace instead (when set), so it clears a header floating above the list. Full-span rows
 * (list headers and footers) get nothing.
 */
public class ProductDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private int topSpace = -1;

    public ProductDividerItemDecoration(Context context, int spaceDp) {
        space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        int spanCount = grid.getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || lookup.getSpanSize(position) >= spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int first = 0;
        // Skips leading full-span items; for example, one header at 0 in a two-column grid makes
        // items 1 and 2 the first row.
        while (first < position && lookup.getSpanSize(first) >= spanCount) {
            first++;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        // With space 16 and two columns, column 0 gets left 16 and right 8, and column 1 gets left
        // 8 and right 16, so every gap is 16.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // A topSpace of 0 or more replaces the first row's top gap; other rows get no top gap,
        // since the row above supplies a bottom one.
        outRect.top = position - first < spanCount ? (topSpace >= 0 ? topSpace : space) : 0;
        outRect.bottom = space;
    }
}
