/*
 * Holds one swatch tile and applies the tapped color for the owning ColorThemeFragment. The custom
 * entry flips to the color bars, while a preset is stored as the picture-skin color when target is
 * 2 or as the theme color otherwise.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    final ColorThemeFragment host;
    ImageView colorImage;
    ImageView selectedMark;
    /**
     * Set on every bind; -1 marks the custom entry.
     */
    int colorValue;

    public ColorViewHolder(ColorThemeFragment host, View view)
    {
        super(view);
        this.host = host;
        colorImage = ((ImageView) view.findViewById(R.id.color_image));
        selectedMark = ((ImageView) view.findViewById(R.id.color_select));
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v)
    {
        if (colorValue == -1)
        {
            // The last entry opens the custom color picker
            if (host.flipper.getCurrentView().getId() == R.id.recyler_view)
            {
                host.flipper.showNext();
            }
        } else if (host.target == 2)
        {
            SkinUtils.setPictureSkinColor(host.activity, colorValue);
            // With a light global skin, only the preview child fragments and the local selection
            // mark are refreshed; the global skin change is broadcast only in the other case.
            if (MyApplication.instance.skin.isLightTheme())
            {
                MainFragment musicFragment = (MainFragment) host.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG");
                if (musicFragment != null)
                {
                    musicFragment.applySkin();
                }
                MusicControlFragment controlFragment = (MusicControlFragment) host.getChildFragmentManager()
                        .findFragmentByTag("TEMPLET_BOTTOM_TAG");
                if (controlFragment != null)
                {
                    controlFragment.applySkin();
                }
                // Moves the mark directly, since refreshSelection is not called on this path.
                host.colorAdapter.selectedIndex = getAdapterPosition();
                host.colorAdapter.notifyDataSetChanged();
            } else
            {
                MyApplication.instance.notifySkinChanged();
            }
        } else
        {
            SkinUtils.setSkinType(host.activity, 0);
            SkinUtils.setThemeColor(host.activity, colorValue);
            MyApplication.instance.notifySkinChanged();
        }
    }
}
