// Stand-in for the maker's utility library com.lb.library: one shared progress dialog.
package com.lb.library.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressDialogHelper {
	private static ProgressDialog dialog;

	public static void show(Context context, String message) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
	}

	public static void dismiss(Activity activity) {
		dismiss();
	}
}
