/*
 * Shows the global play queue as a list under a counter that reads the title followed by
 * "(position/total)". The view reads the queue from MyApplication, fills a QueueAdapter, and
 * attaches an ItemTouchHelper that QueueItemHolder uses to drag rows. itemTouchHelper, countView,
 * title, adapter and skin are package-visible because those two classes read them.
 * onMusicListChanged replaces the list, while onMusicChanged only redraws it so the highlight
 * moves to the playing row.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public class PlayQueueFragment extends BaseFragment implements View.OnClickListener {

	private View emptyView;
	TextView countView;
	ItemTouchHelper itemTouchHelper;
	QueueAdapter adapter;
	String title;
	/**
	 * The play skin is taken once, when the fragment is constructed; the adapter and row holders
	 * read their colors from it.
	 */
	SkinConfig skin = MyApplication.instance.skin.getPlaySkin();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_extra, null);
		emptyView = view.findViewById(R.id.layout_list_empty);
		title = activity.getString(R.string.now_playing);
		countView = ((TextView) view.findViewById(R.id.music_play_now_playing));
		view.findViewById(R.id.music_play_clear).setOnClickListener(this);
		view.findViewById(R.id.music_play_save).setOnClickListener(this);
		view.findViewById(R.id.music_play_back).setOnClickListener(this);

		MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		setEmptyViewSkin(emptyView, skin);
		adapter = new QueueAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		// Dragging is started from the item's album image instead of a long press
		DragCallback callback = new DragCallback(null);
		callback.disableLongPressDrag();
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		View titleLayout = view.findViewById(R.id.main_title_layout);
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		ViewUtils.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xcc000000, 0 }));

		// Called last because it needs both adapter and countView, which are set above.
		onMusicListChanged();
		return view;
	}

	@Override
	public void onMusicChanged(Music music) {
		// A null music leaves both the list and the counter unchanged.
		if (music == null) {
			return;
		}
		adapter.notifyDataSetChanged();
		int total = adapter.getItemCount();
		// The position is the 1-based current index: index 2 in a 5-song queue gives "(3/5)". An
		// empty queue shows "(0/0)" whatever the index is.
		int position = total == 0 ? 0 : (MyApplication.instance.getPlayQueue().getCurrentIndex() + 1);
		countView.setText(new StringBuilder(String.valueOf(title)).append("(").append(position).append("/").append(total).append(")").toString());
	}

	@Override
	public void onMusicListChanged() {
		// The adapter keeps the list returned by the play queue, and its onItemMove swaps entries
		// within that list.
		adapter.setItems(MyApplication.instance.getPlayQueue().getMusicList());
		int total = adapter.getItemCount();
		int position = total == 0 ? 0 : (MyApplication.instance.getPlayQueue().getCurrentIndex() + 1);
		countView.setText(new StringBuilder(String.valueOf(title)).append("(").append(position).append("/").append(total).append(")").toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_clear:
			// Clearing is not done here; this only shows a ConfirmDialog built with mode 3.
			ConfirmDialog.newModeDialog(3).show(getFragmentManager(), null);
			break;
		case R.id.music_play_save:
			PlaylistEditDialog.newInstance(null, null, 2).show(getFragmentManager(), null);
			break;
		case R.id.music_play_back:
			activity.onBackPressed();
			break;
		}
	}

}
