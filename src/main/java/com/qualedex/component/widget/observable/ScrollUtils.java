/*
 * Clamps a float into a range: getFloat(1.5, 0, 1) gives 1, and if min exceeds max the result is
 * max.
 */
package com.qualedex.component.widget.observable;

public final class ScrollUtils {

    private ScrollUtils() {
    }

    public static float getFloat(float value, float min, float max) {
        return Math.min(max, Math.max(min, value));
    }
}
