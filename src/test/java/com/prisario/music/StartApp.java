package com.prisario.music;

import com.prisario.music.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the app under Robolectric on a scanned library and prints what its home screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StartApp {
	@Test
	public void start() {
		MainActivity activity = TestSupport.startWithLibrary();
		System.out.println("== home screen ==");
		for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
