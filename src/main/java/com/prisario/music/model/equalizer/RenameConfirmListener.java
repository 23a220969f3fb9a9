/*
 * Validates the name typed into the rename dialog and, when it is non-empty and unused, stores it
 * on the preset, saves the preset through EqualizerModel and refreshes the screen.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class RenameConfirmListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final EqualizerPreset preset;
    final EqualizerPresenter presenter;

    RenameConfirmListener(EqualizerPresenter equalizerPresenter, EditText editText, EqualizerPreset equalizerPreset) {
        this.presenter = equalizerPresenter;
        this.editText = editText;
        this.preset = equalizerPreset;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String name = this.editText.getText().toString();
        // An empty name shows an error toast and returns before the dismiss call, so nothing is
        // changed.
        if (StringUtil.isEmpty(name)) {
            ToastUtils.show(this.presenter.activity, R.string.equize_edit_input_error);
            return;
        }
        // A name that DataManager already holds is refused the same way, with the name_exist
        // toast.
        if (DataManager.getInstance().containsPresetName(name)) {
            ToastUtils.show(this.presenter.activity, R.string.name_exist);
            return;
        }
        dialogInterface.dismiss();
        // Mutates the preset passed to showRenameDialog, so any other holder of that object sees
        // the new name.
        this.preset.name = name;
        EqualizerModel.updatePreset(this.preset);
        // The screen is refreshed with the model's current preset name rather than with the typed
        // one.
        this.presenter.activity.onPresetChanged(this.presenter.equalizerModel.getCurrentPreset().name);
        ToastUtils.show(this.presenter.activity, R.string.equize_edit_rename_success);
    }
}
