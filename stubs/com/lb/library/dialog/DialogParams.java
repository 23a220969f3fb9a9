// Stand-in for the maker's utility library com.lb.library: look and buttons of a message or input dialog.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;

public class DialogParams {
	public int width;
	public int height;
	public Drawable background;
	public boolean cancelable;
	public boolean canceledOnTouchOutside;
	public float dimAmount;
	public String title;
	public int titleTextSize;
	public int titleColor;
	public String message;
	public int messageTextSize;
	public int messageColor;
	public View contentView;
	public int buttonTextSize;
	public String positiveButtonText;
	public DialogInterface.OnClickListener positiveButtonListener;
	public Drawable positiveButtonBackground;
	public int positiveButtonTextColor;
	public String negativeButtonText;
	public DialogInterface.OnClickListener negativeButtonListener;
	public Drawable negativeButtonBackground;
	public int negativeButtonTextColor;
	Dialog dialog;

	final LinearLayout createLayout(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackground(background);
		if (title != null) {
			root.addView(createText(context, title, titleTextSize, titleColor));
		}
		return root;
	}

	final TextView createText(Context context, String text, int textSize, int color) {
		TextView view = new TextView(context);
		int padding = DensityUtils.dp2px(context, 16f);
		view.setPadding(padding, padding, padding, padding);
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setTextColor(color);
		return view;
	}

	/** A button that hands the click to listener, or just closes the dialog without one. */
	final TextView createButton(Context context, String text, int color, Drawable bg, int textSize,
			final DialogInterface.OnClickListener listener, final int which) {
		TextView view = createText(context, text, textSize, color);
		view.setGravity(Gravity.CENTER);
		view.setBackground(bg);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					dialog.dismiss();
				}
			}
		});
		return view;
	}

	final void showDialog(Activity activity, View content) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(width, height);
		window.setDimAmount(dimAmount);
		dialog.show();
	}
}
