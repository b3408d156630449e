/*
 * UP means the scroll position ended higher than at touch-down, DOWN lower, STOP unchanged.
 */
package com.qualedex.component.widget.observable;

/**
 * Direction of a finished touch scroll.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
