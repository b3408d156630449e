/*
 * Scroll listener that keeps a distance, clamped to 0..threshold, from vertical scroll deltas and
 * reports it through onMoved. When scrolling goes idle it snaps to onHide or onShow. reset returns
 * it to the fully shown state.
 */
package com.qualedex.application.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tracks how far a header of the given height is scrolled away: onMoved follows the scroll while
 * the header is partly hidden, and when scrolling stops it snaps to onHide or onShow.
 */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    private final int threshold;
    private int distance;

    public RecyclerScrollListener(int threshold) {
        this.threshold = threshold;
    }

    public abstract void onHide();

    public abstract void onShow();

    public abstract void onMoved(int distance);

    public void reset() {
        distance = 0;
        onMoved(0);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Example: threshold 200, distance 150 and dy 80 give 200; being at the very top of the
        // list forces 0 regardless.
        int next = Math.max(0, Math.min(threshold, distance + dy));
        if (!recyclerView.canScrollVertically(-1)) {
            next = 0;
        }
        if (next != distance) {
            distance = next;
            onMoved(distance);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // More than half hidden, for example above 100 with threshold 200, hides; otherwise,
            // or at the top of the list, it shows.
            if (distance > threshold / 2 && recyclerView.canScrollVertically(-1)) {
                distance = threshold;
                onHide();
            } else {
                distance = 0;
                onShow();
            }
        }
    }
}
