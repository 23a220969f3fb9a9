package com.prisario.music.playlists;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.*;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.util.AppConfig;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** C1-C8 driven from MainActivity, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlaylistsTest {
	private MainActivity main;

	@Before
	public void start() {
		AppConfig.getInstance().setGuideShown(true);
		main = TestSupport.startWithLibrary();
	}

	private static void sync() {
		TestSupport.advance(50);
	}

	private static DataManager db() {
		return DataManager.getInstance();
	}

	private static Music m(String title) {
		for (Music m : db().getAllMusic()) if (m.getTitle().equals(title)) return m;
		throw new AssertionError(title);
	}

	private static int playlist(String name, String... songs) {
		int id = db().createPlaylist(name).getId();
		for (String s : songs) db().addMusicToPlaylist(m(s).getId(), id);
		return id;
	}

	private static List<String> songs(int set) {
		List<String> t = new ArrayList<>();
		for (Music m : db().getMusicList(new MusicSet(set))) t.add(m.getTitle());
		return t;
	}

	private Fragment top() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	private <T extends Fragment> T shown(Class<T> c) {
		T r = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) r = c.cast(f);
		assertNotNull(c.getSimpleName(), r);
		return r;
	}

	private static View tap(Fragment f, int id) {
		View v = f.getView().findViewById(id);
		v.performClick();
		sync();
		return v;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return text(top().getView(), id);
	}

	private void open(int banner) {
		TestSupport.click(main, banner);
		sync();
	}

	private void back() {
		main.onBackPressed();
		sync();
	}

	private RecyclerView list() {
		return top().getView().findViewById(R.id.recyclerview);
	}

	private View row(int i) {
		return list().findViewHolderForAdapterPosition(i).itemView;
	}

	private List<String> titles() {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
			TextView v = row(i).findViewById(R.id.music_item_title);
			if (v != null) t.add(v.getText().toString());
		}
		return t;
	}

	private <T extends Fragment> T menuOf(int row, Class<T> c) {
		row(row).findViewById(R.id.music_item_menu).performClick();
		sync();
		return shown(c);
	}

	private static List<Integer> labels(Fragment menu) {
		GridView g = menu.getView().findViewById(R.id.music_menu_grid);
		List<Integer> l = new ArrayList<>();
		for (int i = 0; i < g.getAdapter().getCount(); i++) l.add(g.getAdapter().getView(i, null, g).getId());
		return l;
	}

	private static void choose(Fragment menu, int label) {
		GridView g = menu.getView().findViewById(R.id.music_menu_grid);
		int i = labels(menu).indexOf(label);
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
		sync();
	}

	private void name(String name) {
		PlaylistEditDialog d = shown(PlaylistEditDialog.class);
		((EditText) d.getView().findViewById(R.id.new_playlist_edittext)).setText(name);
		tap(d, R.id.dialog_button_ok);
	}

	private void pick(int i) {
		ListView l = shown(AddToPlaylistDialog.class).getView().findViewById(R.id.add_to_playlist_list);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		sync();
	}

	private void confirm() {
		tap(shown(ConfirmDialog.class), R.id.dialog_button_ok);
		TestSupport.settle(200);
		sync();
	}

	private void toast(int res) {
		assertEquals(main.getString(res), ShadowToast.getTextOfLatestToast());
	}

	private Intent shared() {
		return shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private boolean open(Class<?> c) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return true;
		return false;
	}

	@Test
	public void c1CreateFromHomeAndPlaylistScreenRefusingEmptyOrTakenNames() {
		TestSupport.click(main, R.id.main_playlist_add);
		name("Road");
		assertTrue(titles().contains("Road"));
		open(R.id.main_list_banner);
		tap(top(), R.id.main_playlist_add);
		name("  ");
		toast(R.string.equize_edit_input_error);
		name("Road");
		toast(R.string.name_exist);
		name("Trip");
		assertFalse(open(PlaylistEditDialog.class));
		assertEquals(asList("Road", "Trip"), titles());
		assertEquals(" ( 2 )", text(R.id.main_list_artist));
	}

	@Test
	public void c2PlaylistScreenCountsAndEachRowOpensSongsAndMenu() {
		TestSupport.click(main, R.id.main_local_play);
		db().addMusicToPlaylist(m("Echo").getId(), 1);
		playlist("Mix", "Bravo", "Delta");
		open(R.id.main_list_banner);
		assertEquals(asList("1 songs", "5 songs", "1 songs", " ( 1 )", "Mix", "2 songs"), asList(text(R.id.list_recent_play_artist),
				text(R.id.list_recent_add_artist), text(R.id.list_favourite_artist), text(R.id.main_list_artist),
				text(row(1), R.id.music_item_title), text(row(1), R.id.music_item_artist)));
		int[] banners = {R.id.list_recent_play_banner, R.id.list_recent_add_banner, R.id.list_favourite_banner};
		int[] menus = {R.id.list_recent_play_menu, R.id.list_recent_add_menu, R.id.list_favourite_menu};
		String[] first = {"Alpha", "Alpha", "Echo", "Bravo"};
		for (int i = 0; i < 4; i++) {
			(i < 3 ? top().getView().findViewById(menus[i]) : row(1).findViewById(R.id.music_item_menu)).performClick();
			sync();
			PlaylistMenuFragment menu = shown(PlaylistMenuFragment.class);
			String name = text(menu.getView(), R.id.music_menu_title);
			menu.dismiss();
			(i < 3 ? top().getView().findViewById(banners[i]) : row(1)).performClick();
			sync();
			assertEquals(name, text(R.id.music_title));
			assertEquals(first[i], titles().get(0));
			back();
		}
	}

	@Test
	public void c3SetMenuActions() {
		playlist("Mix", "Alpha", "Delta");
		open(R.id.main_list_banner);
		choose(menuOf(1, PlaylistMenuFragment.class), R.string.operation_play);
		assertEquals("Mix", MyApplication.instance.getPlayingSet().getName());
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		choose(menuOf(1, PlaylistMenuFragment.class), R.string.operation_enqueue);
		assertEquals(4, MyApplication.instance.getPlayQueue().getMusicList().size());
		choose(menuOf(1, PlaylistMenuFragment.class), R.string.list_rename);
		assertEquals("Mix", text(shown(PlaylistEditDialog.class).getView(), R.id.new_playlist_edittext));
		name("Trip");
		assertEquals(asList("Trip"), titles());
		choose(menuOf(1, PlaylistMenuFragment.class), R.string.slidingmenu_share);
		Intent send = shared();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(asList(Uri.fromFile(new File(m("Alpha").getPath())), Uri.fromFile(new File(m("Delta").getPath()))),
				send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		choose(menuOf(1, PlaylistMenuFragment.class), R.string.dlg_manage_artwork);
		assertEquals("Trip", text(shown(ManageArtworkDialog.class).getView(), R.id.artwork_title));
		shown(ManageArtworkDialog.class).dismiss();
		choose(menuOf(1, PlaylistMenuFragment.class), R.string.list_delete);
		confirm();
		assertEquals(asList(), titles());
		assertEquals(0, db().getPlaylists(false).size());
		back();
		open(R.id.main_album_banner);
		choose(menuOf(0, PlaylistMenuFragment.class), R.string.add_to);
		pick(0);
		name("Firsts");
		assertEquals(asList("Alpha", "Bravo"), songs(db().getPlaylists(false).get(0).getId()));
		File alpha = new File(m("Alpha").getPath());
		choose(menuOf(0, PlaylistMenuFragment.class), R.string.equize_edit_delete);
		confirm();
		toast(R.string.equize_edit_delete_success);
		assertFalse(alpha.exists());
		assertEquals(asList("Second", "Third"), titles());
		assertEquals(3, db().getAllMusic().size());
	}
}
