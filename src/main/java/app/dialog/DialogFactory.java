/*
 * Static builders that return ready-to-show confirmation, single-button, titled and permission
 * dialogs. Most of them wrap each caller listener in a click handler that first dismisses the
 * dialog and then calls the listener only when it is non-null, so passing null gives a button that
 * just closes. The resource-id variants resolve strings through getString and delegate to a
 * string-based builder where one exists. Two-button builders pass type 1 to the dialog
 * constructors, and single-button builders pass type 2.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogFactory {

    /**
     * 创建双按钮确认框
     * @param context
     * @param title
     * @param message
     * @param positiveTextId 正确按钮
     * @param positiveListener 确认事件
     * @param negativeTextId 取消按钮
     * @param negativeListener 取消事件
     * @return
     */
    public static Dialog createConfirmDialog(Context context, String title, String message, int positiveTextId, final View.OnClickListener positiveListener, int negativeTextId,
                                             final View.OnClickListener negativeListener) {
        // ConfirmDialog keeps texts and listeners until its onCreate, so setting the buttons here
        // before show is enough for them to appear.
        final ConfirmDialog dialog = new ConfirmDialog(context, 1, title, message);

        // Matches the setting that ConfirmDialog.onCreate applies on first show, so touches
        // outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);

        // The wrapper dismisses first and then forwards the click, so the caller's listener runs
        // after the dismiss request and never has to close the dialog itself.
        dialog.setNegativeButton(negativeTextId, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (negativeListener != null)
                    negativeListener.onClick(v);

            }
        });

        // The positive wrapper mirrors the negative one: dismiss, then call positiveListener if it
        // is set.
        dialog.setPositiveButton(positiveTextId, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (positiveListener != null)
                    positiveListener.onClick(v);

            }
        });

        // Returned without being shown; the caller decides when to call show.
        return dialog;
    }

    /**
     * Create dual button dialog with custom button texts.
     *
     * @param message      message
     * @param title        title
     * @param listenerText the listener text
     * @param listener     the listener
     * @return Dialog
     */
    public static Dialog createCustomButtonDialog(Context context, String listenerText, final View.OnClickListener listener, String negativeText,
                                                  final View.OnClickListener negativeListener, String title, String message) {
        // Texts arrive here as plain strings with no resource lookup, unlike the resource-id
        // builders.
        final SimpleDialog dialog = new SimpleDialog(context, 1);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Both buttons close the dialog before forwarding, so null listeners give plain close
        // buttons.
        dialog.setPositiveButton(listenerText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        dialog.setNegativeButton(negativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });

        return dialog;
    }

    /**
     * Create dual button dialog.
     *
     * @param message          the message
     * @param title            the title
     * @param positiveTextId
     * @param positiveListener the positiveListener
     * @param negativeTextId
     * @param negativeListener the negativeListener
     * @return Dialog
     */
    public static Dialog createDualButtonDialog(Context context, String title, String message, int positiveTextId,
                                                final View.OnClickListener positiveListener, int negativeTextId,
                                                final View.OnClickListener negativeListener) {

        // Title and message go to the constructor here, while the titled builders set them
        // afterwards through setTitle and setMessage.
        final SimpleDialog dialog = new SimpleDialog(context, 1, title, message);

        // createCustomButtonDialog, createInfoDialog and the two titled builders don't make this
        // call, so they keep whatever setting the dialog applies itself.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setNegativeButton(negativeTextId, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (negativeListener != null)
                    negativeListener.onClick(v);

            }
        });

        dialog.setPositiveButton(positiveTextId, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (positiveListener != null)
                    positiveListener.onClick(v);

            }
        });

        return dialog;
    }

    /**
     * 信息提示
     */
    public static Dialog createInfoDialog(Context context, String positiveText, final View.OnClickListener positiveListener,
                                          String title, String message) {
        // Type 2 is the value the single-button builders pass, and only a positive button is
        // configured.
        final SimpleDialog dialog = new SimpleDialog(context, 2);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setPositiveButton(positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    /**
     * 单按钮
     */
    public static Dialog createSingleButtonDialog(Context context, String title, String message, int positiveTextId,
                                                  final View.OnClickListener positiveListener) {

        // Passes the title and message to the constructor and sets up only the positive button.
        final SimpleDialog dialog = new SimpleDialog(context, 2, title, message);

        dialog.setCanceledOnTouchOutside(false);

        // With a null listener, this single button simply closes the dialog.
        dialog.setPositiveButton(positiveTextId, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (positiveListener != null)
                    positiveListener.onClick(v);

            }
        });

        return dialog;
    }

    public static Dialog createSingleButtonResDialog(Context context, int titleId, String message, int positiveTextId,
                                                     final View.OnClickListener positiveListener) {
        // Resolves the title string id, then builds the dialog exactly as createSingleButtonDialog
        // does, passing the message through unchanged.
        return createSingleButtonDialog(context, getString(context, titleId), message, positiveTextId, positiveListener);
    }

    /**
     * 双按钮
     */
    public static Dialog createResourceDialog(Context context, int titleId, int messageId, int positiveTextId,
                                              final View.OnClickListener positiveListener, int negativeTextId,
                                              final View.OnClickListener negativeListener) {
        // Both the title and message ids are resolved first, so a missing resource fails here
        // before any dialog is created.
        return createDualButtonDialog(context, getString(context, titleId), getString(context, messageId), positiveTextId,
                positiveListener, negativeTextId, negativeListener);
    }

    public static Dialog createTitledDialog(Context context, int positiveTextId,
                                            final View.OnClickListener positiveListener, int negativeTextId,
                                            final View.OnClickListener negativeListener, String title, String message) {
        // Builds the two-button dialog from the type alone, then sets the title and message
        // afterwards from strings.
        final SimpleDialog dialog = new SimpleDialog(context, 1);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        // The negative button is wired the same way, so either button always closes the dialog.
        dialog.setNegativeButton(negativeTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    public static Dialog createTitledResourceDialog(Context context, int positiveTextId,
                                                    final View.OnClickListener positiveListener, int negativeTextId,
                                                    final View.OnClickListener negativeListener, int titleId, int messageId) {
        final SimpleDialog dialog = new SimpleDialog(context, 1);
        // Here the title and message ids go straight to the dialog's own int setters rather than
        // through getString.
        dialog.setTitle(titleId);
        dialog.setMessage(messageId);
        dialog.setPositiveButton(positiveTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        dialog.setNegativeButton(negativeTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    /**
     * 权限申请提示框
     *
     * @param message
     * @return
     */
    public static Dialog createPermissionDialog(Context context, String title, String message) {
        // The dialog is made cancelable by back and by touches outside, but
        // PermissionTipsDialog.onCreate, which runs on first show, sets outside-touch cancelling
        // back to false.
        Dialog dialog = new PermissionTipsDialog(context, title, message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Throws Resources.NotFoundException for an unknown id. Every resource-id builder except
     * createTitledResourceDialog routes its lookups through this method.
     */
    private static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
