/*
 * The same grid as MoreAppAdapter under a separate type; it adds nothing.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;

/**
 * 更多铺货渠道宫格适配器
 */
public class FeedsAdapter extends MoreAppAdapter {

    public FeedsAdapter(Context context) {
        super(context);
    }
}
