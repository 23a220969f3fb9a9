/*
 * Lists the songs of the set passed in the intent as a multiple-choice list, keeps the select-all
 * box in step with the checks, and hands the checked songs to a playlist dialog or a delete
 * confirmation. refreshData rebuilds the list from DataManager and clears every check, so it must
 * run only after onCreate has found the views. List positions match indexes in musics, which is
 * how checks map back to songs.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;

/**
 * Batch edit of the songs of the set in the intent extra "set": check songs (or all of them),
 * then add them to a playlist or delete them.
 */
public final class ActivityEdit extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private MusicSet set;
	/**
	 * Songs in list order, so position i of the list is musics.get(i); it must be replaced
	 * together with the adapter.
	 */
	private ArrayList musics;
	private ListView listView;
	private CheckBox selectAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		set = (MusicSet) getIntent().getSerializableExtra("set");
		((TextView) findViewById(R.id.edit_title)).setText(set.getName());
		listView = (ListView) findViewById(R.id.edit_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);
		selectAll = (CheckBox) findViewById(R.id.edit_select_all);
		selectAll.setOnClickListener(this);
		findViewById(R.id.edit_back).setOnClickListener(this);
		findViewById(R.id.edit_add).setOnClickListener(this);
		findViewById(R.id.edit_delete).setOnClickListener(this);
		refreshData();
	}

	/** Reloads the set's songs and clears the checks. */
	public void refreshData() {
		musics = DataManager.getInstance().getMusicList(set);
		ArrayList titles = new ArrayList();
		for (Object music : musics) {
			titles.add(((Music) music).getTitle());
		}
		// Old checks would otherwise stay at their positions and mark different songs once the
		// list is rebuilt.
		listView.clearChoices();
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, titles));
		selectAll.setChecked(false);
	}

	private ArrayList getCheckedMusics() {
		ArrayList checked = new ArrayList();
		// The array holds only positions that were toggled; get(i) yields false for the others.
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		for (int i = 0; i < musics.size(); i++) {
			if (positions.get(i)) {
				checked.add(musics.get(i));
			}
		}
		return checked;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The box is ticked only when every row is checked; for example, 3 of 4 checked leaves it
		// clear.
		selectAll.setChecked(listView.getCheckedItemCount() == musics.size());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.edit_back:
				finish();
				return;
			case R.id.edit_select_all:
				for (int i = 0; i < musics.size(); i++) {
					// Applies the box's new state to every row, checking all of them or clearing
					// all of them.
					listView.setItemChecked(i, selectAll.isChecked());
				}
				return;
			default:
				// The add and delete buttons both end up here; with no songs checked, only a toast
				// shows.
				ArrayList checked = getCheckedMusics();
				if (checked.isEmpty()) {
					ToastUtils.show(this, R.string.playlists_none_selected);
				} else if (view.getId() == R.id.edit_add) {
					AddToPlaylistDialog.newInstance(checked).show(getSupportFragmentManager(), null);
				} else {
					// Every id other than edit_add that reaches this branch opens the delete
					// confirmation.
					ConfirmDialog.newMusicsDialog(checked).show(getSupportFragmentManager(), null);
				}
		}
	}
}
