/*
 * Shows a small dialog for one skin with a select action and, except for type 0, a delete action.
 * newInstance copies only the skin's type and path into the arguments. onCreateView writes them
 * back into the SkinItem made by the constructor, so any other SkinItem fields keep their
 * defaults. Either tap closes the dialog, then selects or deletes the skin through SkinUtils and
 * notifies the application that the skin changed.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public final class SkinDetailFragment extends BaseDialogFragment implements View.OnClickListener
{
    private SkinItem skin;

    /**
     * The skin is created empty here so onCreateView can fill it from the arguments. The public
     * no-argument form is what lets the framework recreate the fragment.
     */
    public SkinDetailFragment()
    {
        skin = new SkinItem();
    }

    public static SkinDetailFragment newInstance(SkinItem skin)
    {
        SkinDetailFragment fragment = new SkinDetailFragment();
        Bundle args = new Bundle();
        args.putInt("type", skin.type);
        args.putString("url", skin.path);
        fragment.setArguments(args);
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
        if (getArguments() != null)
        {
            // If the type key is missing, 10 is used. The path stays null when absent.
            skin.type = getArguments().getInt("type", 10);
            skin.path = getArguments().getString("url");
        }

        View root = inflater.inflate(R.layout.dialog_skin_detail, null);

        root.findViewById(R.id.skin_select).setOnClickListener(this);

        // Type 0 hides both the delete button and its divider and never gets a delete listener, so
        // only selection is possible.
        if (skin.type == 0)
        {
            root.findViewById(R.id.skin_delete).setVisibility(View.GONE);
            root.findViewById(R.id.skin_divider).setVisibility(View.GONE);
        } else
        {
            root.findViewById(R.id.skin_delete).setOnClickListener(this);
        }
        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return root;
    }

    @Override
    public final void onClick(View v)
    {
        // The dialog closes first, then the branch for the tapped button runs. Both branches end
        // by notifying the application instance.
        dismiss();
        if (v.getId() == R.id.skin_select)
        {
            SkinUtils.setCurrentSkinItem(activity, skin);
            SkinUtils.setSkinType(activity, 1);
            MyApplication.instance.notifySkinChanged();
        } else if (v.getId() == R.id.skin_delete)
        {
            SkinUtils.deleteSkin(activity, skin);
            MyApplication.instance.notifySkinChanged();
        }
    }
}
