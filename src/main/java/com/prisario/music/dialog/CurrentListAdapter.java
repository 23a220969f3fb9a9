/*
 * Feeds the current play queue into a list, reading the track list, the playing track and the
 * theme straight from the owning CurrentListDialog. Each row shows the title and " - artist",
 * draws the row equal to the dialog's current track in the theme color, and wires its remove
 * button to that row's track.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class CurrentListAdapter extends BaseAdapter {
	final CurrentListDialog dialog;
	private int artistColor;
	private LayoutInflater inflater;
	private int titleColor;

    public CurrentListAdapter(CurrentListDialog currentListDialog) {
		dialog = currentListDialog;
		inflater = LayoutInflater.from(currentListDialog.activity);
		// These are fixed ARGB ints for rows that are not playing. getView sets them again on
		// every bind, so a recycled row that was highlighted loses the theme color.
		titleColor = -12763843;
		artistColor = -8488061;
	}

	private Music getMusic(int i) {
		return (Music) dialog.musics.get(i);
	}

	@Override
	public final int getCount() {
		// musics is null until the dialog's onCreateView has loaded the queue, so the list reports
		// zero rows until then.
		if (dialog.musics != null) {
			return dialog.musics.size();
		}
		return 0;
	}

	@Override
	public final Object getItem(int i) {
		return getMusic(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		CurrentListHolder holder;
		// Only a newly inflated row looks up its three child views and caches them in a holder. A
		// recycled view carries its holder in the tag.
		if (view == null) {
			view = inflater.inflate(
					R.layout.dialog_current_list_item,null);
			holder = new CurrentListHolder(this);
			holder.title = ((TextView) view
					.findViewById(R.id.current_list_music_title));
			holder.artist = ((TextView) view
					.findViewById(R.id.current_list_music_artist));
			holder.removeButton = view.findViewById(R.id.current_list_remove);
			view.setTag(holder);
		} else {
			holder = (CurrentListHolder) view.getTag();
		}
		Music music = getMusic(i);
		// The playing track is highlighted with the theme color.
		if (dialog.music != null && dialog.music.equals(music)) {
			holder.title.setTextColor(dialog.theme.themeColor);
			holder.artist.setTextColor(dialog.theme.themeColor);
		} else {
			holder.title.setTextColor(titleColor);
			holder.artist.setTextColor(artistColor);
		}
		holder.title.setText(music.getTitle());
		holder.artist.setText(" - " + music.getArtist());
		// A fresh listener on each bind ties the button to the track shown now, so a recycled row
		// never removes the track it showed before.
		holder.removeButton.setOnClickListener(new RemoveClickListener(this,
				music));
		return view;
	}
}
