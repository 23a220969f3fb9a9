package com.prisario.music.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** E1 colour theme and E2 picture skins from the More menu's skin entry, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
	private MainActivity main;

	private ActivityTheme openTheme(int tab) {
		main = TestSupport.start();
		TestSupport.click(main, R.id.main_menu);
		TestSupport.click(main, R.id.menu_skin);
		ActivityTheme theme = Robolectric.buildActivity(ActivityTheme.class, shadowOf(main).getNextStartedActivity()).setup().get();
		if (tab != 0) TestSupport.click(theme, tab);
		TestSupport.advance(50);
		return theme;
	}

	private static int title(Activity a) {
		return ((ColorDrawable) a.findViewById(R.id.main_title_layout).getBackground()).getColor();
	}

	private static void tint(Activity a, int id, int color) {
		assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) a.findViewById(id)).getColorFilter());
	}

	@Test
	public void colourTheme() {
		ActivityTheme theme = openTheme(0);
		RecyclerView colors = theme.findViewById(R.id.recyler_view);
		colors.findViewHolderForAdapterPosition(4).itemView.performClick();
		TestSupport.advance(50);
		assertEquals(-15032591, title(main));
		assertEquals(-15032591, title(theme));
		assertEquals(4, marked(colors));
		colors.scrollToPosition(12);
		TestSupport.advance(20);
		colors.findViewHolderForAdapterPosition(12).itemView.performClick();
		TestSupport.advance(50);
		HueSeekBar hue = theme.findViewById(R.id.HueSeekBar);
		float x = hue.getWidth() / 3F, y = hue.getHeight() / 2F;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		TestSupport.settle(50);
		assertHsv(hue.getHue(), 1, 1, title(main));
		assertEquals(title(main), title(theme));
		assertEquals(120, hue.getHue(), 30);
	}

	@Test
	public void pictureSkins() throws Exception {
		ActivityTheme theme = openTheme(R.id.theme_tab_picture);
		GridView grid = (GridView) theme.getSupportFragmentManager().findFragmentById(R.id.theme_container).getView();
		List<SkinItem> items = SkinUtils.getSkinItems(theme);
		grid.getChildAt(2).performClick();
		TestSupport.settle(50);
		assertEquals(items.get(1), SkinUtils.getCurrentSkinItem(theme));
		assertFalse(MyApplication.instance.skin.isLightTheme());
		assertEquals(MyApplication.instance.skin.background, main.getWindow().getDecorView().getBackground());
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.theme_check).getVisibility());
		add(theme, grid);
		assertEquals(items.size() + 2, grid.getAdapter().getCount());
		detail(theme, grid, 4).findViewById(R.id.skin_select).performClick();
		TestSupport.settle(50);
		assertEquals(items.get(3), SkinUtils.getCurrentSkinItem(theme));
		assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.theme_check).getVisibility());
	}

	/** The stored colour marks its preset, any other the custom entry; with a picture skin on, none. */
	@Test
	public void storedColourIsMarked() {
		ActivityTheme theme = openTheme(0);
		RecyclerView colors = theme.findViewById(R.id.recyler_view);
		assertEquals(0, marked(colors));
		int[][] cases = {{0xff000000, 11}, {0xff123456, 12}};
		for (int[] c : cases) {
			SkinUtils.setThemeColor(theme, c[0]);
			MyApplication.instance.notifySkinChanged();
			assertEquals(c[1], marked(colors));
		}
		TestSupport.click(theme, R.id.theme_tab_picture_color);
		colors = theme.findViewById(R.id.recyler_view);
		assertEquals(0, marked(colors));
		colors.findViewHolderForAdapterPosition(2).itemView.performClick();
		assertEquals(2, marked(colors));
		tint(theme, R.id.main_album_image, -9660);
		tint(theme, R.id.main_next, -9660);
		assertEquals(0xff123456, title(main));
		SkinUtils.setSkinType(theme, 1);
		TestSupport.click(theme, R.id.theme_tab_color);
		assertEquals(-1, marked((RecyclerView) theme.findViewById(R.id.recyler_view)));
	}

	/** Hue from the hue bar; the other bar runs white, full colour, black; a picture skin gives way to the colour. */
	@Test
	public void hueAndSaturationMakeTheColour() {
		SkinUtils.setSkinType(RuntimeEnvironment.getApplication(), 1);
		MyApplication.instance.notifySkinChanged();
		ActivityTheme theme = openTheme(0);
		ColorThemeFragment f = (ColorThemeFragment) theme.getSupportFragmentManager().findFragmentById(R.id.theme_container);
		HueSeekBar hue = theme.findViewById(R.id.HueSeekBar);
		SVSeekBar sv = theme.findViewById(R.id.SaturationSeekBar);
		sv.setProgress(50);
		f.onColorChanged(sv);
		assertHsv(180, .5F, 1, title(main));
		hue.setProgress(240);
		f.onColorChanged(hue);
		assertHsv(240, .5F, 1, title(main));
		sv.setProgress(150);
		f.onColorChanged(sv);
		assertHsv(240, 1, .5F, title(main));
		sv.setProgress(0);
		f.onColorChanged(sv);
		assertEquals(0xffffffff, title(main));
	}

	/** Added pictures: deleting another keeps the current, deleting the current falls back; built-ins cannot be deleted. */
	@Test
	public void addAndDeletePictures() throws Exception {
		ActivityTheme theme = openTheme(R.id.theme_tab_picture);
		GridView grid = (GridView) theme.getSupportFragmentManager().findFragmentById(R.id.theme_container).getView();
		int n = grid.getAdapter().getCount();
		SkinItem first = add(theme, grid), second = add(theme, grid);
		assertEquals(n + 2, grid.getAdapter().getCount());
		for (SkinItem expected : new SkinItem[] {second, SkinUtils.getSkinItems(theme).get(0)}) {
			detail(theme, grid, n).findViewById(R.id.skin_delete).performClick();
			TestSupport.advance(50);
			assertEquals(expected, SkinUtils.getCurrentSkinItem(theme));
			assertEquals(MyApplication.instance.skin.background, main.getWindow().getDecorView().getBackground());
		}
		assertFalse(new File(first.path).exists() || new File(second.path).exists());
		assertEquals(n, grid.getAdapter().getCount());
		assertEquals(View.GONE, detail(theme, grid, 1).findViewById(R.id.skin_delete).getVisibility());
	}

	/** Every open screen follows a skin change: the home screen (under the menu) and its bottom bar. */
	@Test
	public void openScreensFollowSkin() {
		main = TestSupport.start();
		TestSupport.click(main, R.id.main_menu);
		View bar = main.getSupportFragmentManager().findFragmentById(R.id.main_control).getView();
		SkinUtils.setSkinType(main, 1);
		MyApplication.instance.notifySkinChanged();
		assertEquals(0x33000000, title(main));
		assertEquals(0x66000000, ((ColorDrawable) bar.getBackground()).getColor());
		tint(main, R.id.main_next, SkinUtils.getPictureSkinColor(main));
		SkinUtils.setSkinType(main, 0);
		SkinUtils.setThemeColor(main, 0xff3366cc);
		MyApplication.instance.notifySkinChanged();
		assertEquals(0xff3366cc, title(main));
		assertEquals(0xfffafafa, ((ColorDrawable) bar.getBackground()).getColor());
		tint(main, R.id.main_next, 0xff3366cc);
	}

	private static void assertHsv(float h, float s, float v, int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		assertEquals(h, hsv[0], 2);
		assertEquals(s, hsv[1], .01);
		assertEquals(v, hsv[2], .01);
	}

	/** The one row showing the mark (-1: none). */
	private static int marked(RecyclerView colors) {
		int m = -1;
		for (int i = 12; i >= 0; i--) {
			colors.scrollToPosition(i);
			TestSupport.advance(20);
			if (colors.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.color_select).getVisibility() == View.VISIBLE)
				m = m == -1 ? i : 99;
		}
		return m;
	}

	/** The add tile, then a picture chosen in the gallery: it becomes the last skin and the current one. */
	private static SkinItem add(ActivityTheme theme, GridView grid) throws Exception {
		grid.getChildAt(0).performClick();
		Intent pick = shadowOf(theme).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(theme.getCacheDir(), "mine.png");
		Files.copy(theme.getAssets().open("skin/skin_3.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(theme).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		TestSupport.settle(100);
		List<SkinItem> items = SkinUtils.getSkinItems(theme);
		SkinItem added = items.get(items.size() - 1);
		assertEquals(1, added.type);
		assertEquals(added, SkinUtils.getCurrentSkinItem(theme));
		return added;
	}

	private static android.app.Dialog detail(ActivityTheme theme, GridView grid, int tile) {
		grid.getChildAt(tile).performLongClick();
		TestSupport.settle(50);
		for (Fragment f : theme.getSupportFragmentManager().getFragments())
			if (f instanceof DialogFragment) return ((DialogFragment) f).getDialog();
		throw new AssertionError("no skin dialog");
	}
}
