/*
 * Vertical two-panel container: each child is measured to the full size and laid out one below the
 * other. The panels switch by scrolling this view by one height. Interception claims a vertical
 * drag at the edge of the active panel, and onTouchEvent follows the finger. On release the layout
 * animates to the open or closed position and reports a status change. setViewPagerCurrent says
 * which page of a ViewPager inside the details panel is showing, for the top-of-page test.
 */
package com.qualedex.application.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * Two full-height panels stacked vertically: the summary in front and the details behind. Pulling
 * up at the bottom of the summary opens the details; pulling down while the current details page
 * is at its top closes them again.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatusChanged(SlideDetailsLayout.Status status);
    }

    private OnSlideDetailsListener listener;
    /**
     * Starts closed, at scroll 0 with the first child in view.
     */
    private Status status = Status.CLOSE;
    private int currentPage;
    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean dragging;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    /**
     * Must be kept in step with the details pager's selected page; the value is not read from the
     * pager.
     */
    public void setViewPagerCurrent(int position) {
        currentPage = position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at i times the height, so scrollY 0 shows the summary and a scrollY
            // equal to the height shows the details.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (changed) {
            // On a size change the scroll is reset to match the status, so an open layout stays on
            // the details after a resize.
            scrollTo(0, status == Status.OPEN ? height : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Needs both panels; with fewer children it never intercepts, and getChildAt(1) is never
        // reached.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Claims the drag only past the touch slop, when the move is more vertical than
                // horizontal and points in the allowed direction. Closed needs an upward move with
                // the summary at its bottom; open needs a downward move with the current details
                // page at its top.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)
                        && (status == Status.CLOSE ? dy < 0 && !getChildAt(0).canScrollVertically(1) : dy > 0 && !canScrollUp(currentDetailsView()))) {
                    dragging = true;
                    // lastY resets here so the scroll follows from the moment of capture, while
                    // downY keeps the gesture's start for the release test.
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // A finger moving up gives a negative delta and raises scrollY; the result is
                    // clamped to 0..height.
                    scrollTo(0, (int) Math.max(0, Math.min(getHeight(), getScrollY() - (ev.getY() - lastY))));
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Toggles when the whole gesture moved more than an eighth of the height, for
                    // example 200 px for a 1600 px panel; shorter drags snap back.
                    boolean toggle = Math.abs(ev.getY() - downY) > getHeight() / 8f;
                    // Closed with a toggle opens, open with a toggle closes, and no toggle keeps
                    // the current status.
                    settle((status == Status.CLOSE) == toggle ? Status.OPEN : Status.CLOSE);
                }
                break;
        }
        // Returns true for every event, so the rest of a gesture keeps coming here.
        return true;
    }

    private void settle(Status target) {
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), target == Status.OPEN ? getHeight() : 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                scrollTo(0, (Integer) a.getAnimatedValue());
            }
        });
        animator.start();
        // The status and the listener update at the start of the 300 ms animation, and only on a
        // real change.
        if (status != target) {
            status = target;
            if (listener != null) {
                listener.onStatusChanged(target);
            }
        }
    }

    private View currentDetailsView() {
        View details = getChildAt(1);
        ViewPager pager = findPager(details);
        if (pager == null) {
            return details;
        }
        // ViewPager places page n at n times (width plus page margin), for example page 2 at 2160
        // for width 1080 and no margin; the child whose bounds hold that x is the page shown.
        int x = currentPage * (pager.getWidth() + pager.getPageMargin());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() <= x && x < page.getRight()) {
                return page;
            }
        }
        return pager;
    }

    /**
     * Depth-first search returning the first ViewPager at or below view.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    /**
     * True if this view is visible and can scroll up, or if any descendant passes the same test,
     * so a scrolled list nested anywhere in the page blocks closing.
     */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() == VISIBLE && view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScrollUp(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
