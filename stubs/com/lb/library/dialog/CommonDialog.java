// Stand-in for the maker's utility library com.lb.library: a message or input dialog with its buttons.
package com.lb.library.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.LinearLayout;

public final class CommonDialog {
	/** The buttons call their listeners without closing the dialog; the listener decides. */
	public static void show(Activity activity, DialogParams params) {
		LinearLayout root = params.createLayout(activity);
		if (params.message != null) {
			root.addView(params.createText(activity, params.message, params.messageTextSize, params.messageColor));
		}
		if (params.contentView != null) {
			root.addView(params.contentView, new LinearLayout.LayoutParams(-1, -2));
		}
		LinearLayout buttons = new LinearLayout(activity);
		if (params.negativeButtonText != null) {
			buttons.addView(params.createButton(activity, params.negativeButtonText, params.negativeButtonTextColor,
					params.negativeButtonBackground, params.buttonTextSize, params.negativeButtonListener,
					DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, -2, 1f));
		}
		if (params.positiveButtonText != null) {
			buttons.addView(params.createButton(activity, params.positiveButtonText, params.positiveButtonTextColor,
					params.positiveButtonBackground, params.buttonTextSize, params.positiveButtonListener,
					DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, -2, 1f));
		}
		root.addView(buttons);
		params.showDialog(activity, root);
	}

	public static void dismiss(Activity activity, DialogParams params) {
		params.dialog.dismiss();
	}
}
