/*
 * Menu screen whose items open the equalizer, theme, scan, settings and sleep screens, start a
 * share chooser, show the exit dialog, or toggle desktop lyrics. The sleep timer works through
 * AppConfig. The sleep screen is opened for a result. onActivityResult turns the returned minutes
 * into an end time, stores it, and tells MusicPlayService. SleepTimerHandler re-reads that end
 * time to refresh sleepTimeText every second. onDestroy stops the ticking.
 */
package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.dialog.ExitDialog;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppConfig;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Package-private because SleepTimerHandler writes the countdown into it.
    */
   TextView sleepTimeText;
   private View deskLrcToggle;
   /**
    * Message 0 is the only one used. Each one redraws the countdown and schedules the next while
    * time remains.
    */
   private Handler timerHandler = new SleepTimerHandler(this);

   @Override
   public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      View inflate = layoutInflater.inflate(R.layout.fragment_more, null);
      inflate.findViewById(R.id.menu_equalizer).setOnClickListener(this);
      inflate.findViewById(R.id.menu_skin).setOnClickListener(this);
      inflate.findViewById(R.id.menu_scan).setOnClickListener(this);
      inflate.findViewById(R.id.menu_sleep).setOnClickListener(this);
      inflate.findViewById(R.id.menu_share).setOnClickListener(this);
      inflate.findViewById(R.id.menu_setting).setOnClickListener(this);
      inflate.findViewById(R.id.menu_exit).setOnClickListener(this);
      this.deskLrcToggle = inflate.findViewById(R.id.menu_desk_lrc_image);
      this.deskLrcToggle.setOnClickListener(this);
      this.sleepTimeText = (TextView) inflate.findViewById(R.id.menu_sleep_time);
      // Shows the countdown at once, or the closed text when no timer is running.
      this.timerHandler.sendEmptyMessage(0);

      return inflate;
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      String tip;
      // "time" is in minutes, and 0 turns the timer off.
      if (resultCode == Activity.RESULT_OK && data != null) {
         int minutes = data.getIntExtra("time", 0);
         if (minutes == 0) {
            tip = getString(R.string.sleep_close);
            AppConfig.getInstance().setSleepMinutes(0);
            AppConfig.getInstance().setSleepEndTime(0L);
         } else {
            // Minutes become milliseconds from now: 30 gives 30*60*1000 = 1,800,000 ms.
            AppConfig.getInstance().setSleepEndTime(System.currentTimeMillis() + ((long) ((minutes * 60) * 1000)));
            // Restarts the ticking, which stops by itself once an earlier timer has run out.
            this.timerHandler.sendEmptyMessage(0);
            AppConfig.getInstance().setSleepMinutes(minutes);
            tip = getString(R.string.sleep_mode_tips, Integer.valueOf(minutes));
         }
         ToastUtils.show(this.activity, tip);
         // Sent for both cases, so the service also gets 0 when the timer is turned off.
         MusicPlayService.sendIntAction(this.activity, "opraton_action_sleep", minutes);
      }
   }

   @Override
   public final void onDestroy() {
      // Drops the pending tick so the handler stops updating this fragment's views.
      this.timerHandler.removeMessages(0);
      super.onDestroy();
   }

   @Override
   public void onClick(View view) {
      Log.d("_MyLog:", "item_click");
      // Runs on every click with the key "one_click", before the item is handled.
      Events.loadAndShowAds("one_click", this.activity);
      switch (view.getId()) {
         case R.id.menu_equalizer:
            this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
            return;
         case R.id.menu_exit:
            ExitDialog.show(this.activity, new ExitConfirmListener(this));
            return;
         case R.id.menu_scan:
            this.activity.startActivity(new Intent(this.activity, ScanMusicActivity.class));
            return;
         case R.id.menu_setting:
            this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
            return;
         case R.id.menu_share:
            String subject = this.activity.getString(R.string.slidingmenu_share);
            // The share text is the localized message followed by a store details link built from
            // this app's package name.
            String message = new StringBuilder(String.valueOf(this.activity.getString(R.string.share_message))).append("http://market.android.com/details?id=").append(this.activity.getPackageName()).toString();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(Intent.createChooser(intent, subject));
            return;
         case R.id.menu_skin:
            this.activity.startActivity(new Intent(this.activity, ActivityTheme.class));
            return;
         case R.id.menu_sleep:
            // Request code 20 marks the sleep screen's result.
            this.activity.startActivityForResult(new Intent(this.activity, ActivitySleep.class), 20);
            return;
         case R.id.menu_desk_lrc_image:
            // The toggle's selected state is the setting: it is flipped, shown in a toast, saved,
            // and only then does DeskLrcService refresh.
            boolean shown = !this.deskLrcToggle.isSelected();
            this.deskLrcToggle.setSelected(shown);
            ToastUtils.show(this.activity, shown ? R.string.desk_lrc_show_tip : R.string.desk_lrc_dismiss_tip);
            AppConfig.getInstance().setDeskLrcShown(shown);
            DeskLrcService.refresh(this.activity);
            return;
         default:
            return;
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Re-read each time the fragment starts, so the toggle matches the stored setting.
      this.deskLrcToggle.setSelected(AppConfig.getInstance().isDeskLrcShown());
   }
}
