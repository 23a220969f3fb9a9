/*
 * Lets the user pick a color, either from a preset row or from hue and saturation/value bars, for
 * the theme color or, when target is 2, for the picture-skin color. A ViewFlipper switches between
 * the preset list and the bars. ColorListAdapter and ColorViewHolder read the fields target,
 * showSelected, flipper and colorAdapter directly. A preview built from MainFragment and
 * MusicControlFragment child fragments shows the result, and each change is stored through
 * SkinUtils and broadcast with notifySkinChanged.
 */
package com.prisario.music.activity.fragment;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorChangeListener;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public class ColorThemeFragment extends BaseFragment implements View.OnClickListener, ColorChangeListener
{
    private final String bodyTag = "TEMPLET_BODY_TAG";
    private final String bottomTag = "TEMPLET_BOTTOM_TAG";
    /**
     * Captured when the fragment is constructed and only read in applySkin, as a fallback source
     * for the picture-mode backdrop.
     */
    private SkinConfig skinConfig = MyApplication.instance.skin;
    ViewFlipper flipper;
    /**
     * Read by ColorListAdapter; when false, no tile shows a selection mark.
     */
    boolean showSelected;
    /**
     * Defaults to 0 when no argument is given; only the value 2 switches storage to the
     * picture-skin color.
     */
    int target = 0;
    private RecyclerView recyclerView;
    ColorListAdapter colorAdapter;
    private HueSeekBar hueSeekBar;
    private SVSeekBar saturationSeekBar;
    private ImageView skinImage;

    public static ColorThemeFragment newInstance(int target)
    {
        ColorThemeFragment fragment = new ColorThemeFragment();
        Bundle args = new Bundle();
        args.putInt("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            target = getArguments().getInt("target", 0);
        }
        View view = inflater.inflate(R.layout.fragment_color_theme, null);
        view.setOnTouchListener(new ColorTouchListener(this));
        flipper = (ViewFlipper) view.findViewById(R.id.color_bottom);
        hueSeekBar = ((HueSeekBar) flipper.findViewById(R.id.HueSeekBar));
        // Both bars start at mid range, and the saturation bar takes the hue bar's hue so their
        // colors match from the start.
        hueSeekBar.setProgress(hueSeekBar.getMax() / 2);
        saturationSeekBar = ((SVSeekBar) flipper.findViewById(R.id.SaturationSeekBar));
        saturationSeekBar.setProgress(saturationSeekBar.getMax() / 2); saturationSeekBar.setHue(hueSeekBar.getHue());
        // The listeners are attached only after the initial progress is set, so those setup calls
        // cannot reach onColorChanged and overwrite the stored color.
        hueSeekBar.setOnColorChangeListener(this);
        saturationSeekBar.setOnColorChangeListener(this);
        ImageView back = (ImageView) flipper.findViewById(R.id.bar_back);
        back.setColorFilter(new LightingColorFilter(-3355444, 1));
        // The back arrow on the bars page returns to the preset list through onClick.
        back.setOnClickListener(this);

        recyclerView = ((RecyclerView) view.findViewById(R.id.recyler_view));
        colorAdapter = new ColorListAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(colorAdapter);
        skinImage = ((ImageView) view.findViewById(R.id.skin_image));

        // On restore, the child manager brings the preview fragments back itself; adding them
        // again would stack duplicates.
        if (savedInstanceState == null)
        {
            FragmentManager fragmentManager = getChildFragmentManager();
            // Math.max maps target 0 to 1 and leaves 1 or 2 unchanged. The tags are the same
            // strings ColorViewHolder uses to find these fragments.
            fragmentManager.beginTransaction().add(R.id.color_body_container, MainFragment.newInstance(Math.max(1, target)),
                    "TEMPLET_BODY_TAG").add(R.id.color_bootom_container, MusicControlFragment.newInstance(Math
                    .max(1, target)), "TEMPLET_BOTTOM_TAG").commit();
        }
        applySkin();
        return view;
    }

    @Override
    public final void onColorChanged(ColorSeekBar colorSeekBar)
    {
        // The saturation bar's hue is updated first so the color read below reflects the new hue.
        if (colorSeekBar == hueSeekBar)
        {
            saturationSeekBar.setHue(hueSeekBar.getHue());
        }
        if (target == 2)
        {
            SkinUtils.setPictureSkinColor(activity, saturationSeekBar.getColor());
        } else
        {
            // Skin type 0 is stored together with the theme color, replacing type 1, the value set
            // when a picture skin is chosen.
            SkinUtils.setSkinType(activity, 0); SkinUtils.setThemeColor(activity, saturationSeekBar.getColor());
        }
        MyApplication.instance.notifySkinChanged();
    }

    @Override
    public final void applySkin()
    {
        // Builds a separate SkinConfig for the backdrop preview instead of changing the global
        // skin.
        SkinConfig preview;
        if (target == 2)
        {
            preview = new SkinConfig();
            preview.themeColor = SkinUtils.getPictureSkinColor(activity);
            // The background source, in order: the global skin if it is not light, else the
            // skinConfig captured at construction if present and not light, else the drawable
            // loaded for the current skin item.
            if (!MyApplication.instance.skin.isLightTheme())
            {
                preview.background = MyApplication.instance.skin.background;
            } else if (!(skinConfig == null || skinConfig.isLightTheme()))
            {
                preview.background = skinConfig.background;
            } else
            {
                preview.background = SkinUtils.loadSkinDrawable(activity, SkinUtils.getCurrentSkinItem(activity));
            }
        } else
        {
            preview = new SkinConfig();
            preview.themeColor = SkinUtils.getThemeColor(activity);
        }
        // A light preview gets a plain ColorDrawable(-1) in place of a picture.
        if (!preview.isLightTheme())
        {
            skinImage.setImageDrawable(preview.background);
        } else
        {
            skinImage.setImageDrawable(new ColorDrawable(-1));
        }
        // In picture mode the mark always shows; otherwise it shows only while skin type 0 is
        // stored.
        showSelected = target == 2 ? true : SkinUtils.getSkinType(activity) == 0;
        // Runs last because it reads showSelected and target, both set above.
        colorAdapter.refreshSelection();
    }

    @Override
    public void onClick(View v)
    {
        // Only the back arrow registers this listener. When the bars page is showing it flips back
        // to the list, and on the list it does nothing.
        if (flipper.getCurrentView().getId() != R.id.recyler_view)
        {
            flipper.showPrevious();
        }
    }
}
