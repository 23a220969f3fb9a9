// Stand-in for the maker's utility library com.lb.library: a list dialog with an optional checked row and a cancel button.
package com.lb.library.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public final class ListDialog {
	public static void show(Activity activity, final ListDialogParams params) {
		LinearLayout root = params.createLayout(activity);
		ListView listView = new ListView(activity);
		listView.setDividerHeight(params.dividerHeight);
		final boolean checkable = params.checkedIndex >= 0;
		int layout = checkable ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
		listView.setAdapter(new ArrayAdapter<String>(activity, layout, params.items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
				view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
						new int[]{params.checkedTextColor, params.itemTextColor}));
				view.setPadding(params.itemPadding, params.itemPadding, params.itemPadding, params.itemPadding);
				view.setBackground(params.itemBackground.getConstantState().newDrawable());
				if (checkable && Build.VERSION.SDK_INT >= 21) {
					((CheckedTextView) view).setCheckMarkTintList(ColorStateList.valueOf(params.checkedColor));
				}
				return view;
			}
		});
		if (checkable) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setItemChecked(params.checkedIndex, true);
			listView.setSelection(params.checkedIndex);
		}
		listView.setOnItemClickListener(params.onItemClickListener);
		root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));
		root.addView(params.createButton(activity, activity.getString(android.R.string.cancel), params.cancelTextColor,
				params.cancelBackground, params.itemTextSize, null, DialogInterface.BUTTON_NEGATIVE));
		params.showDialog(activity, root);
	}

	public static void dismiss(Activity activity, ListDialogParams params) {
		params.dialog.dismiss();
	}
}
