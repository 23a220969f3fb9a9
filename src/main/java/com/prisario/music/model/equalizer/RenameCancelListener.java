/*
 * Closes the rename dialog through the DialogInterface it is handed, without calling the
 * presenter, so nothing is stored.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnClickListener {
    final EqualizerPresenter presenter;

    RenameCancelListener(EqualizerPresenter equalizerPresenter) {
        this.presenter = equalizerPresenter;
    }

    // Cancel keeps the preset's old name.
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
