/*
 * Shows the player's play queue as a full-screen list and keeps it in step with playback.
 * onCreateView pulls the queue, its track list and the current track from the application player,
 * builds the adapter, and adds the dialog to the application's listener list; onDestroy removes
 * it. The queue and track callbacks re-read that state and redraw the list. Tapping a row plays
 * that position, and the header buttons close the dialog, open a confirm dialog, or ask the play
 * service to change the play mode.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayQueue;
import com.prisario.music.service.MusicPlayService;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;

public final class CurrentListDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MusicStateListener {

	public static CurrentListDialog newInstance() {
		return new CurrentListDialog();
	}
	private ListView listView;
	private CurrentListAdapter adapter;
	private PlayQueue queue;
	private TextView titleView;
	private ImageView modeView;
	private String title;

	/**
	 * CurrentListAdapter reads this for its row count, its items and the highlight comparison, so
	 * it stays package-private.
	 */
	ArrayList musics;
	Music music;
	final com.prisario.music.model.skin.SkinConfig theme = MyApplication.instance.skin;

	/**
	 * indexOf gives -1 when the current track is not in the list. Index 0 also leaves the
	 * selection as it is, so only a positive index scrolls.
	 */
	private void scrollToCurrent() {
		if (music != null && musics != null) {
			int index = musics.indexOf(music);
			if (index > 0) {
				listView.setSelection(index);
			}
		}
	}

	private void updateTitle() {
		// Mode value 0 shows the bare mode name. Any other mode appends the queue size through the
		// music_queue format string, for example with 12 as the argument for a 12-track queue.
		if (queue.getPlayMode().getValue() != 0) {
			titleView.setText(title + " " + getString(R.string.music_queue,
					Integer.valueOf(adapter.getCount())));
		} else {
			titleView.setText(title);
		}
	}

	@Override
	protected final boolean isFullScreen()
	{
		return true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_current_list,null);
		listView = (ListView) view.findViewById(R.id.current_list_listview);
		titleView = ((TextView) view.findViewById(R.id.current_list_title));
		modeView = (ImageView) view.findViewById(R.id.current_list_mode);
		queue = MyApplication.instance.getPlayer().getPlayQueue();
		musics = queue.getMusicList();
		music = queue.getCurrentMusic();
		adapter = new CurrentListAdapter(this);
		listView.setAdapter(adapter);
		// This has to run after queue and adapter are assigned, because updateMode reads the play
		// mode and updateTitle calls adapter.getCount().
		updateMode();
		view.findViewById(R.id.current_list_close).setOnClickListener(this);
		view.findViewById(R.id.current_list_delete).setOnClickListener(this);
		modeView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		scrollToCurrent();
		// The dialog registers last, once every view exists, because the callbacks touch listView
		// and the adapter. The matching removal is in onDestroy.
		MyApplication.instance.listeners.add(this);
		return view;
	}

	@Override
	public final void onDestroy() {
		MyApplication.instance.listeners.remove(this);
		super.onDestroy();
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
		// Row positions match queue indexes one to one, because the adapter reads musics by
		// position.
		MusicPlayService.playAt(activity, i);
	}

	@Override
	public final void onPlayModeChanged(int i) {
	}

	@Override
	public final void onProgressChanged() {
	}

	@Override
	public final void onQueueChanged() {
		// Re-reads the list from the queue instead of keeping the old reference, then scrolls to
		// the current track again and refreshes the count in the title.
		musics = queue.getMusicList();
		adapter.notifyDataSetChanged();
		scrollToCurrent();
		updateTitle();
	}

	@Override
	public final void onListChanged() {
	}

	@Override
	public final void onMusicChanged(Music music) {
		this.music = music;
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onStateChanged(boolean z) {
	}

	@Override
	public final void updateMode() {
		// Runs from onCreateView and as a listener callback. It caches the mode name in title
		// before updateTitle uses it.
		modeView.setImageResource(queue.getPlayMode().getIconRes());
		title = activity.getString(queue.getPlayMode().getNameRes());
		updateTitle();
	}

	@Override
	public final void onSettingsChanged() {
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.current_list_close:
			dismiss();
			return;
		case R.id.current_list_delete:
			ConfirmDialog.newModeDialog(3).show(getChildFragmentManager(), null);
			return;
		case R.id.current_list_mode:
			MusicPlayService.sendAction( activity,
					"opraton_action_change_mode");
			return;
		default:
			return;
		}
	}

}
