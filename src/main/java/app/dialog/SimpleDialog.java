/*
 * Provides a general two-button confirm dialog whose title, message, button texts and listeners
 * can be set before or after it is shown. Each setter stores its value in a field and also pushes
 * it to the view when that view exists. onCreate finds the views and copies the stored values onto
 * them. A button without a listener just dismisses the dialog. buttonMode 2 hides the negative
 * button and the divider.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.k3.yoduo.R;

public class SimpleDialog extends Dialog {

    /**
     * Only 2 is checked; any other value shows both buttons.
     */
    private int buttonMode = 0;// 2:只显示确定按钮
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private CharSequence title;
    private CharSequence message;
    private CharSequence negativeText;
    private CharSequence positiveText;
    /**
     * The view fields stay null until onCreate runs, so setters called earlier only store values,
     * and onCreate applies them.
     */
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private View dividerView;

    /**
     * Title and message stay null here, so unless they are set later, onCreate hides the title and
     * shows an empty message.
     */
    public SimpleDialog(Context context, int buttonMode) {
        super(context, R.style.CommonDialog);
        this.buttonMode = buttonMode;
    }

    public SimpleDialog(Context context, int buttonMode, CharSequence title, CharSequence message) {
        // Uses the same CommonDialog theme as the two-argument constructor.
        this(context, R.style.CommonDialog, buttonMode, title, message);
    }

    public SimpleDialog(Context context, int theme, int buttonMode, CharSequence title, CharSequence message) {
        super(context, theme);
        this.buttonMode = buttonMode;
        this.title = title;
        this.message = message;
    }

    public void setMessage(int resId) {

        // Resolves the resource to a String, which then goes through the CharSequence overload.
        setMessage(getContext().getResources().getString(resId));
    }

    /**
     * Same body as the CharSequence overload, so span styling in the message is kept.
     */
    public void setMessage(SpannableString message) {

        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    public void setMessage(CharSequence message) {

        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {

        // Text is resolved now so onCreate can apply it later as a CharSequence when the button
        // does not exist yet.
        this.negativeText = getContext().getResources().getString(textId);
        this.negativeListener = listener;
        if (this.negativeButton != null) {
            this.negativeButton.setText(textId);
            this.negativeButton.setOnClickListener(listener);
        }
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {

        this.negativeText = text;
        this.negativeListener = listener;
        if (this.negativeButton != null) {
            this.negativeButton.setText(text);
            this.negativeButton.setOnClickListener(listener);
        }
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {

        this.positiveText = getContext().getResources().getString(textId);
        this.positiveListener = listener;
        if (this.positiveButton != null) {
            this.positiveButton.setText(textId);
            this.positiveButton.setOnClickListener(listener);
        }
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {

        this.positiveText = text;
        this.positiveListener = listener;
        if (this.positiveButton != null) {
            this.positiveButton.setText(text);
            this.positiveButton.setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The back key closes the dialog, but taps outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_simple);
        this.titleView = ((TextView) findViewById(R.id.tv_dialog_title));
        this.messageView = ((TextView) findViewById(R.id.tv_dialog_message));
        this.negativeButton = ((Button) findViewById(R.id.btn_dialog_negative));
        this.dividerView = findViewById(R.id.dialog_line);
        this.positiveButton = ((Button) findViewById(R.id.btn_dialog_positive));
        // A null or empty title hides the title view instead of leaving a blank row.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        this.messageView.setText(this.message);
        // Without stored text, each button keeps the text from the layout.
        if (!TextUtils.isEmpty(this.positiveText)) {
            this.positiveButton.setText(this.positiveText);
        }

        if (!TextUtils.isEmpty(this.negativeText)) {
            this.negativeButton.setText(this.negativeText);
        }

        // A supplied listener replaces the default dismiss, so it must call dismiss itself if the
        // dialog should close.
        if (this.negativeListener != null) {
            this.negativeButton.setOnClickListener(this.negativeListener);
        } else {
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        if (this.positiveListener != null) {
            this.positiveButton.setOnClickListener(this.positiveListener);
        } else {
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // Single-button mode swaps the positive button's background for one drawn to fill the row
        // alone.
        if (this.buttonMode == 2) {
            this.dividerView.setVisibility(View.GONE);
            this.negativeButton.setVisibility(View.GONE);
            this.positiveButton.setBackgroundResource(R.drawable.dialog_btn_single_bg);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string and routes it through the CharSequence overload so the custom title
        // view is used.
        setTitle(getContext().getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {

        // Unlike onCreate, this always makes the title visible once the view exists, even for
        // empty text.
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
    }
}
