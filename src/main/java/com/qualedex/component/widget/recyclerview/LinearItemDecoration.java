/*
 * Puts a fixed gap between list items by offsetting every item except the first on its leading
 * side.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of spacingDp between neighbouring items along the orientation (1 = vertical).
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int spacing;

    public LinearItemDecoration(Context context, int orientation, int spacingDp) {
        this.orientation = orientation;
        // dp are rounded to pixels: 10 dp at density 2.75 gives 28 px.
        this.spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0, and views with no adapter position, get no offset; any orientation other
        // than VERTICAL is spaced on the left.
        if (parent.getChildAdapterPosition(view) > 0) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.top = spacing;
            } else {
                outRect.left = spacing;
            }
        }
    }
}
