/*
 * Supplies the horizontal row of color swatches for ColorThemeFragment. Each fixed color becomes a
 * rounded tile, and the last entry is drawn as a hue wheel that stands for a custom color.
 * refreshSelection looks up the stored color for the host's target and moves the selection mark,
 * which onBindViewHolder shows only when the host's showSelected flag is set.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinUtils;
import com.lb.library.DensityUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class ColorListAdapter extends RecyclerView.Adapter
{
    /**
     * The last value, -1, is reserved: ColorViewHolder treats a tile whose colorValue is -1 as the
     * custom-color entry, so it must stay last and no other entry may be -1.
     */
    private final int[] colors = { -1691881, -13010, -9660, -7288310, -15032591, -42401, -12887656, -39271, -16725248,
            -42189, -11041869, -16777216, -1 };
    final ColorThemeFragment host;
    /**
     * Stays -1 until refreshSelection runs; after that it holds a real position.
     */
    int selectedIndex = -1;
    private LayoutInflater inflater;

    public ColorListAdapter(ColorThemeFragment host, LayoutInflater inflater)
    {
        super();
        this.host = host;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount()
    {
        return colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ColorViewHolder(host, inflater.inflate(R.layout.fragment_color_theme_item, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        int color = colors[position];
        if (position == colors.length - 1)
        {
            // The last entry shows a hue gradient instead of a single color
            ImageView imageView = viewHolder.colorImage;
            int[] colors = new int[24];
            // 24 stops give 15 degrees each, and the hue runs (i+1)*15 mod 360, so stop 0 is 15
            // and stop 23 wraps to 0.
            float step = 360.0F / colors.length;
            float[] hsv = { 0.0F, 0.85F, 0.95F };
            for (int i = 0; i < colors.length; i++)
            {
                hsv[0] = ((i + 1) * step % 360.0F);
                colors[i] = Color.HSVToColor(hsv);
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(host.activity, 8.0F));
            // The sweep type spreads the stops around the center, giving a color wheel rather than
            // a left-to-right band.
            gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            imageView.setImageDrawable(gradientDrawable);
        } else
        {
            ImageView imageView = viewHolder.colorImage;
            // Two equal stops give a solid fill while reusing the same rounded-rectangle drawable
            // as the gradient tile.
            int[] colors= { color, color };
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(host.activity, 8.0F));
            imageView.setImageDrawable(gradientDrawable);
        }
        viewHolder.selectedMark.setVisibility(!host.showSelected || position != selectedIndex ? View.GONE : View.VISIBLE);
        // For the last position this is -1, which the holder's click handler uses to open the
        // color bars.
        viewHolder.colorValue = color;
    }

    public final void refreshSelection()
    {
        int color = host.target == 2 ? SkinUtils.getPictureSkinColor(host.activity)
                : SkinUtils.getThemeColor(host.activity);
        int index = 0;

        // Scans every fixed color except the last. For example, a stored color equal to colors[2]
        // yields index 2, and a color with no match falls through to the last, custom entry.
        while (true)
        {
            if (index >= colors.length - 1)
            {
                index = colors.length - 1;
                break;
            }
            if (colors[index] == color)
            {
                break;
            }
            index++;
        }
        selectedIndex = index;
        if (selectedIndex == -1)
        {
            selectedIndex = colors.length - 1;
        }
        // Rebinds every tile so the old mark is hidden and the new one is shown.
        notifyDataSetChanged();
    }
}
