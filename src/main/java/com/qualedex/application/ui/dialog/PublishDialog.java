/*
 * Shows a product's publish targets as a titled list in a platform AlertDialog and reports the
 * tapped entry to an optional listener.
 */
package com.qualedex.application.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qualedex.application.model.Product;

import java.util.List;

/** Lists the publish targets of a product; a tap reports its position and entry. */
public class PublishDialog {
    private final Activity activity;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, Product.PublishBean bean);
    }

    public PublishDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(final List<Product.PublishBean> list) {
        String[] titles = new String[list.size()];
        // Titles are built in list order, so the dialog's which index points straight back into
        // list; list must be non-null.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = list.get(i).getTitle();
        }
        new AlertDialog.Builder(activity).setTitle("发布到").setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // With no listener set, a tap just closes the dialog.
                if (listener != null) {
                    listener.onItemClick(which, list.get(which));
                }
            }
        }).show();
    }
}
