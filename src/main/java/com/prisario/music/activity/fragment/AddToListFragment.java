/*
 * Lets the user pick songs from the full music list to add to one playlist, given through the
 * "set" argument. selectedMusics holds the new picks and existingMusics holds the songs already in
 * that playlist; SongSelectAdapter and AddToListTask both receive this fragment. updateCounter
 * keeps the select-all button and the tip text in step with those lists. Save shows a progress
 * dialog and starts AddToListTask. When the fragment is recreated, the selection comes back from
 * DataCache rather than from the Bundle.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.DataCache;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ColorUtils;
import com.lb.library.ViewUtils;
import com.lb.library.progress.ProgressDialogHelper;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;

public final class AddToListFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Package-private so classes handed this fragment can read it; onCreateView sets it to
    * MusicSet(-1) when the arguments carry none.
    */
   MusicSet playlist;

   private View titleLayout;
   private View emptyView;
   private TextView tipText;
   private MusicRecyclerView recyclerView;
   private ImageView selectAllButton;
   private SongSelectAdapter adapter;
   private TextView saveButton;
   /**
    * Raw lists shared with classes that get this fragment; select-all fills selectedMusics with
    * every item minus existingMusics.
    */
   final ArrayList selectedMusics = new ArrayList();
   final ArrayList existingMusics = new ArrayList();
   /**
    * Read once at construction, then replaced with the current global skin on each applySkin call.
    */
   SkinConfig skin = MyApplication.instance.skin;

   public static AddToListFragment newInstance(MusicSet musicSet) {
      AddToListFragment addToListFragment = new AddToListFragment();
      Bundle bundle = new Bundle();
      // The "set" key is the one onCreateView reads back.
      bundle.putSerializable("set", musicSet);
      addToListFragment.setArguments(bundle);
      return addToListFragment;
   }

   @Override
   public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      Bundle arguments = getArguments();
      if (arguments != null) {
         this.playlist = (MusicSet) arguments.getSerializable("set");
      }
      if (this.playlist == null) {
         this.playlist = new MusicSet(-1);
      }
      View inflate = layoutInflater.inflate(R.layout.fragment_add_to_list, null);
      this.emptyView = inflate.findViewById(R.id.layout_list_empty);
      this.recyclerView = (MusicRecyclerView) inflate.findViewById(R.id.recyclerview);
      this.recyclerView.setEmptyView(inflate.findViewById(R.id.layout_list_empty));
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
      this.adapter = new SongSelectAdapter(this, layoutInflater);
      this.recyclerView.setAdapter(this.adapter);
      this.titleLayout = inflate.findViewById(R.id.main_title_layout);
      this.titleLayout.findViewById(R.id.main_info_back).setOnClickListener(this);
      this.tipText = (TextView) this.titleLayout.findViewById(R.id.main_info_tip);
      TextView textView = (TextView) this.titleLayout.findViewById(R.id.main_info_title);
      StringBuilder stringBuilder = new StringBuilder();
      CharSequence addTo = this.activity.getString(R.string.add_to);
      textView.setText(stringBuilder.append(addTo).append(" ").append(this.playlist.getName()).toString());
      this.selectAllButton = (ImageView) this.titleLayout.findViewById(R.id.main_info_selectall);
      this.selectAllButton.setOnClickListener(this);
      this.saveButton = (TextView) inflate.findViewById(R.id.main_info_save);
      this.saveButton.setOnClickListener(this);
      ((MainActivity) this.activity).setActionBarHeight(this.titleLayout);
      // A non-null bundle means recreation, so the earlier selection is restored from DataCache;
      // loadSongs would clear it.
      if (bundle != null) {
         this.selectedMusics.clear();
         this.selectedMusics.addAll((ArrayList) DataCache.get("FragmentAddToList_select"));
         this.existingMusics.clear();
         // Playlist contents and the full list are reloaded either way; only the selection is
         // carried over.
         this.existingMusics.addAll(DataManager.getInstance().getMusicList(this.playlist));
         this.adapter.setItems(DataManager.getInstance().getAllMusic());
         updateCounter();
      } else {
         loadSongs();
      }
      // Runs last because it styles titleLayout, selectAllButton, saveButton and emptyView, which
      // must already be found.
      applySkin();
      return inflate;
   }

   /**
    * Select-all shows as checked only when something is picked and picks plus existing songs cover
    * every row. With 10 rows and 3 already in the playlist, 7 picks gives 7+3=10, so it is
    * checked. If all 10 are already in the playlist, nothing can be picked and it stays unchecked.
    */
   final void updateCounter() {
      this.selectAllButton.setSelected(
            !this.selectedMusics.isEmpty() && this.selectedMusics.size() + this.existingMusics.size() == this.adapter.getItemCount());
      this.tipText.setText(getString(R.string.select_musics, Integer.valueOf(this.selectedMusics.size())));
   }

   /**
    * Fresh start: drops any selection, reloads the playlist's current songs and all music, then
    * refreshes the counter.
    */
   public final void loadSongs() {
      this.selectedMusics.clear();
      this.existingMusics.clear();
      this.existingMusics.addAll(DataManager.getInstance().getMusicList(this.playlist));
      this.adapter.setItems(DataManager.getInstance().getAllMusic());
      updateCounter();
   }

   @Override
   public final void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      // The selection goes into DataCache under the key that onCreateView reads, not into the
      // Bundle.
      DataCache.put("FragmentAddToList_select", this.selectedMusics);
   }

   @Override
   public final void applySkin() {
      this.skin = MyApplication.instance.skin;
      this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
      this.selectAllButton.setImageDrawable(this.skin.getSelectAllDrawable(this.activity));
      // Rows are redrawn so they pick up the new skin.
      this.adapter.notifyDataSetChanged();
      TextView textView = this.saveButton;
      // Fixed colors, not skin colors, so the save button background is the same in every skin.
      ViewUtils.setBackground(textView, ColorUtils.createSelector(452984831, 234881023));
      setEmptyViewSkin(this.emptyView, this.skin);
   }

   @Override
   public final void onDestroy() {
      // Closes the progress dialog opened by save in case the fragment goes away while it is
      // showing.
      ProgressDialogHelper.dismiss();
      super.onDestroy();
   }

   @Override
   public final void onClick(View view) {
      switch (view.getId()) {
         case R.id.main_info_back:
            ((MainActivity) this.activity).goBack();
            return;
         case R.id.main_info_save:
            ProgressDialogHelper.show(this.activity, this.activity.getString(R.string.loading));
            new AddToListTask(this).start();
            return;
         case R.id.main_info_selectall:
            // The button's new state decides the selection, which is always rebuilt from empty.
            view.setSelected(!view.isSelected());
            this.selectedMusics.clear();
            if (view.isSelected()) {
               this.selectedMusics.addAll(this.adapter.items);
               // Songs already in the playlist are never picked: with 10 rows and 3 existing,
               // select-all leaves 7 selected.
               this.selectedMusics.removeAll(this.existingMusics);
            }
            // Redraws rows so their check marks match the rebuilt selection.
            this.adapter.notifyDataSetChanged();
            updateCounter();
            return;
         default:
            return;
      }
   }
}
