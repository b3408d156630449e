/*
 * Subclass that adds nothing: it builds the same decoration, and topSpace stays unset unless a
 * caller sets it.
 */
package com.qualedex.application.widget;

import android.content.Context;

/**
 * Product grid gaps for lists without a floating header (no top space).
 */
public class ProductDividerItemDecorationExt extends ProductDividerItemDecoration {

    public ProductDividerItemDecorationExt(Context context, int spaceDp) {
        super(context, spaceDp);
    }
}
