/*
 * Control bar of the play page: a progress bar with times, transport and mode buttons, favourite,
 * add, share, detail and remove actions, and an audio visualizer. Buttons either send string
 * actions through MusicPlayService or open dialogs and activities for the queue's current song.
 * The overridden callbacks setPlaying, setProgress, onMusicChanged and onPlayModeChanged only
 * update views. The VisualizerModel follows the fragment lifecycle: it is created on the player's
 * audio session in onCreateView, enabled in onResume, disabled in onPause and released in
 * onDestroyView. onCreateView must run before any of these callbacks, since they all write to
 * views found there.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.equalizer.VisualizerModel;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.OnProgressChangeListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeFormatUtils;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.io.File;

/**
 * 播放页面 控制栏
 */
public class PlayControlFragment extends BaseFragment implements View.OnClickListener,
        OnProgressChangeListener {
    /**
     * Its max is the song duration and its progress the player position, so both share the
     * player's time unit.
     */
    private SeekBar progressBar;
    private TextView currTimeView, totalTimeView;
    private ImageView modeButton, playPauseButton, nextButton, previousButton,
            equalizerButton, favouriteButton;
    private VisualizerView visualizer;
    /**
     * Created for each view in onCreateView and handed to visualizer; the lifecycle methods below
     * switch it on and off.
     */
    private VisualizerModel visualizerModel;

    /**
     * The visualizer is released before super. It is created in onCreateView(), so this relies on onCreateView() having
     * run.
     */
    @Override
    public void onDestroyView() {
        visualizerModel.release();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_control, null);

        visualizer = (VisualizerView) view
                .findViewById(R.id.music_play_visualizer);
        // The visualizer is bound to the player's audio session as it stands when the view is
        // created.
        int audioSession = MyApplication.instance.getPlayer()
                .getAudioSessionId();
        visualizerModel = new VisualizerModel(audioSession);
        visualizer.setModel(visualizerModel);
        currTimeView = (TextView) view
                .findViewById(R.id.music_play_curr_time);
        totalTimeView = (TextView) view
                .findViewById(R.id.music_play_total_time);

        progressBar = (SeekBar) view
                .findViewById(R.id.music_play_progress);
        progressBar.setOnProgressChangeListener(PlayControlFragment.this);
        modeButton = (ImageView) view
                .findViewById(R.id.music_play_control_model);
        playPauseButton = (ImageView) view
                .findViewById(R.id.music_play_control_play_pause);
        nextButton = (ImageView) view
                .findViewById(R.id.music_play_control_next);
        previousButton = (ImageView) view
                .findViewById(R.id.music_play_control_previous);
        equalizerButton = (ImageView) view
                .findViewById(R.id.music_play_control_equalizer);
        favouriteButton = (ImageView) view
                .findViewById(R.id.music_play_control_favourite);
        modeButton.setOnClickListener(PlayControlFragment.this);
        playPauseButton.setOnClickListener(PlayControlFragment.this);
        nextButton.setOnClickListener(PlayControlFragment.this);
        previousButton.setOnClickListener(PlayControlFragment.this);
        equalizerButton.setOnClickListener(PlayControlFragment.this);
        favouriteButton.setOnClickListener(PlayControlFragment.this);
        view.findViewById(R.id.music_play_control_add)
                .setOnClickListener(PlayControlFragment.this);
        view.findViewById(R.id.music_play_control_share)
                .setOnClickListener(PlayControlFragment.this);
        view.findViewById(R.id.music_play_control_detail)
                .setOnClickListener(PlayControlFragment.this);
        view.findViewById(R.id.music_play_control_remove)
                .setOnClickListener(PlayControlFragment.this);

        // The whole bar gets a vertical gradient between two fixed colours.
        ViewUtils.setBackground(view, new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                        0xcc000000, 0x00000000}));
        // The initial state is read from the player and the queue here, because these views are
        // new and no callback has filled them yet.
        this.setPlaying(MyApplication.instance.getPlayer().isPlaying());
        applySkin();
        onPlayModeChanged();
        return view;
    }

    @Override
    public void setPlaying(boolean playing) {
        // The play/pause icon shows its selected state while playing.
        playPauseButton.setSelected(playing);
    }

    @Override
    public void onMusicChanged(Music music) {
        // A null song leaves the max, the times and the favourite state as they were.
        if (music != null) {
            // The max is set before setProgress so the current position is measured against this
            // song's length.
            progressBar.setMax(music.getDuration());
            this.setProgress(MyApplication.instance.getPlayer().getCurrentPosition());
            totalTimeView.setText(TimeFormatUtils.formatDuration(music.getDuration()));
            // The favourite state is looked up in DataManager by song id every time the song
            // changes.
            favouriteButton.setSelected(DataManager.getInstance().isFavourite(
                    music.getId()));
        }
    }

    @Override
    public void setProgress(int time) {
        progressBar.setProgress(time);
        // The time text is formatted from the same value the bar receives, so the two always
        // match.
        currTimeView.setText(TimeFormatUtils.formatDuration(time));
    }

    /**
     * The control bar shows no list, so there is nothing to refresh.
     */
    @Override
    public void onMusicListChanged() {

    }

    @Override
    public void applySkin() {
        // Colours come from the play skin derived from the application skin, not from the list
        // skin.
        SkinConfig skin = MyApplication.instance.skin.getPlaySkin();
        currTimeView.setTextColor(skin.getTextColor());
        totalTimeView.setTextColor(skin.getTextColor());
        modeButton.setColorFilter(skin.getColorFilter());
        playPauseButton.setColorFilter(skin.getColorFilter());
        nextButton.setColorFilter(skin.getColorFilter());
        previousButton.setColorFilter(skin.getColorFilter());
        equalizerButton.setColorFilter(skin.getColorFilter());
        visualizer.setColor(skin.themeColor);
        progressBar.setProgressDrawable(skin.getProgressDrawable());
        progressBar.setColorFilter(skin.getColorFilter());
    }

    @Override
    public void onResume() {
        // Enabled here and disabled in onPause(), each before calling super.
        visualizerModel.setEnabled(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        visualizerModel.setEnabled(false);
        super.onPause();
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        // Only changes made by the user become a seek; the service receives the new progress value
        // under "music_action_seek".
        if (fromUser)
            MusicPlayService.sendIntAction(activity,
                    "music_action_seek", progress);
    }

    @Override
    public void onPlayModeChanged() {
        // The icon comes from the queue's current play mode, so after a mode change this repaints
        // the button.
        modeButton.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIconRes());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_control_model:
                // Mode, previous, play/pause and next only send an action here; the views change
                // when setPlaying and onPlayModeChanged are called.
                MusicPlayService.sendAction(activity,
                        "opraton_action_change_mode");
                break;
            case R.id.music_play_control_previous:
                MusicPlayService.sendAction(activity,
                        "music_action_previous");
                break;
            case R.id.music_play_control_play_pause:
                MusicPlayService.sendAction(activity,
                        "music_action_play_pause");
                break;
            case R.id.music_play_control_next:
                MusicPlayService.sendAction(activity,
                        "music_action_next");
                break;
            case R.id.music_play_control_equalizer:
                // The equalizer button opens ActivityEqualizer.
                activity.startActivity(new Intent(activity,
                        ActivityEqualizer.class));
                break;
            case R.id.music_play_control_favourite:
                Music music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                // Each song action below first reads the queue's current song and does nothing
                // when its id is 0.
                if (music.getId() != 0)
                    MusicPlayService.sendMusicAction(activity,
                            "opraton_action_change_favourite",
                            music);
                break;
            case R.id.music_play_control_add:
                Music music1 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music1.getId() != 0)
                    AddToPlaylistDialog.newInstance(music1).show(getFragmentManager(),
                            null);
                break;
            case R.id.music_play_control_share:
                Music music2 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music2.getId() != 0) {
                    // Shares the audio file through a file Uri built from the song's path, offered
                    // in a system chooser titled with dlg_share_music.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
                            .fromFile(new File(music2.getPath())));
                    shareIntent.setType("audio/*");
                    startActivity(Intent.createChooser(shareIntent,
                            getString(R.string.dlg_share_music)));
                }
                break;
            case R.id.music_play_control_detail:
                Music music3 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music3.getId() != 0)
                    MusicDetailDialog.newInstance(music3).show(getFragmentManager(),
                            null);
                break;
            case R.id.music_play_control_remove:
                Music music4 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                // Removal goes through a confirmation dialog rather than acting at once.
                if (music4.getId() != 0)
                    ConfirmDialog.newMusicDialog(
                                    music4)
                            .show(getFragmentManager(), null);
                break;
        }
    }
}
