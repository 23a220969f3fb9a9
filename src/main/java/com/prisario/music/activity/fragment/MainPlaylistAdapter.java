/*
 * Shows MainFragment's playlists (MusicSet items) as list rows, or as grid cells when
 * owner.isWideScreen, each styled from owner.skin. The first item shows fixed default artwork and
 * no divider; the other items load artist images. Dragging a row swaps two items, renumbers every
 * item's sort value from 1, and hands a copy of the list to SaveSortTask through
 * FragmentRefresher.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.FragmentRefresher;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MainPlaylistAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
   private LayoutInflater inflater;
   private String songCountSuffix;
   private int coverSize;
   private List items;
   final MainFragment owner;

   public MainPlaylistAdapter(MainFragment mainFragment, LayoutInflater layoutInflater) {
      this.owner = mainFragment;
      this.inflater = layoutInflater;
      StringBuilder stringBuilder = new StringBuilder();
      // Built once, so a set with 12 songs shows "12" followed by a space and the localized text.
      this.songCountSuffix = stringBuilder.append(" ").append(mainFragment.activity.getString(R.string.des_all_music)).toString();
   }

   @Override
   public final int getItemViewType(int i) {
      // Position 1 gets view type 2; every other position keeps the base class's type.
      return i == 1 ? 2 : super.getItemViewType(i);
   }

   @Override
   public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
      MusicItemHolder musicItemHolder = (MusicItemHolder) baseViewHolder;
      MusicSet musicSet = (MusicSet) this.items.get(i);
      musicItemHolder.set = musicSet;
      // The first item gets an empty tag and type-1 default artwork instead of an artist image
      // load.
      if (i == 0) {
         musicItemHolder.albumView.setTag("");
         musicItemHolder.albumView.setImageResource(this.owner.skin.getDefaultArtwork(1, this.owner.isWideScreen));
      } else {
         // Other items load at coverSize in both directions, with type-2 default artwork as the
         // fallback.
         ArtistImageLoader.loadImage(musicItemHolder.albumView, musicSet, this.coverSize, this.coverSize,
               this.owner.skin.getDefaultArtwork(2, this.owner.isWideScreen));
      }
      musicItemHolder.titleView.setText(musicSet.getName());
      TextView textView = musicItemHolder.artistView;
      StringBuilder stringBuilder = new StringBuilder();
      textView.setText(stringBuilder.append(musicSet.getCount()).append(this.songCountSuffix).toString());
      ViewUtils.setBackground(baseViewHolder.itemView, this.owner.skin.getItemBackground());
      musicItemHolder.menuButton.setImageResource(this.owner.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
      if (musicItemHolder.splitView != null) {
         musicItemHolder.splitView.setBackgroundColor(this.owner.skin.getDividerColor());
         // The divider is hidden only on the first row.
         musicItemHolder.splitView.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
      }
      musicItemHolder.titleView.setTextColor(this.owner.skin.getTextColor());
      musicItemHolder.artistView.setTextColor(this.owner.skin.getSecondTextColor());
   }

   public final void setItems(List list) {
      this.items = list;
      notifyDataSetChanged();
   }

   @Override
   public final void onItemMove(int i, int i2) {
      // Drag positions are one ahead of list indexes, so a move from 3 to 4 swaps items 2 and 3.
      int i3 = i - 1;
      i2--;
      if (this.items != null && i3 < getItemCount() && i2 < getItemCount()) {
         Collections.swap(this.items, i3, i2);
         // A new list, so later swaps on items do not reorder what SaveSortTask saves; the
         // MusicSet objects inside are shared.
         List arrayList = new ArrayList(this.items);
         for (int i4 = 0; i4 < arrayList.size(); i4++) {
            ((MusicSet) arrayList.get(i4)).setSort(i4 + 1);
         }
         FragmentRefresher.execute(new SaveSortTask(this, arrayList));
      }
   }

   /**
    * Used as both width and height of loaded covers; it stays 0 until set.
    */
   public final void setCoverSize(int i) {
      this.coverSize = i;
   }

   @Override
   public final int getItemCount() {
      // No rows until setItems supplies a list.
      return this.items != null ? this.items.size() : 0;
   }

   @Override
   public final BaseViewHolder onCreateViewHolder() {
      // The layout follows owner.isWideScreen at creation time and is inflated with no parent.
      View inflate = this.inflater.inflate(this.owner.isWideScreen ? R.layout.fragment_main_grid_item : R.layout.fragment_main_list_item, null);
      return new MusicItemHolder(this.owner, inflate);
   }
}
