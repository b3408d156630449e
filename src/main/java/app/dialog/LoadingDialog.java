package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.k3.yoduo.R;

/**
 * Loading对话框
 */
public class LoadingDialog extends Dialog {

	private TextView tipsView;

	private ProgressBar progressBar;

	/**
	 * Creates a dialog window that uses the default dialog theme.
	 * 
	 * @param context
	 *            The context the dialog is to run it.
	 */
	public LoadingDialog(Context context) {
		this(context, R.style.CommonDialog);
	}

	/**
	 * Creates a dialog window that uses a custom dialog style.
	 * 
	 * @param context
	 *            The context the dialog is to run it.
	 * @param theme
	 *            A style resource describing the theme to use for the window.
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);

		// Views are built in the constructor, so showTips works before the dialog is shown.
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_loading);
		tipsView = (TextView) findViewById(R.id.dialog_tips_msg);
		progressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);
	}

	/**
	 * Makes the tip visible. Nothing in this class hides it again.
	 */
	public void showTips(CharSequence msg) {
		if (tipsView != null) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
