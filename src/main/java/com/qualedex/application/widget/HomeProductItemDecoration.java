/*
 * Item spacing for a grid laid out by GridLayoutManager. The gap is converted from dp once. Each
 * cell then gets a share of it on its left and right and a full gap below.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a 2-column product grid whose list already has the outer padding: half a gap on the
 * inner side of each cell and a full gap below. Full-span rows (headers) get none.
 */
public class HomeProductItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HomeProductItemDecoration(Context context, int spaceDp) {
        // Rounds dp to pixels: 5 dp at density 2.75 gives 13.75 + 0.5, truncated to 14.
        space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Views without grid layout params get no offsets.
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (lp.getSpanSize() >= spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = lp.getSpanIndex();
        // With space 16 and two columns, column 0 gets left 0 and right 8, and column 1 gets left
        // 8 and right 0; the gap between them is 16 and the outer edges get none.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
