/*
 * PopupWindow subclass that, when shown as a drop-down, replaces a MATCH_PARENT height with the
 * pixel distance from the anchor's bottom to the bottom of the visible window frame.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose MATCH_PARENT height, when shown below an anchor, ends at the bottom of the
 * visible screen instead of covering the anchor.
 */
public class MyPopupWindow extends PopupWindow {

    private boolean fitHeight;

    public MyPopupWindow(Context context) {
        super(context);
    }

    public MyPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // setHeight overwrites MATCH_PARENT with a number, so fitHeight remembers the request and
        // the height is recomputed on every later show.
        if (fitHeight || getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            fitHeight = true;
            Rect visible = new Rect();
            anchor.getWindowVisibleDisplayFrame(visible);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Example: a frame bottom of 2200, an anchor top of 300 and an anchor height of 150
            // give 1750.
            setHeight(visible.bottom - location[1] - anchor.getHeight());
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
