/*
 * ScrollView that forwards its vertical scroll position and the start and end of each touch to
 * every registered callback. dispatchTouchEvent keeps the dragging and firstScroll flags and the
 * scroll position at touch-down. onScrollChanged passes those flags on with each new position.
 */
package com.qualedex.component.widget.observable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that reports its scroll position and touch gestures to callbacks.
 */
public class ObservableScrollView extends ScrollView {

    private final List<ObservableScrollViewCallbacks> callbacks = new ArrayList<>();
    /**
     * dragging is true from touch-down until lift or cancel; firstScroll is true only until the
     * first scroll change after touch-down.
     */
    private boolean dragging, firstScroll;
    private int downScrollY;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks callback) {
        callbacks.add(callback);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ObservableScrollViewCallbacks callback : callbacks) {
            // Scrolling after the finger lifts, such as a fling, reports dragging as false.
            callback.onScrollChanged(t, firstScroll, dragging);
        }
        firstScroll = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Callbacks run before the ScrollView handles the event, and the event is never consumed
        // here.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = firstScroll = true;
                downScrollY = getScrollY();
                for (ObservableScrollViewCallbacks callback : callbacks) {
                    callback.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = firstScroll = false;
                int y = getScrollY();
                // Compares with the position at touch-down: down at 100 and lift at 250 gives UP,
                // lift at 40 gives DOWN, and the same position gives STOP.
                ScrollState state = y > downScrollY ? ScrollState.UP : y < downScrollY ? ScrollState.DOWN : ScrollState.STOP;
                for (ObservableScrollViewCallbacks callback : callbacks) {
                    callback.onUpOrCancelMotionEvent(state);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
