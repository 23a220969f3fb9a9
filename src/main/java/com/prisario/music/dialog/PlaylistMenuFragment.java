/*
 * Shows a three-column grid dialog of actions for one MusicSet, which is passed in as a
 * serializable argument. onCreateView reads the set back and chooses entries from its id. It also
 * sets the title, using only the last path segment when the id is -6. A tap closes the dialog and
 * dispatches on the tapped view's id, which MenuAdapter sets to the entry's label resource. The
 * actions are: share the set's files, manage artwork, rename, two kinds of delete, add to a
 * playlist, play, and enqueue.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class PlaylistMenuFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener
{
    private MusicSet set;

    /**
     * The argument bundle is attached only when set is non-null.
     */
    public static PlaylistMenuFragment newInstance(MusicSet set)
    {
        PlaylistMenuFragment fragment = new PlaylistMenuFragment();
        if (set != null)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("set", set);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected final boolean hasTitleBar()
    {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The set is read back from the arguments each time the view is built, so it survives the
        // fragment being recreated.
        if (getArguments() != null)
            set = (MusicSet) getArguments().getSerializable("set");

        View root = inflater.inflate(R.layout.dialog_playlist_menu, null);

        GridView gridView = (GridView) root.findViewById(R.id.music_menu_grid);

        // Entries follow the set id. For id 5: play, enqueue, rename, artwork, share, delete (six
        // cells, two rows). For -5: play, enqueue, add to, artwork, share, and the
        // equize_edit_delete remove. For -2 or -3: play, enqueue, add to. For 1: play, enqueue,
        // share. For 0: play and enqueue only. Both remove entries reuse one icon but carry
        // different labels, so their click ids differ.
        ArrayList items = new ArrayList();
        items.add(new MenuItem(R.string.operation_play, R.drawable.ic_menu_play));
        items.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
        if (set.getId() > 1)
            items.add(new MenuItem(R.string.list_rename, R.drawable.ic_menu_rename));
        if (set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || set.getId() == -8 || set.getId() == -3 || set.getId() == -2)
            items.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
        if (set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || set.getId() == -8 || set.getId() > 1)
            items.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
        if (set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || set.getId() == -8 || set.getId() > 0)
            items.add(new MenuItem(R.string.slidingmenu_share, R.drawable.ic_menu_share));
        if (set.getId() > 1)
            items.add(new MenuItem(R.string.list_delete, R.drawable.ic_menu_remove));
        if (set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || set.getId() == -8)
            items.add(new MenuItem(R.string.equize_edit_delete, R.drawable.ic_menu_remove));

        MenuAdapter adapter = new MenuAdapter(this, inflater, items);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        TextView title = (TextView) root.findViewById(R.id.music_menu_title);
        String name;
        if (set.getId() == -6)
        {
            name = new File(set.getName()).getName();
        } else
        {
            name = set.getName();
        }
        title.setText(name);

        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return root;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The dialog is dismissed before any action, including the ones that open another dialog.
        dismiss();
        // the item view's id holds the label resource of its menu entry
        switch (view.getId())
        {
            case R.string.slidingmenu_share:
                // For an empty set the method only shows a toast. Otherwise each track path
                // becomes a file URI sent in one ACTION_SEND_MULTIPLE intent through a chooser. A
                // failure to start it, such as no matching activity, is printed and otherwise
                // ignored.
                ArrayList musics = DataManager.getInstance().getMusicList(set);
                if (musics.isEmpty())
                {
                    ToastUtils.show(activity, R.string.list_is_empty);
                    break;
                }
                ArrayList uris = new ArrayList();
                Iterator it = musics.iterator();
                while (it.hasNext())
                    uris.add(Uri.fromFile(new File(((Music) it.next()).getPath())));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                intent.setType("audio/*");
                try
                {
                    activity.startActivity(Intent.createChooser(intent,
                            getString(R.string.slidingmenu_share)));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.string.dlg_manage_artwork:
                // The -4 case puts the set name in artist and leaves title empty. The -6 case uses
                // the path's last segment as title. The other matched ids use the name as title.
                // Any unmatched id leaves without opening the dialog.
                ArtworkInfo info = new ArtworkInfo(1, set.getId(), set.getName());
                if (set.getId() == -5)
                {
                    info.title = set.getName();
                    info.artist = "";
                } else if (set.getId() == -6)
                {
                    info.title = new File(set.getName()).getName();
                    info.artist = "";
                } else if (set.getId() == -4)
                {
                    info.title = "";
                    info.artist = set.getName();
                } else if (set.getId() == -8)
                {
                    info.title = set.getName();
                    info.artist = "";
                } else if (set.getId() > 1)
                {
                    info.title = set.getName();
                    info.artist = "";
                } else
                {
                    break;
                }

                ManageArtworkDialog.newInstance(info).show(getFragmentManager(), null);
                break;
            case R.string.list_rename:
                PlaylistEditDialog.newInstance(set, null, 1)
                        .show(getFragmentManager(), null);
                break;
            case R.string.list_delete:
                // The list_delete entry, offered for ids above 1, uses newSetDialog. The
                // equize_edit_delete entry, offered for -4, -5, -6 and -8, uses newPlaylistDialog.
                ConfirmDialog.newSetDialog(set).show(getFragmentManager(), null);
                break;
            case R.string.equize_edit_delete:
                ConfirmDialog.newPlaylistDialog(set).show(getFragmentManager(), null);
                break;
            case R.string.add_to:
                AddToPlaylistDialog.newInstance(set).show(getFragmentManager(), null);
                break;
            case R.string.operation_play:
                MusicPlayService.playMusic(activity, set, null);
                break;
            case R.string.operation_enqueue:
                MusicPlayService.enqueue(activity, set);
                break;
        }
    }
}
