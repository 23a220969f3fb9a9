/*
 * Drives MoreFragment's sleep countdown: while AppConfig's end time is ahead, it shows the
 * remaining time and re-posts message 0 one second later; once it has passed, it shows the closed
 * text and stops.
 */
package com.prisario.music.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.AppConfig;
import com.lb.library.TimeFormatUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class SleepTimerHandler extends Handler {
   final MoreFragment owner;

   SleepTimerHandler(MoreFragment moreFragment) {
      owner = moreFragment;
   }

   @Override
   public final void handleMessage(Message message) {
      long remaining = AppConfig.getInstance().getSleepEndTime() - System.currentTimeMillis();
      if (remaining > 0) {
         owner.sleepTimeText.setText(TimeFormatUtils.formatDuration(remaining));
         sendEmptyMessageDelayed(0, 1000);
         return;
      }
      owner.sleepTimeText.setText(R.string.close);
   }
}
