/*
 * Validates the name typed into the save dialog and, when it is non-empty and not already used,
 * names the given preset, adds it through EqualizerModel and reports the new name to the screen.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class SaveConfirmListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final EqualizerPreset preset;
    final EqualizerPresenter presenter;

    SaveConfirmListener(EqualizerPresenter equalizerPresenter, EditText editText, EqualizerPreset equalizerPreset) {
        this.presenter = equalizerPresenter;
        this.editText = editText;
        this.preset = equalizerPreset;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String name = this.editText.getText().toString();
        // Both checks return with an error toast before the dismiss call; empty input uses
        // equize_edit_input_error.
        if (StringUtil.isEmpty(name)) {
            ToastUtils.show(this.presenter.activity, R.string.equize_edit_input_error);
            return;
        }
        // A name that DataManager already holds is refused with the name_exist toast, and the
        // preset is not added.
        if (DataManager.getInstance().containsPresetName(name)) {
            ToastUtils.show(this.presenter.activity, R.string.name_exist);
            return;
        }
        dialogInterface.dismiss();
        // The name is set before addPreset, so the preset carries the name when it is added.
        this.preset.name = name;
        this.presenter.equalizerModel.addPreset(this.preset);
        // Unlike the rename path, the screen gets the typed name directly.
        this.presenter.activity.onPresetChanged(name);
        ToastUtils.show(this.presenter.activity, R.string.equize_save_success);
    }
}
