/*
 * Holds one play queue row and turns user actions on it into MusicPlayService calls. The menu icon
 * removes the row's music, a tap elsewhere plays the row's adapter position, and pressing the
 * album image starts a drag through the fragment's ItemTouchHelper. QueueAdapter sets music at
 * bind time. While the row is dragged it is tinted, and afterwards its background comes from the
 * play skin.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.OnItemSelectListener;
import com.lb.library.ColorUtils;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class QueueItemHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener, OnItemSelectListener {
	ImageView albumView, menuView;
	TextView titleView, artistView;
	PlayStateView stateView;
	final PlayQueueFragment owner;
	Music music;

	public QueueItemHolder(PlayQueueFragment owner, View itemView) {
		super(itemView);
		this.owner = owner;
		this.albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
		this.menuView = (ImageView) itemView.findViewById(R.id.music_item_menu);
		this.titleView = (TextView) itemView.findViewById(R.id.music_item_title);
		this.artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
		this.stateView = (PlayStateView) itemView.findViewById(R.id.music_item_state);
		// The playing indicator takes the play skin's theme color and starts from its reset state.
		this.stateView.setColor(owner.skin.themeColor);
		this.stateView.reset();

		this.itemView.setOnClickListener(this);
		ViewUtils.setBackground(this.itemView, ColorUtils.createSelector(0x0dffffff, 0x0d000000));
		this.menuView.setOnClickListener(this);
		this.albumView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == menuView) {
			// Removal passes the Music bound in onBindViewHolder, while playback passes
			// getAdapterPosition.
			MusicPlayService.removeMusic(owner.activity, music);
		} else {
			MusicPlayService.playAt(owner.activity, getAdapterPosition());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the album image starts dragging the item
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			owner.itemTouchHelper.startDrag(this);
			// Returning true consumes the down event; any other action is left unconsumed.
			return true;
		}
		return false;
	}

	@Override
	public void onItemSelected() {
		itemView.setBackgroundColor(0x80cccccc);
	}

	@Override
	public void onItemClear() {
		ViewUtils.setBackground(itemView, owner.skin.getItemBackground());
	}

}
