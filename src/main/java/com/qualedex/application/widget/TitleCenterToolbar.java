package com.qualedex.application.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the component toolbar with a centred title.
 */
public class TitleCenterToolbar extends com.qualedex.component.widget.TitleCenterToolbar {

    public TitleCenterToolbar(Context context) {
        super(context);
    }

    public TitleCenterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
