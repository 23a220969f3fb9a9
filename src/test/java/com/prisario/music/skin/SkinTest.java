package com.prisario.music.skin;

import com.prisario.music.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/** E1 colour theme and E2 picture skins, from the More menu's skin entry. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
	private MainActivity main;

	private ActivityTheme openTheme() {
		main = TestSupport.start();
		TestSupport.click(main, R.id.main_menu);
		TestSupport.click(main, R.id.menu_skin);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityTheme theme = Robolectric.buildActivity(ActivityTheme.class, intent).setup().get();
		TestSupport.settle(100);
		return theme;
	}

	private int titleColor() {
		return ((ColorDrawable) main.findViewById(R.id.main_title_layout).getBackground()).getColor();
	}

	@Test
	public void colourTheme() {
		ActivityTheme theme = openTheme();
		RecyclerView colors = theme.findViewById(R.id.recyler_view);
		TestSupport.advance(50);
		colors.findViewHolderForAdapterPosition(4).itemView.performClick();
		TestSupport.advance(50);
		assertEquals(-15032591, SkinUtils.getThemeColor(theme));
		assertEquals(-15032591, MyApplication.instance.skin.themeColor);
		assertEquals(-15032591, titleColor());
		assertEquals(View.VISIBLE, colors.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.color_select).getVisibility());

		colors.scrollToPosition(12);
		TestSupport.advance(50);
		colors.findViewHolderForAdapterPosition(12).itemView.performClick();
		TestSupport.advance(50);
		HueSeekBar hue = theme.findViewById(R.id.HueSeekBar);
		assertTrue(hue.isShown() && hue.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		float x = hue.getWidth() / 3F, y = hue.getHeight() / 2F;
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 5, y, 0));
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 5, y, 0));
		TestSupport.settle(50);
		int custom = SkinUtils.getThemeColor(theme);
		float[] hsv = new float[3];
		android.graphics.Color.colorToHSV(custom, hsv);
		assertEquals(hue.getHue(), hsv[0], 2);
		assertTrue(hue.getHue() > 60 && hue.getHue() < 180);
		assertEquals(custom, titleColor());

		TestSupport.click(theme, R.id.theme_tab_picture_color);
		TestSupport.advance(50);
		colors = theme.findViewById(R.id.recyler_view);
		colors.findViewHolderForAdapterPosition(2).itemView.performClick();
		TestSupport.advance(50);
		assertEquals(-9660, SkinUtils.getPictureSkinColor(theme));
		assertEquals(custom, MyApplication.instance.skin.themeColor);
	}

	@Test
	public void pictureSkins() throws Exception {
		ActivityTheme theme = openTheme();
		TestSupport.click(theme, R.id.theme_tab_picture);
		GridView grid = (GridView) theme.getSupportFragmentManager().findFragmentById(R.id.theme_container).getView();
		grid.getChildAt(2).performClick();
		TestSupport.settle(50);
		List<SkinItem> items = SkinUtils.getSkinItems(theme);
		assertEquals(items.get(1), SkinUtils.getCurrentSkinItem(theme));
		assertFalse(MyApplication.instance.skin.isLightTheme());
		assertEquals(MyApplication.instance.skin.background, main.getWindow().getDecorView().getBackground());
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.theme_check).getVisibility());

		grid.getChildAt(0).performClick();
		Intent pick = shadowOf(theme).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(theme.getCacheDir(), "mine.png");
		InputStream in = theme.getAssets().open("skin/skin_3.png");
		FileOutputStream out = new FileOutputStream(picture);
		for (int b; (b = in.read()) >= 0;) out.write(b);
		in.close();
		out.close();
		shadowOf(theme).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		TestSupport.settle(100);
		items = SkinUtils.getSkinItems(theme);
		SkinItem added = items.get(items.size() - 1);
		assertEquals(1, added.type);
		assertEquals(added, SkinUtils.getCurrentSkinItem(theme));
		assertEquals(items.size() + 1, grid.getAdapter().getCount());

		grid.getChildAt(items.size()).performLongClick();
		TestSupport.settle(50);
		detail(theme).findViewById(R.id.skin_delete).performClick();
		TestSupport.advance(50);
		assertFalse(new File(added.path).exists());
		assertEquals(items.size() - 1, SkinUtils.getSkinItems(theme).size());
		assertEquals(items.get(0), SkinUtils.getCurrentSkinItem(theme));

		grid.getChildAt(4).performLongClick();
		TestSupport.settle(50);
		detail(theme).findViewById(R.id.skin_select).performClick();
		TestSupport.settle(50);
		assertEquals(items.get(3), SkinUtils.getCurrentSkinItem(theme));
		assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.theme_check).getVisibility());
	}

	private static android.app.Dialog detail(ActivityTheme theme) {
		for (Fragment f : theme.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment) return ((DialogFragment) f).getDialog();
		}
		throw new AssertionError("no skin dialog");
	}
}
