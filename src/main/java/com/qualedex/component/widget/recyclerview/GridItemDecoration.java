/*
 * Computes item offsets for RecyclerView grids so that the gaps between columns and rows are
 * equal. Each cell takes its column from the GridLayoutManager span index and splits spacing
 * between its left and right sides. headerCount shifts adapter positions so the first data row is
 * found correctly. Cells that span the whole row, such as the header and footer rows of
 * RecyclerViewHFViewAdapter, get no offset.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a vertical grid; full-span rows (headers, footers) get none.
 * includeEdge adds the outer margins.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int headerCount;
    private final boolean includeEdge;

    public GridItemDecoration(Context context, int spanCount, int spacingDp, boolean includeEdge) {
        this(context, spanCount, spacingDp, RecyclerView.VERTICAL, 0, includeEdge);
    }

    public GridItemDecoration(Context context, int spanCount, int spacingDp, int orientation, boolean includeEdge) {
        this(context, spanCount, spacingDp, orientation, 0, includeEdge);
    }

    public GridItemDecoration(Context context, int spanCount, int spacingDp, int orientation, int headerCount, boolean includeEdge) {
        this.spanCount = spanCount;
        // dp are rounded to pixels: 8 dp at density 1.5 gives 12 px.
        this.spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int column = 0;
        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) params;
            // With one span every cell spans the row, so the check requires spanCount above 1 to
            // keep spacing single-column lists.
            if (spanCount > 1 && lp.getSpanSize() >= spanCount) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            column = lp.getSpanIndex();
        }
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (includeEdge) {
            // With 3 spans and 30 px the left/right offsets are 30/10, 20/20 and 10/30, so each
            // inner gap is 10 + 20 = 30, the same as the outer edges.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first data row gets top spacing; the bottom of every cell provides the gap
            // below it.
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            // Without edges, 3 spans and 30 px give 0/20, 10/10 and 20/0, so the outer edges get
            // nothing and the inner gaps are still 30; rows after the first get spacing on top.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
        }
    }
}
