package com.prisario.music.widget;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread, one task at a time, so saves and reloads keep their order. */
public final class FragmentRefresher {
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	private FragmentRefresher() {
	}

	/** Runs fragment.loadData() off the main thread and hands its result to onDataLoaded on the main thread. */
	public static void refresh(final BaseFragment fragment) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(fragment.loadTask());
			}
		});
	}

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
