/*
 * Holds one song row in AddToListFragment's picker, where tapping a row toggles its selection. The
 * menu button shows the skin's check drawable, and the button's selected flag records whether the
 * song is in the fragment's selectedMusics. Each toggle updates that collection and then calls
 * updateCounter.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class SelectSongHolder extends BaseViewHolder implements View.OnClickListener {
    final AddToListFragment fragment;
    ImageView albumImage;
    TextView artistView;
    /**
     * Assigned from outside this class. onClick adds it to the fragment's selection or removes it.
     */
    Music song;
    ImageView menuButton;
    View splitView;
    TextView titleView;

    public SelectSongHolder(AddToListFragment addToListFragment, View view) {
        super(view);
        this.fragment = addToListFragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitView = view.findViewById(R.id.music_item_splite);
        if (this.splitView != null) {
            this.splitView.setBackgroundColor(addToListFragment.skin.getDividerColor());
        }
        this.itemView.setOnClickListener(this);
        ViewUtils.setBackground(this.itemView, addToListFragment.skin.getItemBackground());
        this.titleView.setTextColor(addToListFragment.skin.getTextColor());
        this.artistView.setTextColor(addToListFragment.skin.getSecondTextColor());
        // The menu button shows a check drawable instead of a menu icon; its selected flag is the
        // row's selection state.
        this.menuButton.setImageDrawable(addToListFragment.skin.getCheckDrawable(addToListFragment.activity));
    }

    @Override
    public final void onClick(View view) {
        // toggle whether this song is selected
        this.menuButton.setSelected(!this.menuButton.isSelected());
        // The new state decides the change: selected adds the song and unselected removes it, so
        // two taps leave the selection as it was.
        if (this.menuButton.isSelected()) {
            this.fragment.selectedMusics.add(this.song);
        } else {
            this.fragment.selectedMusics.remove(this.song);
        }
        // Runs after every add or remove so the fragment can show the new count.
        this.fragment.updateCounter();
    }
}
