/*
 * Overflow menu for a music set. createContentView wires each menu row to this listener and shows
 * "add songs" for sets with a positive id or "sort by" for the rest. onClick closes the popup and
 * opens the matching screen: the add-to-list fragment, the song sort popup, the equalizer,
 * settings, the exit dialog, a shuffle of the set or the batch editor.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.dialog.ExitDialog;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.AddToListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ScreenUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public final class MoreMenuPopup extends BaseMenuPopup implements View.OnClickListener {
    /**
     * The set these actions apply to; createContentView reads its id without a null check, while
     * the shuffle branch does check for null.
     */
    private MusicSet set;

    public MoreMenuPopup(Activity activity, MusicSet musicSet) {
        super(activity, 0);
        this.set = musicSet;
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_music_more, null);
        view.findViewById(R.id.more_shuffle_all).setOnClickListener(this);
        view.findViewById(R.id.more_equalizer).setOnClickListener(this);
        view.findViewById(R.id.more_setting).setOnClickListener(this);
        view.findViewById(R.id.more_exit).setOnClickListener(this);
        view.findViewById(R.id.more_betch_edit).setOnClickListener(this);
        TextView sortView = (TextView) view.findViewById(R.id.more_sort_by);
        TextView addView = (TextView) view.findViewById(R.id.more_add_songs);
        // A positive id shows "add songs" and hides sorting; zero or negative ids show the sort
        // row with an arrow icon and hide "add songs".
        if (this.set.getId() > 0) {
            addView.setOnClickListener(this);
            sortView.setVisibility(View.GONE);
        } else {
            addView.setVisibility(View.GONE);
            sortView.setCompoundDrawables(null, null, createArrowDrawable(), null);
            sortView.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_add_songs:
                this.popup.dismiss();
                ((MainActivity) this.activity).showFragment(AddToListFragment.newInstance(this.set));
                return;
            case R.id.more_sort_by:
                // In landscape the menu stays open and the sort popup appears beside it; in
                // portrait the menu closes first.
                if (!ScreenUtils.isLandscape(this.activity)) {
                    this.popup.dismiss();
                }
                // The base SortPopup always sorts songs, and anchorView is passed as the parent
                // used for landscape placement.
                new SortPopup(this.activity).showAt(v, this.anchorView);
                return;
            case R.id.more_equalizer:
                this.popup.dismiss();
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                return;
            case R.id.more_setting:
                this.popup.dismiss();
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                return;
            case R.id.more_exit:
                this.popup.dismiss();
                ExitDialog.show(this.activity, new ExitConfirmListener(this));
                return;
            case R.id.more_shuffle_all:
                this.popup.dismiss();
                if (this.set != null) {
                    // If this set is already playing, only a random next track is requested;
                    // otherwise the service starts a fresh shuffle of the set.
                    if (this.set.equals(MyApplication.instance.getPlayingSet())) {
                        MusicPlayService.sendAction(this.activity, "music_action_next_with_random");
                        return;
                    } else {
                        MusicPlayService.shuffleAll(this.activity, this.set);
                        return;
                    }
                }
                return;
            case R.id.more_betch_edit:
                this.popup.dismiss();
                Intent intent = new Intent(this.activity, ActivityEdit.class);
                // The whole set goes to the editor as an extra, which relies on MusicSet being
                // serializable as it is in ConfirmDialog's bundles.
                intent.putExtra("set", this.set);
                this.activity.startActivity(intent);
                return;
            default:
                // Taps on views without a matching case are ignored.
                return;
        }
    }
}
