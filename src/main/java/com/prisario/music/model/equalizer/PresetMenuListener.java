/*
 * Handles a tap in the preset edit menu built by showPresetMenu. It dismisses the menu, then opens
 * the rename dialog or deletes the preset and refreshes the screen.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.ToastUtils;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class PresetMenuListener implements AdapterView.OnItemClickListener {
    private final ListDialogParams dialogParams;
    private final EqualizerPreset preset;
    final EqualizerPresenter presenter;

    PresetMenuListener(EqualizerPresenter equalizerPresenter, ListDialogParams listDialogParams, EqualizerPreset equalizerPreset) {
        this.presenter = equalizerPresenter;
        this.dialogParams = listDialogParams;
        this.preset = equalizerPreset;
    }

    // Item 0 renames the preset, item 1 deletes it.
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Dismisses first, so the menu closes before the rename dialog opens or the delete runs.
        ListDialog.dismiss(this.presenter.activity, this.dialogParams);
        if (i == 0) {
            this.presenter.showRenameDialog(this.preset);
        } else if (i == 1) {
            this.presenter.equalizerModel.deletePreset(this.preset);
            ToastUtils.show(this.presenter.activity, R.string.equize_edit_delete_success);
            // Reports the name of whichever preset the model treats as current once the deletion
            // is done.
            this.presenter.activity.onPresetChanged(this.presenter.equalizerModel.getCurrentPreset().name);
        }
    }
}
