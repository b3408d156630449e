/*
 * Builds the new-version dialog from the arguments set in newInstance, with the version in the
 * title and the changelog as the message. A forced update cannot be cancelled and has no negative
 * button. The positive button's handler is installed after the dialog shows and replaces the
 * default one, so the update listener runs and the dialog is not closed automatically.
 */
package com.qualedex.application.ui.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** Tells of a new version; "update" goes to the store, "later" is absent when the update is forced. */
public class UpdateDialogFragment extends DialogFragment {
    /**
     * Set by the host. Without it, "later" only closes the dialog and "update" does nothing.
     */
    private OnUpdateClickListener listener;

    public interface OnUpdateClickListener {
        void onUpdateClick();

        void onCancel();
    }

    public static UpdateDialogFragment newInstance(String versionName, String changelog, boolean force) {
        UpdateDialogFragment f = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putString("version", versionName);
        args.putString("changelog", changelog);
        args.putBoolean("force", force);
        f.setArguments(args);
        return f;
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        boolean force = args.getBoolean("force");
        // When forced, back and outside touches cannot dismiss the dialog.
        setCancelable(!force);
        // The positive button starts with a null listener, which is replaced in onShow below.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle("发现新版本 " + args.getString("version"))
                .setMessage(args.getString("changelog"))
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // the listener decides whether the dialog closes (a forced update keeps it open)
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns the button only once the dialog is shown, which is why this
                // runs in onShow.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUpdateClick();
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
