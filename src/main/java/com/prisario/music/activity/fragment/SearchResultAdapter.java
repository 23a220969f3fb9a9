/*
 * Keeps the full song list and the subset that matches the current query, and binds the subset to
 * rows. setItems replaces the full list and reruns filter with the saved query, so a reload keeps
 * the search. filter rebuilds the matches, toggles the fragment's cancel button and redraws.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.util.StringUtil;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;
import java.util.List;

final class SearchResultAdapter extends BaseRecyclerAdapter {
    /**
     * The adapter's own list. setItems copies entries into it, so later changes to the caller's
     * list do not affect it.
     */
    private final List allItems = new ArrayList();
    private LayoutInflater inflater;
    /**
     * The last query; null or empty means no filter. It is kept so that setItems can reapply it.
     */
    private String query;
    private final List filteredItems = new ArrayList();
    final SearchFragment fragment;

    public SearchResultAdapter(SearchFragment searchFragment, LayoutInflater layoutInflater) {
        this.fragment = searchFragment;
        this.inflater = layoutInflater;
    }

    /**
     * Only titles and artists are lower-cased here, so the query must already be lower case. The
     * query "love" keeps a song titled "Lovely" and a song whose artist name contains "love". An
     * empty or null query keeps every song. The fragment's cancelView must already be set.
     */
    public final void filter(String str) {
        this.query = str;
        this.filteredItems.clear();
        if (StringUtil.isEmpty(str)) {
            this.fragment.cancelView.setVisibility(View.GONE);
            this.filteredItems.addAll(this.allItems);
        } else {
            this.fragment.cancelView.setVisibility(View.VISIBLE);
            for (Music music : (List<Music>) this.allItems) {
                if (music.getTitle().toLowerCase().contains(str) || music.getArtist().toLowerCase().contains(str)) {
                    this.filteredItems.add(music);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.filteredItems != null ? this.filteredItems.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        return new SearchResultHolder(this.fragment, this.inflater.inflate(R.layout.fragment_music_list_item, null));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        SearchResultHolder searchResultHolder = (SearchResultHolder) baseViewHolder;
        Music music = (Music) this.filteredItems.get(i);
        // The fallback artwork is chosen with -1 and list mode.
        ArtistImageLoader.loadImage(searchResultHolder.albumImage, music, this.fragment.skin.getDefaultArtwork(-1, false));
        searchResultHolder.titleView.setText(music.getTitle());
        searchResultHolder.artistView.setText(music.getArtist());
        searchResultHolder.titleView.setTextColor(this.fragment.skin.getTextColor());
        searchResultHolder.artistView.setTextColor(this.fragment.skin.getSecondTextColor());
        // The state marker is hidden on every search result.
        searchResultHolder.stateView.setVisibility(View.GONE);
        searchResultHolder.song = music;
        searchResultHolder.menuButton.setOnClickListener(searchResultHolder);
    }

    public final void setItems(List list) {
        this.allItems.clear();
        this.allItems.addAll(list);
        filter(this.query);
    }
}
