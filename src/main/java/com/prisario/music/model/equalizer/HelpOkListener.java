/*
 * Closes the dialog it was made for through CommonDialog, with that dialog's own params;
 * SaveCancelListener reuses it for the save dialog's cancel button.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.DialogParams;

class HelpOkListener implements DialogInterface.OnClickListener {
    private final DialogParams dialogParams;
    final EqualizerPresenter presenter;

    HelpOkListener(EqualizerPresenter equalizerPresenter, DialogParams dialogParams) {
        this.presenter = equalizerPresenter;
        this.dialogParams = dialogParams;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommonDialog.dismiss(this.presenter.activity, this.dialogParams);
    }
}
