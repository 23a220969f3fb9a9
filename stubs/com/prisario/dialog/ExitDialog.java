// Stand-in for the maker's exit dialog com.prisario.dialog.ExitDialog: a plain confirm dialog.
package com.prisario.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public final class ExitDialog {
	/** Asks whether to exit; "OK" calls listener, which does the exit. */
	public static void show(Activity activity, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.slidingmenu_exit)
				.setMessage(R.string.stubs_exit_message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
