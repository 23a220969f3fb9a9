/*
 * Confirmation dialog whose behaviour depends on an integer mode set by its factory methods and
 * read back in onCreateView. Mode 1 deletes a single song file, a set or a list of songs; 2
 * interrupts a scan; 3 clears the play queue; 4 clears a playlist's contents; 5 deletes a
 * playlist. onCreateView picks the title, message and button text for the mode, and onClick
 * dismisses the dialog and, for the OK button only, performs the mode's action against files, the
 * DataManager database or MusicPlayService. Bulk deletions run on separate tasks behind a progress
 * dialog.
 */
package com.prisario.music.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileUtil;
import com.lb.library.ToastUtils;
import com.lb.library.progress.ProgressDialogHelper;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;

public final class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    private int mode;
    private String title;
    private String message;
    private String okText;

    /**
     * Created with this dialog for each instance.
     */
    Handler handler = new DialogHandler(this);

    /**
     * Mode 1 with a "music" argument: OK deletes that one file directly on the click.
     */
    public static ConfirmDialog newMusicDialog(Music music) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putSerializable("music", music);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Mode 5: OK removes the playlist row and its song links.
     */
    public static ConfirmDialog newSetDialog(MusicSet set) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 5);
        bundle.putSerializable("set", set);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Mode 1 with a "musics" list: deletion runs on DeleteMusicsTask behind a progress dialog.
     */
    public static ConfirmDialog newMusicsDialog(ArrayList list) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putSerializable("musics", list);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Also mode 1 but with a "set" argument, which onClick hands to DeleteSetTask rather than the
     * mode 5 playlist path.
     */
    public static ConfirmDialog newPlaylistDialog(MusicSet set) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putSerializable("set", set);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Used for modes with no other argument; any value outside 1 to 5 makes onCreateView throw.
     */
    public static ConfirmDialog newModeDialog(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Hides the shared progress dialog and then runs the normal dismissed handling.
     */
    @Override
    public final void dismissProgress() {
        ProgressDialogHelper.dismiss(getActivity());
        super.onDismissed();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mode is stored here and read again in onClick, so the click logic depends on the view
        // having been created.
        mode = getArguments().getInt("mode");
        if (mode == 3) {
            message = getString(R.string.clear_message);
            title = getString(R.string.clear);
            okText = getString(R.string.clear);
        } else if (mode == 1) {
            title = getString(R.string.equize_edit_delete);
            okText = getString(R.string.equize_edit_delete);
            Music music = (Music) getArguments().getSerializable("music");
            MusicSet set = (MusicSet) getArguments().getSerializable("set");
            // Arguments are checked in the order music, set, musics, matching the order onClick
            // uses to choose what to delete.
            if (music != null) {
                message = getString(R.string.dlg_delete_file_tip, new Object[]{});
            } else if (set != null) {
                message = getString(R.string.dlg_delete_album_tip, new Object[]{});
            } else {
                message = getString(R.string.delete_musics);
            }
        } else if (mode == 2) {
            title = getString(R.string.slidingmenu_exit);
            okText = getString(R.string.slidingmenu_exit);
            message = getString(R.string.scan_interrupt);
        } else if (mode == 4) {
            title = getString(R.string.clear);
            okText = getString(R.string.clear);
            message = getString(R.string.clear_message);
        } else if (mode == 5) {
            MusicSet set = (MusicSet) getArguments().getSerializable("set");
            title = getString(R.string.equize_edit_delete);
            okText = getString(R.string.equize_edit_delete);
            message = getString(R.string.list_delete_msg, new Object[]{});
        } else {
            // An unknown mode fails when the dialog is built rather than when it is clicked.
            throw new IllegalArgumentException("Illegal mode : " + mode);
        }
        View rootView = inflater.inflate(R.layout.dialog_confirm, null);
        ((TextView) rootView.findViewById(R.id.dialog_message)).setText(message);
        ((TextView) rootView.findViewById(R.id.dialog_title)).setText(title);
        TextView okButton = (TextView) rootView.findViewById(R.id.dialog_button_ok);
        View cancelButton = rootView.findViewById(R.id.dialog_button_cancel);
        okButton.setText(okText);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onDismissed() {
        super.onDismissed();
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed on either button; only the OK button goes on to act.
        dismiss();
        if (view.getId() == R.id.dialog_button_ok) {
            if (mode == 3) {
                MusicPlayService.sendAction(getActivity(), "music_action_clear");
                Fragment fragment = getParentFragment();
                // The parent is closed too only when it exists and is a BaseDialogFragment.
                if (!(fragment == null || !(fragment instanceof BaseDialogFragment))) {
                    ((BaseDialogFragment) getParentFragment()).dismiss();
                }
            } else if (mode == 1) {
                Music music = (Music) getArguments().getSerializable("music");
                MusicSet set = (MusicSet) getArguments().getSerializable("set");
                ArrayList musics = (ArrayList) getArguments().getSerializable("musics");
                if (music != null) {
                    // Result 2 shows a failure toast; result 1 removes the song from DataManager
                    // and tells the service it was deleted; any other result does nothing further.
                    int result = MusicFileUtil.deleteFile(getActivity(), music.getPath());
                    if (result == 2) {
                        ToastUtils.show(getActivity(), R.string.equize_edit_delete_failed);
                    } else if (result == 1) {
                        DataManager.getInstance().deleteMusic(music.getId());
                        ToastUtils.show(getActivity(), R.string.equize_edit_delete_success);
                        MusicPlayService.onMusicDeleted(getActivity(), music);
                        MusicPlayService.notifyDataChanged(getActivity());
                    }
                } else if (set != null) {
                    // The progress dialog is shown before the task starts, and the task receives
                    // this dialog.
                    ProgressDialogHelper.show(getActivity(), getActivity().getString(R.string.deleting));
                    new DeleteSetTask(this, set).start();
                } else if (musics != null) {
                    ProgressDialogHelper.show(getActivity(), getActivity().getString(R.string.deleting));
                    new DeleteMusicsTask(this, musics).start();
                }
            } else if (mode == 2) {
                ((ScanMusicActivity) getActivity()).interruptScan();
            } else if (mode == 4) {
                MusicSet set = (MusicSet) getArguments().getSerializable("set");
                // Id -2 clears the default list through DataManager; a positive id deletes the
                // music_playlist rows that link songs to that playlist; any other id skips the
                // database but still notifies the service.
                if (set.getId() == -2) {
                    DataManager.getInstance().clearDefaultList(0, 0L, -1);
                } else if (set.getId() > 0) {
                    DataManager dataManager = DataManager.getInstance();
                    try {
                        dataManager.getDatabase().delete("music_playlist", "playlist_id = ?",
                                new String[]{String.valueOf(set.getId())});
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(getActivity(), R.string.equize_edit_delete_failed);
                    } finally {
                        // Runs on success and failure alike; the null cursor means only the
                        // database side is closed.
                        dataManager.close((Cursor) null);
                    }
                }
                MusicPlayService.notifyDataChanged(getActivity());
            } else if (mode == 5) {
                MusicSet set = (MusicSet) getArguments().getSerializable("set");
                if (set != null) {
                    // If the playlist being deleted is the one backing the play queue, playback is
                    // cleared and the queue refreshed first.
                    if (set.equals(MyApplication.instance.getPlayQueue().getMusicSet())) {
                        MusicPlayService.sendAction(getActivity(), "music_action_clear");
                        MusicPlayService.sendAction(getActivity(), "opraton_action_update_music_queue");
                    }
                    DataManager dataManager = DataManager.getInstance();
                    // Id 1 is never removed from the tables, though the service is still notified.
                    // The playlist row goes first; if that throws, its links are left in place.
                    if (set.getId() != 1) {
                        try {
                            SQLiteDatabase database = dataManager.getDatabase();
                            database.delete("playlist", "_id = ?", new String[]{String.valueOf(set.getId())});
                            database.delete("music_playlist", "playlist_id = ?", new String[]{String.valueOf(set.getId())});
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), R.string.equize_edit_delete_failed);
                        } finally {
                            dataManager.close((Cursor) null);
                        }
                    }
                    MusicPlayService.notifyDataChanged(getActivity());
                }
            } else {
                // onCreateView already throws for such a mode, so this matches its check.
                throw new IllegalArgumentException("Illegal mode : " + mode);
            }
        }
    }
}
