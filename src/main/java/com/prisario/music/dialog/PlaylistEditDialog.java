/*
 * Creates or renames a playlist from a typed name, with the "target" argument choosing the action.
 * Target 1 renames the given set, 2 saves the play queue into a new playlist, 3 creates a playlist
 * and adds a track, a set or a track list to it, and any other value only creates the playlist.
 * newInstance packs the set, the track and the target into the arguments, and onCreateView unpacks
 * them and fills the field for a rename. onClick checks the name, writes through DataManager,
 * notifies the play service and dismisses the dialog.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;

public final class PlaylistEditDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText nameEdit;
    private MusicSet musicSet;
    private Music music;
    /**
     * Defaults to 0 when absent from the arguments, which takes the plain create branch in
     * onClick.
     */
    private int target;
    /**
     * Comes from the "musics" argument and is used only in target 3, when both music and musicSet
     * are null.
     */
    private ArrayList musics;

    public static PlaylistEditDialog newInstance(MusicSet musicSet,
                                                 Music music, int i) {
        PlaylistEditDialog playlistEditDialog = new PlaylistEditDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        bundle.putSerializable("music", music);
        bundle.putInt("target", i);
        playlistEditDialog.setArguments(bundle);
        return playlistEditDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            musicSet = (MusicSet) getArguments().getSerializable("set");
            music = (Music) getArguments().getSerializable("music");
            musics = (ArrayList) getArguments().getSerializable("musics");
            target = getArguments().getInt("target", 0);
        }
        View view = inflater.inflate(R.layout.dialog_playlist_edit, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        nameEdit = (EditText) view.findViewById(R.id.new_playlist_edittext);
        // For a rename, the title changes and the current name is filled in with the cursor after
        // its last character.
        if (1 == target) {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            nameEdit.setText(musicSet.getName());
            nameEdit.setSelection(musicSet.getName().length());
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        boolean added = false;
        switch (view.getId()) {
            case R.id.dialog_button_ok:
                // Leading and trailing whitespace is trimmed, so "  Rock " is stored as "Rock" and
                // a name of only spaces is rejected as empty.
                String trim = nameEdit.getText().toString().trim();
                if (trim.isEmpty()) {
                    ToastUtils.show(activity, R.string.equize_edit_input_error);
                    return;
                }

                // The duplicate-name check runs before every branch, rename included. Both
                // rejections return without dismissing, so the user can edit the name and retry.
                if (DataManager.getInstance().isPlaylistExists(trim)) {
                    ToastUtils.show(activity, R.string.name_exist);
                    return;
                } else if (1 == target) {
                    DataManager dataManager = DataManager.getInstance();
                    try {
                        // A rename writes SQL directly. The playlist row and the album_picture
                        // rows whose s_id equals the playlist id both get the new name, which
                        // keeps the two tables in step.
                        SQLiteDatabase database = dataManager.getDatabase();
                        ContentValues values = new ContentValues();
                        values.put("name", trim);
                        database.update("playlist", values, "_id = ?", new String[]{String.valueOf(musicSet.getId())});
                        values.clear();
                        values.put("s_name", trim);
                        database.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(musicSet.getId())});
                    } catch (Exception e) {
                        // A failed update is only printed. The code still renames the in-memory
                        // set, notifies the service and dismisses.
                        e.printStackTrace();
                    } finally {
                        dataManager.close((Cursor) null);
                    }
                    musicSet.setName(trim);
                } else {
                    // The set returned by createPlaylist supplies the id for the adds below.
                    MusicSet newSet = DataManager.getInstance().createPlaylist(trim);
                    if (2 == target) {
                        DataManager.getInstance().addMusicListToPlaylist(MyApplication.instance.getPlayQueue().getMusicList(), newSet.getId());
                        ToastUtils.show(activity, R.string.equize_save_success);
                    } else if (3 == target) {
                        // Only the first non-null source is added, checked in the order track,
                        // set, list. If all three are null, added stays false and the
                        // list_contains_music message is shown.
                        if (music != null) {
                            added = DataManager.getInstance().addMusicToPlaylist(music.getId(), newSet.getId());
                        } else if (musicSet != null) {
                            added = DataManager.getInstance().addSetToPlaylist(this.musicSet, newSet);
                        } else if (musics != null) {
                            added = DataManager.getInstance().addMusicsToPlaylist(musics, newSet);
                        }
                        ToastUtils.show(activity, (added ? R.string.set_fav_tips : R.string.list_contains_music));
                        // When the edit screen hosts this dialog, it reloads its data directly.
                        if (activity instanceof ActivityEdit) {
                            ((ActivityEdit) activity).refreshData();
                        }
                    }
                }
                // Every OK path that gets past the checks reaches this line, so listeners reload
                // before the dialog closes.
                MusicPlayService.notifyDataChanged(activity);
                dismiss();
                return;
            case R.id.dialog_button_cancel:
                dismiss();
                return;
            default:
        }
    }
}
