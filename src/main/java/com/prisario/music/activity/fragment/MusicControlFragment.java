/*
 * Mini player bar showing the current song's title, artist, cover and progress, with play/pause,
 * next and queue buttons. The "target" argument sets mode: mode 0 is the only one that wires
 * clicks, while modes 1 and 2 build their own skin from the theme color or picture-skin color. Any
 * other mode uses the global skin. The player callbacks onMusicChanged, setProgress and setPlaying
 * only update views. Tapping the album area plays a vibrate animation, and its end opens
 * MusicPlayActivity.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.CurrentListDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinUtils;
import com.prisario.music.service.MusicPlayService;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public class MusicControlFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {
   /**
    * Defaults to 0, which is also used when the argument is missing.
    */
   private int mode = 0;
   private View rootView;
   private ImageView playPauseButton;
   private ImageView nextButton;
   private ImageView listButton;
   private ImageView albumCover;
   private TextView artistText;
   private TextView titleText;
   private ProgressBar progressBar;
   private SkinConfig skin;
   /**
    * Its listener is this fragment, so ending the animation opens the player.
    */
   private Animation vibrateAnimation;

   public MusicControlFragment() {
      // Start from a copy of the global skin, not the shared instance
      SkinConfig appSkin = MyApplication.instance.skin;
      SkinConfig skinCopy = new SkinConfig();
      // Only themeColor and background are copied; applySkin in mode 2 reads this copy as the
      // previous skin.
      skinCopy.themeColor = appSkin.themeColor;
      skinCopy.background = appSkin.background;
      this.skin = skinCopy;
   }

   public static MusicControlFragment newInstance(int mode) {
      MusicControlFragment musicControlFragment = new MusicControlFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("target", mode);
      musicControlFragment.setArguments(bundle);
      return musicControlFragment;
   }

   @Override
   public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      if (getArguments() != null) {
         this.mode = getArguments().getInt("target", 0);
      }
      this.rootView = layoutInflater.inflate(R.layout.fragment_main_control, null);
      this.playPauseButton = (ImageView) this.rootView.findViewById(R.id.main_play_pause);
      this.nextButton = (ImageView) this.rootView.findViewById(R.id.main_next);
      this.listButton = (ImageView) this.rootView.findViewById(R.id.main_list);
      this.albumCover = (ImageView) this.rootView.findViewById(R.id.main_music_album);
      this.artistText = (TextView) this.rootView.findViewById(R.id.main_music_artist);
      this.titleText = (TextView) this.rootView.findViewById(R.id.main_music_title);
      this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.main_music_progress);
      this.vibrateAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.vibrate);
      // Needed so onAnimationEnd fires after the tap animation.
      this.vibrateAnimation.setAnimationListener(this);
      // Seeds play state and progress from the player. Title, artist and cover stay empty until
      // onMusicChanged gets a song.
      setPlaying(MyApplication.instance.getPlayer().isPlaying());
      setProgress(MyApplication.instance.getPlayer().getCurrentPosition());
      applySkin();
      // Only mode 0 is interactive; in other modes the buttons and album area ignore taps.
      if (this.mode == 0) {
         this.playPauseButton.setOnClickListener(this);
         this.nextButton.setOnClickListener(this);
         this.listButton.setOnClickListener(this);
         this.rootView.findViewById(R.id.main_album_layout).setOnClickListener(this);
      }
      return this.rootView;
   }

   @Override
   public final void onMusicChanged(Music music) {
      if (music != null) {
         this.titleText.setText(music.getTitle());
         this.artistText.setText(music.getArtist());
         // Progress values from setProgress are measured against this song duration.
         this.progressBar.setMax(music.getDuration());
         // The fallback cover follows the global skin's light or dark theme, not this fragment's
         // skin.
         ArtistImageLoader.loadImage(this.albumCover, music,
               MyApplication.instance.skin.isLightTheme() ? R.drawable.ic_control_album
                     : R.drawable.ic_control_album_night);
      }
   }

   @Override
   public final void setProgress(int seek) {
      this.progressBar.setProgress(seek);
   }

   @Override
   public final void setPlaying(boolean playing) {
      this.playPauseButton.setSelected(playing);
   }

   @Override
   public final Object loadData() {
      return null;
   }

   @Override
   public final void applySkin() {
      SkinConfig skin;
      // Mode 1 takes only the theme color; background keeps whatever a new SkinConfig starts with.
      if (this.mode == 1) {
         skin = new SkinConfig();
         skin.themeColor = SkinUtils.getThemeColor(this.activity);
      } else if (this.mode == 2) {
         skin = new SkinConfig();
         skin.themeColor = SkinUtils.getPictureSkinColor(this.activity);
         // Mode 2 background: a light global skin with a light or missing previous skin loads the
         // current skin drawable. A light global skin after a dark previous skin keeps the old
         // background. A dark global skin uses the global background.
         if (MyApplication.instance.skin.isLightTheme()) {
            if (this.skin == null || this.skin.isLightTheme()) {
               SkinItem skinItem = SkinUtils.getCurrentSkinItem(this.activity);
               skin.background = SkinUtils.loadSkinDrawable(this.activity, skinItem);
            } else {
               skin.background = this.skin.background;
            }
         } else {
            skin.background = MyApplication.instance.skin.background;
         }
      } else {
         skin = MyApplication.instance.skin;
      }
      // Kept so the next mode-2 call can compare against this skin.
      this.skin = skin;
      this.titleText.setTextColor(this.skin.getTextColor());
      this.artistText.setTextColor(this.skin.getSecondTextColor());
      this.rootView.setBackgroundColor(this.skin.getControlBackgroundColor());
      this.progressBar.setProgressDrawable(this.skin.getProgressDrawable());
      this.playPauseButton.setColorFilter(this.skin.getTintColor());
      this.nextButton.setColorFilter(this.skin.getTintColor());
      this.listButton.setColorFilter(this.skin.getTintColor());
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // The player opens only after the vibrate animation finishes, not on tap.
      this.activity.startActivity(new Intent(this.activity, MusicPlayActivity.class));
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.main_album_layout:
            view.startAnimation(this.vibrateAnimation);
            break;
         case R.id.main_play_pause:
            MusicPlayService.sendAction(this.activity, "music_action_play_pause");
            break;
         case R.id.main_next:
            MusicPlayService.sendAction(this.activity, "music_action_next");
            break;
         case R.id.main_list:
            // Shown with no tag, through the hosting activity's fragment manager.
            CurrentListDialog.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
            break;
         default:
            break;
      }
   }
}
