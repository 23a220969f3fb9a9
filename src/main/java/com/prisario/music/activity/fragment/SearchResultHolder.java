/*
 * Holds one search result row and acts on taps. The constructor looks up the views and colors the
 * menu icon, divider, state marker and background from the fragment's skin. The adapter sets song
 * on each bind. A tap on the menu button opens the song menu; a tap elsewhere hides the keyboard
 * and plays the song within the fragment's musicSet.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class SearchResultHolder extends BaseViewHolder implements View.OnClickListener {
    final SearchFragment fragment;
    ImageView albumImage;
    /**
     * Assigned on each bind and read by onClick.
     */
    Music song;
    View stateView;
    ImageView menuButton;
    TextView titleView;
    TextView artistView;
    View splitView;

    public SearchResultHolder(SearchFragment searchFragment, View view) {
        super(view);
        this.fragment = searchFragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitView = view.findViewById(R.id.music_item_splite);
        this.stateView = view.findViewById(R.id.music_item_state);
        this.menuButton.setImageResource(searchFragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (this.splitView != null) {
            this.splitView.setBackgroundColor(searchFragment.skin.getDividerColor());
        }
        // The marker gets the theme color here, but SearchResultAdapter hides it on every bind.
        this.stateView.setBackgroundColor(searchFragment.skin.themeColor);
        this.itemView.setOnClickListener(this);
        ViewUtils.setBackground(this.itemView, searchFragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menuButton) {
            MusicMenuDialog.newInstance(this.song, this.fragment.musicSet).show(this.fragment.getFragmentManager(), null);
            return;
        }
        // Uses the search field's window token to close the keyboard before playback starts; flag
        // 0 adds no conditions.
        this.fragment.inputManager.hideSoftInputFromWindow(this.fragment.editText.getWindowToken(), 0);
        MusicPlayService.playMusic(this.fragment.activity, this.fragment.musicSet, this.song);
    }
}
