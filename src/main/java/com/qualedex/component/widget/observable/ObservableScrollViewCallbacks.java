package com.qualedex.component.widget.observable;

/**
 * Receives the scroll position and the touch start and end reported by ObservableScrollView.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
