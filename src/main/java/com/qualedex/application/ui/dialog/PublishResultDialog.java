/*
 * Formats each shop's publish outcome as one line of an AlertDialog message and calls the
 * constructor's listener when the dialog closes.
 */
package com.qualedex.application.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qualedex.application.http.model.PublishResultResponse;

import java.util.List;

/** Shows the per-shop result of a fast publish; closing it calls onDismiss. */
public class PublishResultDialog {
    private final Activity activity;
    private final OnDismissListener listener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public PublishResultDialog(Activity activity, OnDismissListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showResult(List<PublishResultResponse> results) {
        StringBuilder text = new StringBuilder();
        // A null list shows an empty message. For example, two results give two lines, each
        // holding the shop title, a full-width colon and the message.
        if (results != null) {
            for (PublishResultResponse r : results) {
                text.append(r.getShop_title()).append("：").append(r.getMsg()).append('\n');
            }
        }
        new AlertDialog.Builder(activity).setTitle("发布结果").setMessage(text).setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        listener.onDismiss();
                    }
                }).show();
    }
}
