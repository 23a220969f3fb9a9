/*
 * Handles a tap in the preset list dialog: the dialog closes first, then the tapped position picks
 * the preset from the same list the dialog was built from, and the presenter opens that preset's
 * menu, deletion offered by the preset's user flag.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

final class PresetSelectListener implements AdapterView.OnItemClickListener {
    private final ListDialogParams dialogParams;
    private final List presets;
    final EqualizerPresenter presenter;

    PresetSelectListener(EqualizerPresenter equalizerPresenter, ListDialogParams listDialogParams, List presets) {
        this.presenter = equalizerPresenter;
        this.dialogParams = listDialogParams;
        this.presets = presets;
    }

    // A user preset opens its edit menu; only user presets may be deleted.
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ListDialog.dismiss(this.presenter.activity, this.dialogParams);
        EqualizerPreset preset = (EqualizerPreset) this.presets.get(i);
        this.presenter.showPresetMenu(preset, preset.user);
    }
}
