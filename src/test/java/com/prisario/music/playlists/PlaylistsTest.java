/*
 * Robolectric tests that drive MainActivity through its playlist, album, folder and song screens,
 * then check the DataManager singleton, the player held by MyApplication, toasts and started
 * intents. Each test starts from TestSupport.startWithLibrary with the guide marked as shown.
 * Screen helpers (open, tap, back, row, titles) act on the fragment in main_container. Menu
 * helpers (menuOf, labels, choose) open a row's menu and click a grid entry by its label resource.
 * Dialog helpers (name, pick, confirm) look up the shown dialog fragment by class in the fragment
 * manager of at. The click helpers end with sync, so the next lookup sees the result of the click.
 */
package com.prisario.music.playlists;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

/** Playlists and song actions driven from MainActivity, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlaylistsTest {
	/**
	 * Grid entries carry their label string resource as their view id, which is why labels() and
	 * choose() compare entries against these string ids.
	 */
	private static final int PLAY = R.string.operation_play, ENQUEUE = R.string.operation_enqueue, SHARE = R.string.slidingmenu_share;
	private MainActivity main;
	/**
	 * Holds the activity whose fragment manager shown() searches. It equals main except in the
	 * batch-edit test, which points it at ActivityEdit so that dialogs opened there can be found.
	 */
	private FragmentActivity at;

	@Before
	public void start() {
		// Marking the guide as shown lets startup open on the home screen instead of the guide
		// fragment.
		AppConfig.getInstance().setGuideShown(true);
		at = main = TestSupport.startWithLibrary();
	}

	private static void sync() {
		// Called after every UI action so that posted work has run before the next view or list
		// lookup.
		TestSupport.advance(50);
	}

	private static DataManager db() {
		return DataManager.getInstance();
	}

	/**
	 * Does a linear search by exact title; a missing fixture song fails the test with that title
	 * as the message.
	 */
	private static Music m(String title) {
		for (Music m : db().getAllMusic()) if (m.getTitle().equals(title)) return m;
		throw new AssertionError(title);
	}

	/**
	 * Songs are added in argument order, which later order assertions rely on. The returned id is
	 * what songs() and the playlist assertions take.
	 */
	private static int playlist(String name, String... songs) {
		int id = db().createPlaylist(name).getId();
		for (String s : songs) db().addMusicToPlaylist(m(s).getId(), id);
		return id;
	}

	/**
	 * Reads the stored playlist straight from DataManager, so tests can check the saved state
	 * apart from what the screen shows.
	 */
	private static List<String> songs(int set) {
		List<String> t = new ArrayList<>();
		for (Music m : db().getMusicList(new MusicSet(set))) t.add(m.getTitle());
		return t;
	}

	private Fragment top() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	/**
	 * When several fragments match, the last one in the manager's list wins. If none match, the
	 * test fails with the class name.
	 */
	private <T extends Fragment> T shown(Class<T> c) {
		T r = null;
		for (Fragment f : at.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) r = c.cast(f);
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

	/**
	 * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
	 * suits positions the tall h1200dp screen set on the class keeps bound.
	 */
	private View row(int i) {
		return list().findViewHolderForAdapterPosition(i).itemView;
	}

	private List<String> titles() {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
			TextView v = row(i).findViewById(R.id.music_item_title);
			// Rows without a title view, such as the header row of the playlist screen, are
			// skipped. An index into the result can therefore differ from the adapter position:
			// Mix is row 1 but titles().get(0).
			if (v != null) t.add(v.getText().toString());
		}
		return t;
	}

	private <T extends Fragment> T menuOf(int row, Class<T> c) {
		row(row).findViewById(R.id.music_item_menu).performClick();
		sync();
		// Fails if the menu that opened is not of the expected class, so song menus and set menus
		// cannot be confused.
		return shown(c);
	}

	private static List<Integer> labels(Fragment menu) {
		GridView g = menu.getView().findViewById(R.id.music_menu_grid);
		List<Integer> l = new ArrayList<>();
		// Inflates each entry afresh and reads its id; the list keeps the grid order, which the
		// menu-content assertions compare exactly.
		for (int i = 0; i < g.getAdapter().getCount(); i++) l.add(g.getAdapter().getView(i, null, g).getId());
		return l;
	}

	private static void choose(Fragment menu, int label) {
		GridView g = menu.getView().findViewById(R.id.music_menu_grid);
		int i = labels(menu).indexOf(label);
		// Clicks with position and id both set to the index of the label found in labels().
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
		sync();
	}

	private void song(int row, int label) {
		// Song rows open MusicMenuDialog; set() below is for playlist, album and folder rows,
		// which open PlaylistMenuFragment.
		choose(menuOf(row, MusicMenuDialog.class), label);
	}

	private void set(int row, int label) {
		choose(menuOf(row, PlaylistMenuFragment.class), label);
	}

	private void name(String name) {
		// A refused name leaves this dialog open, so name() can be called again without reopening
		// it, as the blank and duplicate cases show.
		PlaylistEditDialog d = shown(PlaylistEditDialog.class);
		((EditText) d.getView().findViewById(R.id.new_playlist_edittext)).setText(name);
		tap(d, R.id.dialog_button_ok);
	}

	private void pick(int i) {
		// In these tests, index 0 leads to naming a new playlist, and later indexes follow the
		// user playlists in creation order (Mix at 1, Other at 2).
		ListView l = shown(AddToPlaylistDialog.class).getView().findViewById(R.id.add_to_playlist_list);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		sync();
	}

	private void confirm() {
		tap(shown(ConfirmDialog.class), R.id.dialog_button_ok);
		// The extra settle comes before the usual sync, so file and list checks right after a
		// confirmed delete see its outcome.
		TestSupport.settle(200);
		sync();
	}

	private void toast(int res) {
		// Only the most recent toast is compared, so each check must follow the action that raised
		// it.
		assertEquals(main.getString(res), ShadowToast.getTextOfLatestToast());
	}

	private void popup(int id) {
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		sync();
	}

	private Intent shared() {
		// Takes the next started activity off the shadow's queue and unwraps the chooser's inner
		// intent from EXTRA_INTENT.
		return shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void createFromHomeAndPlaylistScreenRefusingEmptyOrTakenNames() {
		TestSupport.click(main, R.id.main_playlist_add);
		name("Road");
		assertTrue(titles().contains("Road"));
		open(R.id.main_list_banner);
		tap(top(), R.id.main_playlist_add);
		// A blank name gets the input-error toast, and a name already taken gets name_exist;
		// neither one creates a playlist.
		name("  ");
		toast(R.string.equize_edit_input_error);
		name("Road");
		toast(R.string.name_exist);
		name("Trip");
		assertEquals(asList("Road", "Trip"), titles());
		// The header counts user playlists only: Road and Trip give " ( 2 )".
		assertEquals(" ( 2 )", text(R.id.main_list_artist));
	}

	@Test
	public void playlistScreenCountsRowsOpenSongsAndSetMenusByTheirId() {
		TestSupport.click(main, R.id.main_local_play);
		// Playlist 1 is the favourites list here: with Echo added, the favourites banner reads "1
		// songs" and its first song is Echo.
		db().addMusicToPlaylist(m("Echo").getId(), 1);
		playlist("Mix", "Bravo", "Delta");
		open(R.id.main_list_banner);
		// Recent play holds 1 song after playing the library; recent add holds all 5 library
		// songs; Mix has 2 songs.
		assertEquals(asList("1 songs", "5 songs", "1 songs", " ( 1 )", "Mix", "2 songs"), asList(text(R.id.list_recent_play_artist),
				text(R.id.list_recent_add_artist), text(R.id.list_favourite_artist), text(R.id.main_list_artist),
				text(row(1), R.id.music_item_title), text(row(1), R.id.music_item_artist)));
		int[] banners = {R.id.list_recent_play_banner, R.id.list_recent_add_banner, R.id.list_favourite_banner};
		int[] menus = {R.id.list_recent_play_menu, R.id.list_recent_add_menu, R.id.list_favourite_menu};
		String[] first = {"Alpha", "Alpha", "Echo", "Bravo"};
		List<Integer> recent = asList(PLAY, ENQUEUE, R.string.add_to);
		List<List<Integer>> entries = asList(recent, recent, asList(PLAY, ENQUEUE, SHARE),
				asList(PLAY, ENQUEUE, R.string.list_rename, R.string.dlg_manage_artwork, SHARE, R.string.list_delete));
		// Rounds 0 to 2 use the three category banners and their menu buttons, and round 3 uses
		// the Mix row. Each round checks the menu entries, then opens the screen and compares its
		// title with the menu title.
		for (int i = 0; i < 4; i++) {
			(i < 3 ? top().getView().findViewById(menus[i]) : row(1).findViewById(R.id.music_item_menu)).performClick();
			sync();
			PlaylistMenuFragment menu = shown(PlaylistMenuFragment.class);
			assertEquals(entries.get(i), labels(menu));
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
	public void setMenuActions() {
		playlist("Mix", "Alpha", "Delta");
		open(R.id.main_list_banner);
		set(1, PLAY);
		assertEquals("Mix", MyApplication.instance.getPlayingSet().getName());
		set(1, ENQUEUE);
		// Mix is playing with 2 songs, and enqueuing it again adds 2 more: 2 + 2 = 4 in the queue.
		assertEquals(4, MyApplication.instance.getPlayQueue().getMusicList().size());
		set(1, R.string.list_rename);
		assertEquals("Mix", text(shown(PlaylistEditDialog.class).getView(), R.id.new_playlist_edittext));
		name("Trip");
		assertEquals(asList("Trip"), titles());
		set(1, SHARE);
		Intent send = shared();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		// The multiple-share stream list follows playlist order, so index 1 is Delta, from Mix =
		// Alpha, Delta.
		assertEquals(Uri.fromFile(new File(m("Delta").getPath())), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(1));
		set(1, R.string.dlg_manage_artwork);
		assertEquals("Trip", text(shown(ManageArtworkDialog.class).getView(), R.id.artwork_title));
		shown(ManageArtworkDialog.class).dismiss();
		set(1, R.string.list_delete);
		confirm();
		assertEquals(asList(), titles());
		back();
		open(R.id.main_album_banner);
		set(0, R.string.add_to);
		pick(0);
		name("Firsts");
		// Trip was deleted above, so the first entry of getPlaylists(false) is the new Firsts,
		// which holds the album's two songs.
		assertEquals(asList("Alpha", "Bravo"), songs(db().getPlaylists(false).get(0).getId()));
		File alpha = new File(m("Alpha").getPath());
		set(0, R.string.equize_edit_delete);
		confirm();
		toast(R.string.equize_edit_delete_success);
		assertFalse(alpha.exists());
		// Deleting the album removes its files from disk and its row, leaving the other two
		// albums.
		assertEquals(asList("Second", "Third"), titles());
	}

	@Test
	public void songMenuActions() throws Exception {
		int mix = playlist("Mix", "Alpha", "Bravo"), other = playlist("Other");
		open(R.id.main_list_banner);
		row(1).performClick();
		sync();
		song(0, ENQUEUE);
		// Enqueuing with nothing playing makes the enqueued song the current one.
		assertEquals("Alpha", MyApplication.instance.getCurrentMusic().getTitle());
		song(0, R.string.add_to);
		pick(2);
		// Adding to an existing playlist that lacks the song shows set_fav_tips and stores the
		// song.
		toast(R.string.set_fav_tips);
		assertEquals(asList("Alpha"), songs(other));
		song(0, R.string.add_to);
		pick(0);
		name("New");
		// Index 2 of getPlaylists(false) is New, created after Mix and Other.
		assertEquals(asList("Alpha"), songs(db().getPlaylists(false).get(2).getId()));
		song(0, R.string.dlg_ringtone);
		toast(R.string.dlg_ringtone_success);
		// The ringtone setting now holds a content uri whose stream can be opened; its first byte
		// is checked against the expected one.
		Uri tone = Uri.parse(Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE));
		assertEquals('I', main.getContentResolver().openInputStream(tone).read());
		song(0, R.string.dlg_manage_artwork);
		assertEquals(asList("First", "Ann"), TestSupport.texts(shown(ManageArtworkDialog.class).getView()).subList(0, 2));
		shown(ManageArtworkDialog.class).dismiss();
		song(0, R.string.dlg_share_music);
		assertEquals(Uri.fromFile(new File(m("Alpha").getPath())), shared().getParcelableExtra(Intent.EXTRA_STREAM));
		menuOf(0, MusicMenuDialog.class).getView().findViewById(R.id.music_menu_detail).performClick();
		sync();
		shown(MusicDetailDialog.class);
		song(0, R.string.dlg_remove);
		// Remove only takes the song out of Mix: the screen and the stored list both drop Alpha,
		// and the file is kept.
		assertEquals(asList("Bravo"), titles());
		assertEquals(asList("Bravo"), songs(mix));
		back();
		// Two backs return from the Mix screen to the playlist screen, then to home.
		back();
		open(R.id.main_local_banner);
		File alpha = new File(m("Alpha").getPath());
		song(0, R.string.dlg_delete_file);
		confirm();
		assertFalse(alpha.exists());
		assertEquals(asList("Bravo", "Charlie", "Delta", "Echo"), titles());
		// Deleting Alpha's file also removes it from the play queue, which leaves the queue empty.
		assertEquals(0, MyApplication.instance.getPlayQueue().getMusicList().size());
	}

	@Test
	public void addSongsFromEmptyPlaylistAndMoreMenu() {
		int mix = playlist("Mix");
		// Restarting builds the home list after Mix exists. Row 1 is Favourites, so row 2 is Mix.
		main = TestSupport.start();
		row(2).performClick();
		sync();
		tap(top(), R.id.empty_button);
		row(0).performClick();
		assertEquals("1 selected", text(R.id.main_info_tip));
		tap(top(), R.id.main_info_save);
		TestSupport.settle(100);
		assertEquals(asList("Alpha"), titles());
		tap(top(), R.id.music_more);
		popup(R.id.more_add_songs);
		// A song already in the playlist shows as selected but disabled in the picker.
		assertTrue(row(0).findViewById(R.id.music_item_menu).isSelected() && !row(0).isEnabled());
		assertTrue(tap(top(), R.id.main_info_selectall).isSelected());
		// Select-all counts only the 4 songs that are not yet in Mix, out of the 5 in the library.
		assertEquals("4 selected", text(R.id.main_info_tip));
		tap(top(), R.id.main_info_save);
		TestSupport.settle(100);
		toast(R.string.set_fav_tips);
		assertEquals(5, titles().size());
		// Mix ends with all 5 library songs: 1 from the first save plus 4 from the second.
		assertEquals(5, songs(mix).size());
	}

	private ItemTouchHelper.Callback dragger() {
		for (int i = 0; i < list().getItemDecorationCount(); i++)
			if (list().getItemDecorationAt(i) instanceof ItemTouchHelper) return ReflectionHelpers.getField(list().getItemDecorationAt(i), "mCallback");
		throw new AssertionError("no drag");
	}

	private void drag(int from, int to) {
		RecyclerView l = list();
		// Moves one position at a time, as a real drag does, checking before each step that the
		// row can move and the drop is allowed. For example, drag(4, 2) calls onMove(4→3), then
		// onMove(3→2).
		for (int i = from, step = Integer.signum(to - from); i != to; i += step) {
			RecyclerView.ViewHolder a = l.findViewHolderForAdapterPosition(i), b = l.findViewHolderForAdapterPosition(i + step);
			assertTrue(dragger().getMovementFlags(l, a) != 0 && dragger().canDropOver(l, a, b));
			dragger().onMove(l, a, b);
			sync();
		}
	}

	@Test
	public void dragReordersHomePlaylistScreenAndPlaylistSongsAndKeepsIt() {
		playlist("A");
		playlist("B");
		int c = playlist("C", "Alpha", "Bravo", "Charlie");
		main = TestSupport.start();
		drag(4, 2);
		// On home, rows 1 to 4 are Favourites, A, B and C. Dragging C from 4 to 2 puts it after
		// Favourites.
		assertEquals(asList("Favourites", "C", "A", "B"), titles());
		// The Favourites row has no movement flags, so it cannot be dragged.
		assertEquals(0, dragger().getMovementFlags(list(), list().findViewHolderForAdapterPosition(1)));
		open(R.id.main_list_banner);
		// The playlist screen shows the same order as home, without Favourites.
		assertEquals(asList("C", "A", "B"), titles());
		drag(1, 3);
		assertEquals(asList("A", "B", "C"), titles());
		row(3).performClick();
		sync();
		// Row 3 is C; dragging its third song to the top gives Charlie, Alpha, Bravo.
		drag(2, 0);
		assertEquals(asList("Charlie", "Alpha", "Bravo"), titles());
		main = TestSupport.start();
		// After a restart, both the playlist order and the song order within C are unchanged, so
		// both are stored.
		assertEquals(asList("Favourites", "A", "B", "C"), titles());
		assertEquals(asList("Charlie", "Alpha", "Bravo"), songs(c));
	}

	@Test
	public void batchEditAddsToPlaylistAndDeletes() {
		int mix = playlist("Mix");
		open(R.id.main_local_banner);
		tap(top(), R.id.music_more);
		popup(R.id.more_betch_edit);
		// The batch editor is built from the intent that main started. Assigning it to at makes
		// shown() find its dialogs.
		at = Robolectric.buildActivity(ActivityEdit.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView l = at.findViewById(R.id.edit_list);
		TestSupport.click(at, R.id.edit_add);
		toast(R.string.playlists_none_selected);
		TestSupport.click(at, R.id.edit_select_all);
		// After select-all, clicking item 4 unchecks Echo, so 4 songs go to Mix.
		l.performItemClick(l.getAdapter().getView(4, null, l), 4, 4);
		TestSupport.click(at, R.id.edit_add);
		pick(1);
		assertEquals(asList("Alpha", "Bravo", "Charlie", "Delta"), songs(mix));
		// Adding to a playlist clears the editor's selection.
		assertEquals(0, l.getCheckedItemCount());
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		File alpha = new File(m("Alpha").getPath());
		TestSupport.click(at, R.id.edit_delete);
		confirm();
		assertFalse(alpha.exists());
		// The editor list shrinks from 5 to 4 after Alpha's file is deleted, and Mix loses Alpha
		// too.
		assertEquals(4, l.getAdapter().getCount());
		assertEquals(asList("Bravo", "Charlie", "Delta"), songs(mix));
	}

	private void artwork(Fragment menu, File picture) {
		choose(menu, R.string.dlg_manage_artwork);
		tap(shown(ManageArtworkDialog.class), R.id.artwork_gallery);
		// The gallery button starts an ACTION_GET_CONTENT request for a result. The result is fed
		// back with a file uri, as a picker would return it.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		sync();
		toast(R.string.playlists_artwork_saved);
	}

	private String picture(int row) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) row(row).findViewById(R.id.music_item_album)).getDrawable();
		// Gives the path the row's bitmap was decoded from, or null when the image did not come
		// from a file.
		return shadowOf(d.getBitmap()).getCreatedFromPath();
	}

	@Test
	public void artworkFromGalleryShowsInLists() throws Exception {
		playlist("Mix", "Alpha", "Bravo");
		File picture = new File(main.getCacheDir(), "p.png");
		Files.copy(main.getAssets().open("skin/skin_3.png"), picture.toPath());
		open(R.id.main_list_banner);
		// Before any artwork is set, the Mix row shows an image that was not loaded from a file.
		assertNull(picture(1));
		artwork(menuOf(1, PlaylistMenuFragment.class), picture);
		assertEquals(picture.getPath(), picture(1));
		row(1).performClick();
		sync();
		artwork(menuOf(1, MusicMenuDialog.class), picture);
		// Setting Bravo's artwork changes only row 1; Alpha's row still has no picture from a
		// file.
		assertEquals(asList(null, picture.getPath()), asList(picture(0), picture(1)));
	}

	@Test
	public void addingWhatAPlaylistHoldsIsRefused() {
		int mix = playlist("Mix", "Alpha");
		open(R.id.main_local_banner);
		song(0, R.string.add_to);
		pick(1);
		// Adding a song the playlist already holds is refused with list_contains_music.
		toast(R.string.list_contains_music);
		back();
		open(R.id.main_album_banner);
		// The album holds Alpha and Bravo. The first add stores only the missing Bravo; the second
		// finds both present and is refused.
		for (int k : new int[] {R.string.set_fav_tips, R.string.list_contains_music}) {
			set(0, R.string.add_to);
			pick(1);
			toast(k);
		}
		assertEquals(asList("Alpha", "Bravo"), songs(mix));
	}

	@Test
	public void removeLeavesRecentOrPlaylistElsewhereDeleteIsOffered() {
		TestSupport.click(main, R.id.main_local_play);
		db().addMusicToPlaylist(m("Alpha").getId(), 1);
		int mix = playlist("Mix", "Alpha");
		open(R.id.main_list_banner);
		int[] banners = {R.id.list_recent_play_banner, R.id.list_favourite_banner, R.id.list_recent_add_banner};
		for (int i = 0; i < 3; i++) {
			tap(top(), banners[i]);
			MusicMenuDialog menu = menuOf(0, MusicMenuDialog.class);
			// Index 5 of the song menu is remove in recent-play and favourites, but delete-file in
			// recent-add.
			assertEquals(i < 2 ? R.string.dlg_remove : R.string.dlg_delete_file, (int) labels(menu).get(5));
			if (i < 2) {
				choose(menu, R.string.dlg_remove);
				assertEquals(asList(), titles());
			} else menu.dismiss();
			back();
		}
		// Removing from the recent-play and favourites lists touches neither the library, the file
		// nor Mix.
		assertEquals(5, db().getAllMusic().size());
		assertTrue(new File(m("Alpha").getPath()).exists());
		assertEquals(asList("Alpha"), songs(mix));
	}

	@Test
	public void categoryMenusOfferDeleteAndAnEmptySetSharesNothing() {
		open(R.id.main_list_banner);
		tap(top(), R.id.list_favourite_menu);
		choose(shown(PlaylistMenuFragment.class), SHARE);
		// Favourites is empty in this test, so sharing it toasts list_is_empty and starts no
		// activity.
		toast(R.string.list_is_empty);
		assertNull(shadowOf(main).getNextStartedActivity());
		back();
		open(R.id.main_folder_banner);
		PlaylistMenuFragment folder = menuOf(0, PlaylistMenuFragment.class);
		assertEquals("Pop", text(folder.getView(), R.id.music_menu_title));
		assertEquals(asList(PLAY, ENQUEUE, R.string.add_to, R.string.dlg_manage_artwork, SHARE, R.string.equize_edit_delete), labels(folder));
	}

	@Test
	public void fileThatCannotBeDeletedStaysListed() {
		File bravo = new File(m("Bravo").getPath());
		// Bravo's file is replaced by a directory holding a child, so any attempt to delete it
		// fails.
		assertTrue(bravo.delete() && new File(bravo, "x").mkdirs());
		open(R.id.main_album_banner);
		row(0).performClick();
		sync();
		song(1, R.string.dlg_delete_file);
		confirm();
		toast(R.string.equize_edit_delete_failed);
		assertEquals(asList("Alpha", "Bravo"), titles());
		back();
		set(0, R.string.equize_edit_delete);
		confirm();
		toast(R.string.equize_edit_delete_failed);
		// The failed album delete drops its count from 2 to 1, keeping only the song whose file
		// could not be removed.
		assertEquals("1 songs", text(row(0), R.id.music_item_artist));
	}
}
