/*
 * Confirmation dialog with a title and message whose text, labels and listeners may be set before
 * or after it is first shown. Setters store values in fields and also update the views when those
 * already exist. onCreate, which runs on first show, inflates the layout and applies whatever was
 * stored. Type 2 reduces the dialog to a single positive button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.k3.yoduo.R;

/**
 * 确认提示对话框
 */
public class ConfirmDialog extends Dialog {

	/**
	 * Type 2 hides the negative button and the divider; any other value keeps both buttons.
	 */
	private int type;
	private CharSequence title;
	private CharSequence positiveText;
	private CharSequence negativeText;
	private CharSequence message;
	private View.OnClickListener negativeListener;
	private View.OnClickListener positiveListener;

	private TextView titleView;
	private TextView messageView;
	private View divider;
	private Button negativeButton;
	private Button positiveButton;

	/**
	 * Creates a dialog window that uses the default dialog theme.
	 * 
	 * @param context
	 *            The context the dialog is to run it.
	 */
	public ConfirmDialog(Context context, int type, CharSequence title, CharSequence message) {
		this(context, R.style.CommonDialog, type, title, message);
	}

	public ConfirmDialog(Context context, int theme, int type, CharSequence title, CharSequence message) {
		super(context, theme);
		this.type = type;
		this.title = title;
		this.message = message;
	}

	public void setNegativeButton(int textId, android.view.View.OnClickListener listener) {
		negativeText = getContext().getResources().getString(textId);
		negativeListener = listener;
		// Views are null until onCreate, so before that only the stored text and listener are kept
		// for onCreate to apply.
		if (negativeButton != null) {
			negativeButton.setText(textId);
			negativeButton.setOnClickListener(listener);
		}
	}

	public void setPositiveButton(int textId, android.view.View.OnClickListener listener) {
		positiveText = getContext().getResources().getString(textId);
		this.positiveListener = listener;

		if (positiveButton != null) {
			positiveButton.setText(textId);
			positiveButton.setOnClickListener(listener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCancelable(true);
		setCanceledOnTouchOutside(false);

		setContentView(R.layout.dialog_exit);

		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		messageView = (TextView) findViewById(R.id.tv_dialog_message);
		negativeButton = (Button) findViewById(R.id.btn_dialog_negative);
		divider = findViewById(R.id.dialog_line);
		positiveButton = (Button) findViewById(R.id.btn_dialog_positive);

		// An empty or null title hides the title view rather than leaving a blank row.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		messageView.setText(message);

		if (!TextUtils.isEmpty(positiveText))
			positiveButton.setText(positiveText);

		if (!TextUtils.isEmpty(negativeText))
			negativeButton.setText(negativeText);

		// Without a supplied listener a button just dismisses. A supplied listener replaces that
		// behaviour, so it must close the dialog itself when needed, as DialogFactory's wrappers
		// do.
		if (negativeListener != null) {
			negativeButton.setOnClickListener(negativeListener);
		} else {
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		if (positiveListener != null) {
			positiveButton.setOnClickListener(positiveListener);
		} else {
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		// type 2: single button only
		if (type == 2) {
			divider.setVisibility(View.GONE);
			negativeButton.setVisibility(View.GONE);
			// The one remaining button gets a background drawn for a lone button.
			positiveButton.setBackgroundResource(R.drawable.dialog_btn_single_bg);
		}

		Window window = getWindow();
		// Stretches the window to full width, with its height fitting the content.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getResources().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		// Once the view exists, the title is shown even if the new text is empty, unlike the
		// emptiness check in onCreate.
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

}
