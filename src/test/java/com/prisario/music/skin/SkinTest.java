/*
 * Robolectric tests of colour and picture skins. openTheme() starts MainActivity, opens the skin
 * entry from the More menu and builds ActivityTheme from the captured intent, optionally switching
 * tab. Tests then compare the title bar colour of both activities, image tints, and the state kept
 * by SkinUtils and MyApplication.instance.skin. notifySkin pushes a stored change to open screens.
 * marked() finds the marked colour entry. add() and detail() drive the picture grid's add tile and
 * long-press dialog. drag() sets a seek bar and reports the resulting title colour.
 */
package com.prisario.music.skin;

import static com.prisario.music.TestSupport.*;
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

import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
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

/** The colour and picture skins from the More menu, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
	private MainActivity main;
	private ActivityTheme theme;
	private GridView grid;

	private void openTheme(int tab) {
		main = start();
		click(main, R.id.main_menu);
		click(main, R.id.menu_skin);
		theme = Robolectric.buildActivity(ActivityTheme.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Pops the More screen on main, so main shows home while the theme activity is open.
		main.onBackPressed();
		if (tab != 0) click(theme, tab);
		advance(50);
		// On the picture tab, the fragment's root view is the GridView itself.
		if (tab == R.id.theme_tab_picture) grid = (GridView) theme.getSupportFragmentManager().findFragmentById(R.id.theme_container).getView();
	}

	private static int title(Activity a) {
		return color(a.findViewById(R.id.main_title_layout));
	}

	private static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private static void tint(Activity a, int id, int color) {
		// Relies on PorterDuffColorFilter equality: same colour and SRC_ATOP mode.
		assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) a.findViewById(id)).getColorFilter());
	}

	@Test
	public void colourTheme() {
		openTheme(0);
		RecyclerView colors = theme.findViewById(R.id.recyler_view);
		colors.findViewHolderForAdapterPosition(4).itemView.performClick();
		advance(50);
		assertEquals(-15032591, title(main));
		assertEquals(-15032591, title(theme));
		// Picking preset 4 colours both title bars alike and marks that entry alone.
		assertEquals(4, marked(colors));
		colors.scrollToPosition(12);
		advance(20);
		// Entry 12 is the custom colour; picking it shows the hue bar that the touch events below
		// drive.
		colors.findViewHolderForAdapterPosition(12).itemView.performClick();
		advance(50);
		HueSeekBar hue = theme.findViewById(R.id.HueSeekBar);
		float x = hue.getWidth() / 3F, y = hue.getHeight() / 2F;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		settle(50);
		// A touch a third of the way along the bar sets the hue, and the title takes that hue at
		// full saturation and value.
		assertHsv(hue.getHue(), 1, 1, title(main));
		assertEquals(title(main), title(theme));
	}

	@Test
	public void pictureSkins() throws Exception {
		openTheme(R.id.theme_tab_picture);
		List<SkinItem> items = SkinUtils.getSkinItems(theme);
		grid.getChildAt(2).performClick();
		settle(50);
		// Tile 0 is the add tile, so grid tile i shows skin item i − 1: tile 2 is item 1, and tile
		// 4 is item 3.
		assertEquals(items.get(1), current());
		assertEquals(0x33000000, title(main));
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.theme_check).getVisibility());
		add();
		// The count is the built-in items plus the add tile plus the one added picture.
		assertEquals(items.size() + 2, grid.getAdapter().getCount());
		detail(4).findViewById(R.id.skin_select).performClick();
		settle(50);
		assertEquals(items.get(3), current());
		assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.theme_check).getVisibility());
	}

	/** The stored colour's preset is marked, else the custom entry; none under a picture skin. */
	@Test
	public void storedColourIsMarked() {
		openTheme(0);
		RecyclerView colors = theme.findViewById(R.id.recyler_view);
		assertEquals(0, marked(colors));
		for (int[] c : new int[][] {{0xff000000, 11}, {0xff123456, 12}}) {
			SkinUtils.setThemeColor(theme, c[0]);
			notifySkin();
			// Black matches preset 11, while an unlisted colour falls back to the custom entry 12.
			assertEquals(c[1], marked(colors));
		}
		click(theme, R.id.theme_tab_picture_color);
		colors = theme.findViewById(R.id.recyler_view);
		assertEquals(0, marked(colors));
		MyApplication.instance.skin.getPlaySkin(); // the player's skin, once built, follows the picture colour too
		colors.findViewHolderForAdapterPosition(2).itemView.performClick();
		assertEquals(2, marked(colors));
		assertEquals(-9660, MyApplication.instance.skin.getPlaySkin().themeColor);
		tint(theme, R.id.main_album_image, -9660);
		tint(theme, R.id.main_next, -9660);
		// Picking a picture colour does not change the stored theme colour, so main's title keeps
		// its colour.
		assertEquals(0xff123456, title(main));
		SkinUtils.setSkinType(theme, 1);
		click(theme, R.id.theme_tab_color);
		// With a picture skin set, the colour tab marks no entry.
		assertEquals(-1, marked((RecyclerView) theme.findViewById(R.id.recyler_view)));
	}

	/** Hue bar, then white..colour..black bar; a picture skin gives way to the colour. */
	@Test
	public void hueAndSaturationMakeTheColour() {
		// Starting under a picture skin shows that a colour change switches the app back to a
		// colour skin.
		SkinUtils.setSkinType(RuntimeEnvironment.getApplication(), 1);
		notifySkin();
		openTheme(0);
		ColorThemeFragment f = (ColorThemeFragment) theme.getSupportFragmentManager().findFragmentById(R.id.theme_container);
		ColorSeekBar hue = theme.findViewById(R.id.HueSeekBar), sv = theme.findViewById(R.id.SaturationSeekBar);
		// On the second bar, progress 0 is white, 50 gives half saturation and 150 gives half
		// value, all at the current hue.
		assertHsv(180, .5F, 1, drag(f, sv, 50));
		assertHsv(240, .5F, 1, drag(f, hue, 240));
		assertHsv(240, 1, .5F, drag(f, sv, 150));
		assertEquals(0xffffffff, drag(f, sv, 0));
	}

	/** Deleting another picture keeps the current, the current falls back; built-ins stay. */
	@Test
	public void addAndDeletePictures() throws Exception {
		openTheme(R.id.theme_tab_picture);
		int n = grid.getAdapter().getCount();
		SkinItem first = add(), second = add();
		assertEquals(n + 2, grid.getAdapter().getCount());
		// Tile n is the first added picture. Deleting it keeps the second as current. Tile n then
		// holds the current picture, and deleting it falls back to the first built-in skin.
		for (SkinItem expected : new SkinItem[] {second, SkinUtils.getSkinItems(theme).get(0)}) {
			detail(n).findViewById(R.id.skin_delete).performClick();
			advance(50);
			assertEquals(expected, current());
			assertEquals(MyApplication.instance.skin.background, main.getWindow().getDecorView().getBackground());
		}
		assertFalse(new File(first.path).exists() || new File(second.path).exists());
		assertEquals(n, grid.getAdapter().getCount());
		// Built-in tiles hide the delete button.
		assertEquals(View.GONE, detail(1).findViewById(R.id.skin_delete).getVisibility());
	}

	/** The home screen and the bottom bar follow a skin change. */
	@Test
	public void openScreensFollowSkin() {
		main = start();
		View bar = main.getSupportFragmentManager().findFragmentById(R.id.main_control).getView();
		SkinUtils.setSkinType(main, 1);
		notifySkin();
		assertEquals(0x33000000, title(main));
		// Under a picture skin, the title and the bottom bar take fixed translucent colours, and
		// the icons take the picture skin colour.
		assertEquals(0x66000000, color(bar));
		tint(main, R.id.main_next, SkinUtils.getPictureSkinColor(main));
		SkinUtils.setSkinType(main, 0);
		SkinUtils.setThemeColor(main, 0xff3366cc);
		notifySkin();
		assertEquals(0xff3366cc, title(main));
		// Under a colour skin, the bottom bar gets a fixed light background, while the title and
		// icons take the chosen colour.
		assertEquals(0xfffafafa, color(bar));
		tint(main, R.id.main_next, 0xff3366cc);
	}

	private SkinItem current() {
		return SkinUtils.getCurrentSkinItem(theme);
	}

	private static void notifySkin() {
		MyApplication.instance.notifySkinChanged();
	}

	private int drag(ColorThemeFragment f, ColorSeekBar bar, int progress) {
		// Setting progress alone is not relied on; the fragment callback is called directly, and
		// then the title colour is read.
		bar.setProgress(progress);
		f.onColorChanged(bar);
		return title(main);
	}

	private static void assertHsv(float h, float s, float v, int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Hue is allowed 2 degrees of error, and saturation and value 0.01.
		assertEquals(h, hsv[0], 2);
		assertEquals(s, hsv[1], .01);
		assertEquals(v, hsv[2], .01);
	}

	private static int marked(RecyclerView colors) {
		int m = -1;
		// Each entry is scrolled into view before it is checked, from 12 down to 0. The result is
		// the marked index, -1 if none is marked, and 99 if more than one is.
		for (int i = 12; i >= 0; i--) {
			colors.scrollToPosition(i);
			advance(20);
			if (colors.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.color_select).getVisibility() == View.VISIBLE)
				m = m == -1 ? i : 99;
		}
		return m;
	}

	/** Add tile, a gallery picture: it becomes the last skin and the current one. */
	private SkinItem add() throws Exception {
		grid.getChildAt(0).performClick();
		Intent pick = shadowOf(theme).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(theme.getCacheDir(), "mine.png");
		// REPLACE_EXISTING lets add() run twice with the same cache file name.
		Files.copy(theme.getAssets().open("skin/skin_3.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(theme).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		settle(100);
		List<SkinItem> items = SkinUtils.getSkinItems(theme);
		assertEquals(items.get(items.size() - 1), current());
		return current();
	}

	private android.app.Dialog detail(int tile) {
		// A long press opens the skin's dialog fragment, and its Dialog is returned for the select
		// and delete buttons.
		grid.getChildAt(tile).performLongClick();
		settle(50);
		for (Fragment f : theme.getSupportFragmentManager().getFragments())
			if (f instanceof DialogFragment) return ((DialogFragment) f).getDialog();
		throw new AssertionError("no skin dialog");
	}
}
