/*
 * Handles a tap in the equalizer's preset list dialog: it closes the dialog and, for a position
 * other than the one checked when the dialog opened, applies that preset through the presenter and
 * passes its name to the activity to show. selected and presets use the same positions as the
 * dialog's rows.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

final class EffectSelectListener implements AdapterView.OnItemClickListener {
    private final int selected;
    private final ListDialogParams dialogParams;
    private final List presets;
    final EqualizerPresenter presenter;

    EffectSelectListener(EqualizerPresenter equalizerPresenter, int selected, ListDialogParams listDialogParams, List presets) {
        this.presenter = equalizerPresenter;
        this.selected = selected;
        this.dialogParams = listDialogParams;
        this.presets = presets;
    }

    // Choosing the preset already checked only closes the dialog.
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ListDialog.dismiss(this.presenter.activity, this.dialogParams);
        if (i != this.selected) {
            EqualizerPreset preset = (EqualizerPreset) this.presets.get(i);
            this.presenter.applyPreset(preset);
            this.presenter.activity.onPresetChanged(preset.name);
        }
    }
}
