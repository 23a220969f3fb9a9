/*
 * Builds two rows, list and grid, tagged with their mode numbers 0 and 1. The row matching the
 * mode stored for this type gets a checked icon tinted with the skin colour. A click saves the
 * chosen mode for this type, applies it to an AlbumFragment found in the activity's fragment
 * manager and closes the popup.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.fragment.AlbumFragment;
import com.prisario.music.util.AppConfig;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** "View as" list (0) or grid (1) for a set type; stored per type and applied to the open AlbumFragment. */
public final class ViewAsPopup extends SortPopup {
	private final int type;

	public ViewAsPopup(Activity activity, int type) {
		super(activity);
		this.type = type;
	}

	@Override
	protected View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_view_as, null);
		int mode = AppConfig.getInstance().getViewMode(this.type);
		// The array index is the mode value, so mode 0 checks the list row and mode 1 the grid
		// row.
		int[] ids = new int[]{R.id.view_as_list, R.id.view_as_grid};
		for (int i = 0; i < ids.length; i++) {
			TextView textView = (TextView) view.findViewById(ids[i]);
			Drawable drawable = activity.getResources().getDrawable(mode == i ? R.drawable.ic_rect_checked : R.drawable.ic_rect_unchecked);
			// Only the checked icon is tinted; the unchecked one keeps its own colour.
			if (mode == i) drawable.setColorFilter(this.skin.getColorFilter());
			drawable.setBounds(0, 0, getIconSize(), getIconSize());
			textView.setCompoundDrawables(null, null, drawable, null);
			textView.setTag(Integer.valueOf(i));
			textView.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		int mode = ((Integer) view.getTag()).intValue();
		AppConfig.getInstance().setViewMode(this.type, mode);
		AlbumFragment shown = null;
		for (Fragment fragment : ((FragmentActivity) this.activity).getSupportFragmentManager().getFragments()) {
			// The loop keeps the last AlbumFragment in the list, not the first; if there is none,
			// only the stored setting changes.
			if (fragment instanceof AlbumFragment) shown = (AlbumFragment) fragment;
		}
		if (shown != null) shown.updateLayoutManager(mode);
		this.popup.dismiss();
	}
}
