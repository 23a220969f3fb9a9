/*
 * Drives the equalizer screen under Robolectric, reached from MainActivity's More menu. Sliders
 * are moved with d-pad keys and preset actions go through the preset popup. Choices are made in
 * list dialogs, and names are typed into input dialogs confirmed with OK. Each test checks both
 * the views and the device effects, which are read by reflection from EqualizerModel's singleton.
 * Every test calls open() first, because the helpers use the eq, equalizer and audio fields it
 * sets. RangeEqualizer supplies the band range that gives the sliders room to move.
 */
package com.prisario.music.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.equalizer.EqualizerModel;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Optional;

/** The equalizer screen from the More menu; its slider and preset rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTest.RangeEqualizer.class)
public class EqualizerTest {
	/** A device equalizer with bands from -1500 to 1500 mB (the default shadow reports 0..0). */
	@Implements(Equalizer.class)
	public static class RangeEqualizer extends ShadowEqualizer {
		/**
		 * Only the PARAM_LEVEL_RANGE query is answered here; every other parameter falls through
		 * to the stock shadow.
		 */
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
			ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
			// The ternary's condition runs first: putInt fills the 4-byte buffer with the key to
			// compare, then putShort overwrites offsets 0 and 2 with the minimum -1500 and maximum
			// 1500 millibels in native byte order.
			return param.equals(b.putInt(0, Equalizer.PARAM_LEVEL_RANGE))
					? Optional.of(b.putShort(0, (short) -1500).putShort(2, (short) 1500)) : super.getDefaultParameter(param);
		}
	}

	private ActivityEqualizer eq;
	private Equalizer equalizer;
	private AudioManager audio;

	/**
	 * Starts MainActivity without scanning a library, then opens the More menu and its equalizer
	 * item. The ActivityEqualizer is built from the intent MainActivity really started rather than
	 * a fresh one.
	 */
	private void open() {
		MainActivity main = TestSupport.start();
		TestSupport.click(main, R.id.main_menu);
		TestSupport.click(main, R.id.menu_equalizer);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityEqualizer.class.getName(), intent.getComponent().getClassName());
		eq = Robolectric.buildActivity(ActivityEqualizer.class, intent).setup().get();
		// Read from the model singleton after setup; later assertions compare against this same
		// object.
		equalizer = effect("equalizer");
		audio = (AudioManager) eq.getSystemService(Context.AUDIO_SERVICE);
	}

	private SeekBar bar(int id) {
		return eq.findViewById(id);
	}

	private SeekBar band(int i) {
		return (SeekBar) ((ViewGroup) eq.findViewById(R.id.eq_bands)).getChildAt(i);
	}

	/** Moves a slider to the given position with key steps, as a d-pad user does. */
	private static void slide(SeekBar bar, int to) {
		// The target must lie within 0..max, otherwise no key step reaches it and the loop never
		// ends.
		while (bar.getProgress() != to) {
			int code = to > bar.getProgress() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			bar.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
	}

	/** The model's device effect (ShadowAudioEffect's list stays empty on SDK 35). */
	@SuppressWarnings("unchecked")
	private static <T> T effect(String field) {
		// The field names are the private fields of EqualizerModel, read from its single instance.
		try {
			Field f = EqualizerModel.class.getDeclaredField(field);
			f.setAccessible(true);
			return (T) f.get(EqualizerModel.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private String text(int id) {
		return eq.<TextView>findViewById(id).getText().toString();
	}

	/**
	 * Clicking the preset name opens the popup, then the item with the given id runs. The tests
	 * use 0 to choose a preset, 1 to save under a name and 2 to manage (rename or delete).
	 */
	private void menu(int item) {
		TestSupport.click(eq, R.id.eq_preset_name);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
		TestSupport.settle(20);
	}

	/**
	 * Depth-first; the view itself is tested before its children, and the first match wins or null
	 * comes back.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	private static View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails the test if the latest dialog was already dismissed, so each helper below also
		// proves its dialog is still open.
		assertTrue(dialog.isShowing());
		return dialog.getWindow().getDecorView();
	}

	/** The rows of the list dialog shown; picks the given one. */
	private static String pick(int row) {
		ListView list = find(dialog(), ListView.class);
		StringBuilder rows = new StringBuilder();
		// The rows are joined before the click, so the returned text lists what the dialog offered
		// even if the click closes it. For example, two presets give "Loud,Soft".
		for (int i = 0; i < list.getCount(); i++) rows.append(i == 0 ? "" : ",").append(list.getItemAtPosition(i));
		list.performItemClick(null, row, row);
		TestSupport.settle(20);
		return rows.toString();
	}

	/** Types the name into the input dialog and presses OK; returns the toast. */
	private static String type(String name) {
		find(dialog(), EditText.class).setText(name);
		return ok();
	}

	private static String ok() {
		ArrayList<View> ok = new ArrayList<View>();
		dialog().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches any text containing "OK", ignoring case, and the last match in
		// view order is clicked.
		ok.get(ok.size() - 1).performClick();
		TestSupport.settle(20);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String userPresets() {
		StringBuilder names = new StringBuilder();
		// Each entry is the name followed by its band 0 level, so a preset at 300 mB reads
		// "Loud300".
		for (EqualizerPreset p : DataManager.getInstance().getUserPresets()) names.append(p.name).append(p.levels[0]).append(' ');
		return names.toString().trim();
	}

	@Test
	public void switchBandsEffectsVolumeAndReset() {
		open();
		BassBoost bass = effect("bassBoost");
		Virtualizer virtualizer = effect("virtualizer");
		CompoundButton on = eq.findViewById(R.id.eq_switch);
		on.performClick();
		assertTrue(on.isChecked() && equalizer.getEnabled() && bass.getEnabled() && virtualizer.getEnabled()
				&& ((PresetReverb) effect("reverb")).getEnabled());
		// Progress runs 0..3000 over -1500..1500 mB, so progress 1800 gives 1800 - 1500 = 300 mB.
		slide(band(1), 1800);
		assertEquals(300, equalizer.getBandLevel((short) 1));
		// Bass and virtualizer strengths are ten times the slider value: 50 gives 500 and 20 gives
		// 200.
		slide(bar(R.id.eq_bass), 50);
		assertEquals(500, bass.getRoundedStrength());
		slide(bar(R.id.eq_virtualizer), 20);
		assertEquals(200, virtualizer.getRoundedStrength());
		slide(bar(R.id.eq_volume), 20);
		assertEquals(3, audio.getStreamVolume(3));
		TestSupport.click(eq, R.id.eq_reset);
		// Reset puts the band back to mid-range, 1500, which is 0 mB.
		assertEquals(1500, band(1).getProgress());
		// Both progresses are never negative, so a sum of 0 means both bars are at 0.
		assertEquals(0, bar(R.id.eq_bass).getProgress() + bar(R.id.eq_virtualizer).getProgress());
		assertEquals(0, equalizer.getBandLevel((short) 1) + bass.getRoundedStrength());
		on.performClick();
		assertFalse(on.isChecked() || equalizer.getEnabled() || bass.getEnabled());
	}

	@Test
	public void presetsSaveChooseRenameDelete() {
		open();
		// Progress 1800 is +300 mB, saved as "Loud"; later, 1200 is -300 mB, saved as "Soft".
		slide(band(0), 1800);
		menu(1);
		// An empty name is refused with the input error. The next type() asserts the input dialog
		// is still showing, so a refused name leaves it open for another try.
		assertEquals(eq.getString(R.string.equize_edit_input_error), type(""));
		assertEquals(eq.getString(R.string.equize_save_success), type("Loud"));
		assertEquals("Loud", text(R.id.eq_preset_name));
		slide(band(0), 1200);
		menu(1);
		// A duplicate name is refused the same way, and "Soft" is then typed into the same dialog.
		assertEquals(eq.getString(R.string.name_exist), type("Loud"));
		type("Soft");
		assertEquals("Loud300 Soft-300", userPresets());
		menu(0);
		assertEquals("Loud,Soft", pick(0));
		assertEquals("Loud", text(R.id.eq_preset_name));
		assertEquals(1800, band(0).getProgress());
		assertEquals(300, equalizer.getBandLevel((short) 0));
		menu(2);
		// The manage flow takes two picks: first the preset (row 1, Soft), then the action (row 0,
		// Rename).
		assertEquals("Loud,Soft", pick(1));
		assertEquals("Rename,Delete", pick(0));
		assertEquals(eq.getString(R.string.name_exist), type("Loud"));
		assertEquals(eq.getString(R.string.equize_edit_rename_success), type("Quiet"));
		assertEquals("Quiet", text(R.id.eq_preset_name));
		assertEquals("Loud300 Quiet-300", userPresets());
		// Deleting the preset in use falls back to the first one left.
		menu(2);
		// Picks row 1, the preset "Quiet", then row 1 of the action list, "Delete".
		pick(1);
		pick(1);
		assertEquals("Loud300", userPresets());
		assertEquals("Loud", text(R.id.eq_preset_name));
		assertEquals(1800, band(0).getProgress());
	}

	@Test
	public void reverbAndHelp() {
		open();
		assertEquals("None", text(R.id.eq_reverb_name));
		TestSupport.click(eq, R.id.eq_reverb_name);
		// Picking row 5 shows "Large Hall" and sets reverb preset 5, so here the row index matches
		// the PresetReverb preset number.
		assertEquals("None,Small Room,Medium Room,Large Room,Medium Hall,Large Hall,Plate", pick(5));
		assertEquals("Large Hall", text(R.id.eq_reverb_name));
		assertEquals(5, ((PresetReverb) effect("reverb")).getPreset());
		TestSupport.click(eq, R.id.eq_help);
		assertTrue(TestSupport.texts(dialog()).contains(eq.getString(R.string.equize_failed_tip)));
		// The help dialog closes through its OK button, which the next assertion confirms.
		ok();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void slidersMapBothWaysAndLastPresetDeletedLeavesFlatBands() {
		open();
		SeekBar band = band(2);
		// For each progress p from 0 to max, the level is pushed through onProgressChanged. The
		// screen's preset-change handler then runs before progress is read back, so every step
		// must survive that handler unchanged.
		for (int p = 0; p <= band.getMax(); p++) {
			band.setProgress(p);
			eq.onProgressChanged(band, p, true);
			eq.onPresetChanged("");
			assertEquals(p, band.getProgress());
		}
		SeekBar volume = bar(R.id.eq_volume);
		// Every stream volume from 0 to max is set. Reset redraws the volume slider from the
		// stream, and feeding that slider's own progress back must leave the volume where it was.
		for (int v = 0; v <= audio.getStreamMaxVolume(3); v++) {
			audio.setStreamVolume(3, v, 0);
			TestSupport.click(eq, R.id.eq_reset); // redraws the sliders from the stream volume
			eq.onProgressChanged(volume, volume.getProgress(), true);
			assertEquals(v, audio.getStreamVolume(3));
		}
		EqualizerModel model = EqualizerModel.getInstance();
		// Adding a preset applies it at once: band 0 goes to 900 mB.
		EqualizerPreset only = new EqualizerPreset("Only", new int[] {900, 0, 0, 0, 0}, true);
		model.addPreset(only);
		assertEquals(900, equalizer.getBandLevel((short) 0));
		// Deleting the only user preset leaves the custom preset current and band 0 back at 0.
		model.deletePreset(only);
		assertEquals(eq.getString(R.string.eq_preset_custom), model.getCurrentPreset().name);
		assertEquals(0, equalizer.getBandLevel((short) 0));
	}
}
