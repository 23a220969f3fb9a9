package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.AppConfig;

/**
 * Floating lyrics: a one-line LrcView over other apps that follows the playing song and time, shown
 * while the desk lyrics setting is on.
 */
public class DeskLrcService extends Service implements Runnable {
	private final Handler handler = new Handler();
	private WindowManager windowManager;
	private LrcView lrcView;
	private Music music;

	/** Shows or hides the floating lyrics after the setting. */
	public static void refresh(Context context) {
		Intent intent = new Intent(context, DeskLrcService.class);
		if (AppConfig.getInstance().isDeskLrcShown()) {
			context.startService(intent);
		} else {
			context.stopService(intent);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		lrcView = new LrcView(this);
		float density = getResources().getDisplayMetrics().density;
		lrcView.setStyle(new LrcView.Style(18 * density, 8 * density, 0xCCFFFFFF, 1));
		lrcView.setHighlightColor(MyApplication.instance.skin.themeColor);
		lrcView.setBackgroundColor(0x66000000);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP;
		windowManager.addView(lrcView, params);
	}

	/** Each start (the setting applied, lyrics bound by the search) reloads the lyrics now and runs on from there. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(this);
		music = null;
		run();
		return super.onStartCommand(intent, flags, startId);
	}

	/** Every half second: loads the lyrics when the song changed and shows the line for the time. */
	@Override
	public void run() {
		Music current = MyApplication.instance.getCurrentMusic();
		if (!current.equals(music)) {
			music = current;
			LrcLoader.load(current, lrcView);
		} else {
			lrcView.setTime(MyApplication.instance.getPlayer().getCurrentPosition());
		}
		handler.postDelayed(this, 500);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		windowManager.removeView(lrcView);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
