/*
 * Holds one Equalizer, BassBoost, Virtualizer and PresetReverb on the player's audio session,
 * rebuilt when the application instance changes, together with the preset whose levels the
 * equalizer currently uses. Presets live in DataManager: on first use the device's own presets are
 * copied there as built-in rows, and add, update and delete write through before applying. Effect
 * mirrors the enabled flag, reverb index and strengths so the screen can read them back. The
 * session id is read from the player in the constructor.
 */
package com.prisario.music.model.equalizer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.DataManager;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;

/**
 * The one set of audio effects on the player's session: equalizer bands, bass boost, virtualizer
 * and preset reverb, with the current preset. Presets are stored by DataManager.
 */
public final class EqualizerModel {
    private static EqualizerModel instance;
    public final Effect effect = new Effect();
    private final Equalizer equalizer;
    private final BassBoost bassBoost;
    private final Virtualizer virtualizer;
    private final PresetReverb reverb;
    private final int maxBandLevel;
    private EqualizerPreset currentPreset;
    private final MyApplication app = MyApplication.instance;

    private EqualizerModel() {
        int session = MyApplication.instance.getPlayer().getAudioSessionId();
        // Priority 0 for all four effects, each attached to the same player session.
        equalizer = new Equalizer(0, session);
        bassBoost = new BassBoost(0, session);
        virtualizer = new Virtualizer(0, session);
        reverb = new PresetReverb(0, session);
        // Upper end of the equalizer's band level range, in millibels as Equalizer reports it.
        maxBandLevel = equalizer.getBandLevelRange()[1];
        DataManager dataManager = DataManager.getInstance();
        // The device's presets are stored once, the first time no built-in row exists.
        if (dataManager.getAllPresets().size() == dataManager.getUserPresets().size()) {
            // Each device preset is applied only to read back its band levels, then stored as a
            // built-in (user false) row; the usePreset call below sets the bands again afterwards.
            for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
                equalizer.usePreset(i);
                int[] levels = new int[equalizer.getNumberOfBands()];
                for (short band = 0; band < levels.length; band++) {
                    levels[band] = equalizer.getBandLevel(band);
                }
                dataManager.insertPreset(new EqualizerPreset(equalizer.getPresetName(i), levels, false));
            }
        }
        // Starts with the first stored preset, a built-in one whenever any exist, since
        // queryPresets lists them first.
        usePreset(defaultPreset());
    }

    public static EqualizerModel getInstance() {
        if (instance == null || instance.app != MyApplication.instance) {
            instance = new EqualizerModel();
        }
        return instance;
    }

    /** Stores the preset's name and levels and makes it the current one. */
    public static void updatePreset(EqualizerPreset preset) {
        DataManager.getInstance().updatePreset(preset);
        getInstance().usePreset(preset);
    }

    private EqualizerPreset defaultPreset() {
        ArrayList<EqualizerPreset> presets = DataManager.getInstance().getAllPresets();
        if (presets.isEmpty()) {
            // With no stored presets, a flat preset of zeros under the custom name is used; it is
            // not stored.
            return new EqualizerPreset(MyApplication.instance.getString(R.string.eq_preset_custom), new int[equalizer.getNumberOfBands()], false);
        }
        return presets.get(0);
    }

    private void usePreset(EqualizerPreset preset) {
        // currentPreset shares its levels array with the caller, so setBandLevel changes that
        // preset object in memory; only updatePreset stores it.
        currentPreset = preset;
        for (int band = 0; band < preset.levels.length; band++) {
            equalizer.setBandLevel((short) band, (short) preset.levels[band]);
        }
    }

    public EqualizerPreset getCurrentPreset() {
        return currentPreset;
    }

    public int getMaxBandLevel() {
        return maxBandLevel;
    }

    /** Switches all four effects; the presenter always passes apply true. */
    public void setEnabled(boolean enabled, boolean apply) {
        effect.enabled = enabled;
        equalizer.setEnabled(enabled);
        bassBoost.setEnabled(enabled);
        virtualizer.setEnabled(enabled);
        reverb.setEnabled(enabled);
    }

    public void setBandLevel(int band, int level) {
        // Changes the preset in memory and the band at once; until updatePreset the stored row
        // keeps its old levels.
        currentPreset.levels[band] = level;
        equalizer.setBandLevel((short) band, (short) level);
    }

    public float getBassLevel() {
        return effect.bass;
    }

    /** level 0..1 of the bass boost strength. */
    public void setBassLevel(double level) {
        effect.bass = (float) level;
        // Strength runs 0 to 1000, so level 0.5 sets 500.
        bassBoost.setStrength((short) (level * 1000));
    }

    public float getVirtualizerLevel() {
        return effect.virtualizer;
    }

    /** level 0..1 of the virtualizer strength. */
    public void setVirtualizerLevel(double level) {
        effect.virtualizer = (float) level;
        virtualizer.setStrength((short) (level * 1000));
    }

    /** index is a PresetReverb preset: 0 none .. 6 plate, the order of the reverb names. */
    public void setReverb(int index) {
        effect.reverbIndex = index;
        reverb.setPreset((short) index);
    }

    public void addPreset(EqualizerPreset preset) {
        // Marked as a user preset so it lists after the built-ins and can be deleted; insertPreset
        // fills in its id.
        preset.user = true;
        DataManager.getInstance().insertPreset(preset);
        usePreset(preset);
    }

    public void deletePreset(EqualizerPreset preset) {
        DataManager.getInstance().deletePreset(preset);
        // Deleting the preset in use falls back to the default; presets are compared by row id.
        if (preset.id == currentPreset.id) {
            usePreset(defaultPreset());
        }
    }

    /** Back to the starting state: the default preset, no bass, virtualizer or reverb. */
    public void reset() {
        usePreset(defaultPreset());
        setBassLevel(0);
        setVirtualizerLevel(0);
        setReverb(0);
    }

    public static final class Effect {
        boolean enabled;
        int reverbIndex;
        float bass;
        float virtualizer;

        public boolean isEnabled() {
            return enabled;
        }

        public int getReverbIndex() {
            return reverbIndex;
        }
    }
}
