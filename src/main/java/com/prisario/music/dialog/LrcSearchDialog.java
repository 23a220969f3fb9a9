/*
 * onCreateView starts a background thread that walks external storage recursively. It collects the
 * paths of .lrc files whose lower-cased name contains the lower-cased song title. The results are
 * posted to the main thread, added to paths, and shown in the list if the fragment is still added,
 * with an empty view when nothing matched. Picking a row stores that path as the song's lyric file
 * in Preferences and asks the host BaseActivity to reload the lyrics.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.util.Preferences;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the .lrc files in storage whose names contain the song's title; the chosen one is bound to
 * the song and the lyrics pages reload.
 */
public final class LrcSearchDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	/**
	 * Filled only on the main thread by the posted runnable; the adapter wraps this list, so a row
	 * position is also its index here.
	 */
	private final ArrayList<String> paths = new ArrayList<String>();
	private Music music;
	private ListView listView;
	private View emptyView;

	public static LrcSearchDialog newInstance(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_lrc_search, null);
		listView = (ListView) view.findViewById(R.id.lrc_search_list);
		emptyView = view.findViewById(R.id.lrc_search_empty);
		listView.setOnItemClickListener(this);
		// Lower-cased once to match the lower-cased file names, so the title "Song" matches "my
		// song.LRC".
		final String title = music.getTitle().toLowerCase();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final ArrayList<String> found = new ArrayList<String>();
				search(Environment.getExternalStorageDirectory(), title, found);
				handler.post(new Runnable() {
					@Override
					public void run() {
						paths.addAll(found);
						// The scan can end after the dialog has closed, so the views are touched
						// only while the fragment is still added.
						if (isAdded()) {
							listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, paths));
							listView.setEmptyView(emptyView);
						}
					}
				});
			}
		}.start();
		return view;
	}

	private static void search(File dir, String title, List<String> found) {
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable directory or an I/O error, which ends that
		// branch instead of throwing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			// Directories are searched before any name check, so a folder whose name ends in .lrc
			// is never added itself.
			if (file.isDirectory()) {
				search(file, title, found);
			} else if (name.endsWith(".lrc") && name.contains(title)) {
				found.add(file.getPath());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Preferences.getInstance().setLrcPath(music.getPath(), paths.get(position));
		((BaseActivity) activity).onLrcChanged();
		dismiss();
	}
}
