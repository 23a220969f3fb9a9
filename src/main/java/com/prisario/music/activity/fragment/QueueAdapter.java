/*
 * Binds the play queue's Music list to rows held by QueueItemHolder and reorders it on drag. On
 * each bind, the row at the queue's current index gets the skin's theme color and a playing state,
 * and every other row gets normal text colors. A move swaps two entries locally, tells
 * MusicPlayService to move them in the playing queue, and rewrites the fragment's counter.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.Collections;
import java.util.List;

final class QueueAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
	private LayoutInflater inflater;
	private List items;
	final PlayQueueFragment fragment;

	public QueueAdapter(PlayQueueFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	protected BaseViewHolder onCreateViewHolder() {
		View convertView = inflater.inflate(R.layout.fragment_play_list_item, null);
		return new QueueItemHolder(fragment, convertView);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder baseviewholder, int position) {
		QueueItemHolder holder = (QueueItemHolder) baseviewholder;
		Music music = (Music) items.get(position);
		holder.music = music;
		holder.titleView.setText(music.getTitle());
		holder.artistView.setText(music.getArtist());
		if (position == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
			holder.titleView.setTextColor(fragment.skin.themeColor);
			holder.artistView.setTextColor(fragment.skin.themeColor);
			holder.stateView.setPlaying(true);
		} else {
			holder.titleView.setTextColor(fragment.skin.getTextColor());
			holder.artistView.setTextColor(fragment.skin.getSecondTextColor());
			holder.stateView.setPlaying(false);
		}
	}

	@Override
	public int getItemCount() {
		// Before setItems is called, the null list counts as empty.
		return items != null ? items.size() : 0;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// A move is dropped when no list has been set, or when either position is at or past the
		// end.
		if (items == null || fromPosition >= getItemCount() || toPosition >= getItemCount()) {
			return;
		}
		Collections.swap(items, fromPosition, toPosition);
		MusicPlayService.moveMusic(fragment.activity, fromPosition, toPosition);
		// The counter position is recomputed from where the current music sits after the swap. If
		// it was at index 0 and is dragged to 1, indexOf gives 1 and the text becomes "(2/n)"; a
		// current music missing from the list gives 0.
		fragment.countView.setText(new StringBuilder(String.valueOf(fragment.title)).append("(").append(items.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1).append("/").append(fragment.adapter.getItemCount()).append(")").toString());
	}
}
