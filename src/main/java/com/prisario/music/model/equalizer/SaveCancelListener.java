package com.prisario.music.model.equalizer;

import com.lb.library.dialog.DialogParams;

/** Cancel in the save dialog closes it, as OK in the help dialog does. */
final class SaveCancelListener extends HelpOkListener {
    SaveCancelListener(EqualizerPresenter equalizerPresenter, DialogParams dialogParams) {
        super(equalizerPresenter, dialogParams);
    }
}
