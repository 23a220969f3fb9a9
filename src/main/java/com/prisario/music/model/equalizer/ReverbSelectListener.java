/*
 * Handles a tap in the reverb list dialog: closes it, sets the reverb on the equalizer model by
 * the tapped position and shows the matching name from the list the dialog was built from.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

final class ReverbSelectListener implements AdapterView.OnItemClickListener {
    private final ListDialogParams dialogParams;
    private final List names;
    final EqualizerPresenter presenter;

    ReverbSelectListener(EqualizerPresenter equalizerPresenter, ListDialogParams listDialogParams, List names) {
        this.presenter = equalizerPresenter;
        this.dialogParams = listDialogParams;
        this.names = names;
    }

    // The position is the reverb index, the same index space as the presenter's names.
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ListDialog.dismiss(this.presenter.activity, this.dialogParams);
        // Position 2 sets PresetReverb preset 2 and shows names.get(2).
        this.presenter.equalizerModel.setReverb(i);
        this.presenter.activity.onReverbChanged((String) this.names.get(i));
    }
}
