/*
 * Connects the equalizer screen to the shared EqualizerModel singleton and to the music-stream
 * volume of AudioManager. Getters and setters pass slider values through, converting between 0..1
 * fractions and the model's band-level or stream-volume units. Each show method builds a styled
 * dialog from one of two shared builders and attaches a package-level listener that holds this
 * presenter. The rename, delete and save listeners use its activity and equalizerModel fields to
 * apply a change and report it through onPresetChanged. The edit paths chain: showPresetMenu leads
 * to showRenameDialog or a delete, and showSaveDialog hands a preset to SaveConfirmListener to be
 * named and stored.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.DataManager;
import com.lb.library.ColorUtils;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.DialogParams;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EqualizerPresenter {
    /**
     * Package-visible so the listener classes can show toasts and call onPresetChanged on the
     * screen.
     */
    ActivityEqualizer activity;
    private AudioManager audioManager;
    /**
     * Read once at construction and used by both volume conversions; a zero value would make
     * getVolumeRatio return NaN or infinity.
     */
    private int maxVolume;
    /**
     * Package-visible so the listeners update the same model instance that this presenter reads.
     */
    EqualizerModel equalizerModel;
    /**
     * Loaded once; getReverbName indexes it with the effect's reverb index.
     */
    private String[] reverbNames;

    public EqualizerPresenter(ActivityEqualizer equalizerActivity) {
        this.activity = equalizerActivity;
        // All volume reads and writes here act on the music stream only.
        this.audioManager = (AudioManager) equalizerActivity.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.equalizerModel = EqualizerModel.getInstance();
        this.reverbNames = equalizerActivity.getResources().getStringArray(R.array.reverb_names);
    }

    public final float getBassLevel() {
        return equalizerModel.getBassLevel();
    }

    public final float getVirtualizerLevel() {
        return this.equalizerModel.getVirtualizerLevel();
    }

    public final float getVolumeRatio() {
        // Current music volume as a fraction of the cached maximum, for example 7 of 15 gives
        // about 0.467. The float casts keep integer division from truncating the result to 0.
        return ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / ((float) this.maxVolume);
    }

    public final String getReverbName() {
        // The effect's reverb index selects the name, so that index must lie inside reverbNames.
        return this.reverbNames[this.equalizerModel.effect.getReverbIndex()];
    }

    public final EqualizerPreset getCurrentPreset() {
        return this.equalizerModel.getCurrentPreset();
    }

    public final int getBandRange() {
        // Full span from -max to +max, for example max 1500 gives 3000; setBandLevel scales slider
        // fractions by it.
        return this.equalizerModel.getMaxBandLevel() * 2;
    }

    public final void setEnabled(boolean enabled) {
        this.equalizerModel.setEnabled(enabled, true);
    }

    public final boolean isEnabled() {
        return this.equalizerModel.effect.isEnabled();
    }

    public final void resetEqualizer() {
        this.equalizerModel.reset();
    }

    public final void setVirtualizerLevel(double level) {
        this.equalizerModel.setVirtualizerLevel(level);
    }

    public final void setBandLevel(int band, float level) {
        // This maps a 0..1 slider fraction onto -max..+max. With max 1500, 0 gives -1500, 0.5
        // gives 0 and 1 gives 1500. The product is rounded to int before max is subtracted.
        this.equalizerModel.setBandLevel(band, Math.round(level * ((float) getBandRange())) - this.equalizerModel.getMaxBandLevel());
    }

    public final void applyPreset(EqualizerPreset preset) {
        this.equalizerModel.updatePreset(preset);
    }

    public final void setVolume(float volume) {
        // The inverse of getVolumeRatio, rounded. For example, 0.5 of 15 gives 8, not 7. Flag 0
        // changes the volume without extra flags.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(((float) this.maxVolume) * volume), 0);
    }

    public final void setBassLevel(double level) {
        this.equalizerModel.setBassLevel(level);
    }

    /**
     * Adds the delete entry only when deletable. Entry order must stay rename then delete,
     * because PresetMenuListener acts on position 0 and position 1.
     */
    protected final void showPresetMenu(EqualizerPreset preset, boolean deletable) {
        List arrayList = new ArrayList(2);
        arrayList.add(this.activity.getString(R.string.equize_edit_rename));
        if (deletable) {
            arrayList.add(this.activity.getString(R.string.equize_edit_delete));
        }
        ListDialogParams params = createListDialog(this.activity.getString(R.string.equize_edit), arrayList);
        params.onItemClickListener = new PresetMenuListener(this, params, preset);
        ListDialog.show(this.activity, params);
    }

    public final void showReverbDialog() {
        // Reads the same string array as reverbNames, so list positions match the reverb index
        // that checkedIndex uses.
        List arrayList = Arrays.asList(this.activity.getResources().getStringArray(R.array.reverb_names));
        ListDialogParams params = createListDialog(this.activity.getString(R.string.equize_reverb_msg), arrayList);
        // This preselects the reverb currently applied, using the same index space as reverbNames.
        params.checkedIndex = this.equalizerModel.effect.getReverbIndex();
        params.onItemClickListener = new ReverbSelectListener(this, params, arrayList);
        ListDialog.show(this.activity, params);
    }

    public final void showEffectDialog() {
        // Stays 0 when no preset matches the current name or that name is null, so the first
        // preset is preselected. If several presets share the current name, the last match wins.
        int selected = 0;
        ArrayList presets = DataManager.getInstance().getAllPresets();
        List names = new ArrayList(presets.size());
        // getCurrentPreset must not return null here, or this line throws before the dialog is
        // built.
        String currentName = this.equalizerModel.getCurrentPreset().name;
        for (int index = 0; index < presets.size(); index++) {
            names.add(((EqualizerPreset) presets.get(index)).name);
            if (currentName != null && currentName.equals(((EqualizerPreset) presets.get(index)).name)) {
                selected = index;
            }
        }
        ListDialogParams params = createListDialog(this.activity.getString(R.string.equize_effect_msg), names);
        // The listener receives the preselected index and the same preset list, so each dialog
        // position maps straight to a preset.
        params.onItemClickListener = new EffectSelectListener(this, selected, params, presets);
        params.checkedIndex = selected;
        ListDialog.show(this.activity, params);
    }

    public final void showPresetListDialog() {
        // Lists only user presets, unlike showEffectDialog which lists all presets; dialog
        // positions follow this list's order.
        ArrayList presets = DataManager.getInstance().getUserPresets();
        List names = new ArrayList(presets.size());
        for (int i = 0; i < presets.size(); i++) {
            names.add(((EqualizerPreset) presets.get(i)).name);
        }
        ListDialogParams params = createListDialog(this.activity.getString(R.string.equize_edit), names);
        params.onItemClickListener = new PresetSelectListener(this, params, presets);
        ListDialog.show(this.activity, params);
    }

    public final void showHelpDialog() {
        DialogParams params = createDialogBuilder();
        params.title = this.activity.getString(R.string.help);
        // A message dialog with a single OK button and no cancel button; back press and outside
        // touch still close it through the builder's cancelable settings.
        params.message = this.activity.getString(R.string.equize_failed_tip);
        HelpOkListener okListener = new HelpOkListener(this, params);
        params.positiveButtonText = this.activity.getString(R.string.ok);
        params.positiveButtonListener = okListener;
        CommonDialog.show(this.activity, params);
    }

    protected final void showRenameDialog(EqualizerPreset preset) {
        EditText editText = (EditText) this.activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
        editText.setText(preset.name);
        // Puts the cursor after the existing name; a null name places it at 0.
        editText.setSelection(preset.name != null ? preset.name.length() : 0);
        DialogParams params = createDialogBuilder();
        params.title = this.activity.getString(R.string.equize_edit_rename);
        params.contentView = editText;
        // The confirm listener validates the typed name and writes it into this same preset
        // object.
        RenameConfirmListener renameConfirmListener = new RenameConfirmListener(this, editText, preset);
        RenameCancelListener renameCancelListener = new RenameCancelListener(this);
        params.positiveButtonText = this.activity.getString(R.string.ok);
        params.positiveButtonListener = renameConfirmListener;
        params.negativeButtonText = this.activity.getString(R.string.cancel);
        params.negativeButtonListener = renameCancelListener;
        CommonDialog.show(this.activity, params);
    }

    public final void showSaveDialog(EqualizerPreset preset) {
        // Starts empty, unlike the rename dialog; the typed name becomes the preset's name only
        // when SaveConfirmListener accepts it.
        EditText editText = (EditText) this.activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
        DialogParams params = createDialogBuilder();
        params.title = this.activity.getString(R.string.equize_save);
        params.contentView = editText;
        SaveConfirmListener saveConfirmListener = new SaveConfirmListener(this, editText, preset);
        SaveCancelListener saveCancelListener = new SaveCancelListener(this, params);
        params.positiveButtonText = this.activity.getString(R.string.ok);
        params.positiveButtonListener = saveConfirmListener;
        params.negativeButtonText = this.activity.getString(R.string.cancel);
        params.negativeButtonListener = saveCancelListener;
        CommonDialog.show(this.activity, params);
    }

    /**
     * Common styling for every list dialog: full screen width, height wrapping content, sizes
     * given in dp and converted to pixels, no dividers, and dismissal by back press or outside
     * touch with the window behind dimmed to 0.35. Callers then set the click listener and, where
     * needed, checkedIndex.
     */
    private ListDialogParams createListDialog(String title, List<String> list) {
        ActivityEqualizer context = this.activity;
        ListDialogParams params = new ListDialogParams();
        params.width = ScreenUtils.getScreenWidth(context);
        params.items = list;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.titleTextSize = DensityUtils.dp2px(context, 20.0f);
        params.itemPadding = DensityUtils.dp2px(context, 16.0f);
        params.itemTextSize = DensityUtils.dp2px(context, 16.0f);
        params.dividerHeight = 0;
        params.itemTextColor = -10066330;
        params.checkedColor = -15032591;
        params.cancelable = true;
        params.canceledOnTouchOutside = true;
        params.dimAmount = 0.35f;
        params.itemBackground = ColorUtils.createStateDrawable(0, 437952241);
        params.checkedTextColor = -15032591;
        params.cancelBackground = ColorUtils.createStateDrawable(0, 437952241);
        params.cancelTextColor = -15032591;
        params.titleColor = Color.BLACK;
        params.background = this.activity.getResources().getDrawable(R.drawable.popup_menu_bg);
        params.title = title;
        return params;
    }

    /**
     * Gives message-and-button dialogs the same look as createListDialog. Callers set the title,
     * the message or content view, and the button texts and listeners.
     */
    private DialogParams createDialogBuilder() {
        ActivityEqualizer context = this.activity;
        DialogParams params = new DialogParams();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.cancelable = true;
        params.titleTextSize = DensityUtils.dp2px(context, 20.0f);
        params.messageTextSize = DensityUtils.dp2px(context, 16.0f);
        params.buttonTextSize = DensityUtils.dp2px(context, 16.0f);
        params.canceledOnTouchOutside = true;
        params.dimAmount = 0.35f;
        params.messageColor = -10066330;
        params.positiveButtonBackground = ColorUtils.createStateDrawable(0, 437952241);
        params.positiveButtonTextColor = -15032591;
        params.negativeButtonBackground = ColorUtils.createStateDrawable(0, 437952241);
        params.negativeButtonTextColor = -15032591;
        params.titleColor = Color.BLACK;
        params.background = this.activity.getResources().getDrawable(R.drawable.popup_menu_bg);
        return params;
    }
}
