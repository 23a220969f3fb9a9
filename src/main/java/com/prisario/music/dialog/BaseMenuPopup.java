/*
 * Builds a small popup menu anchored near a view and turns its taps into navigation. The
 * constructor sets up the window once, and every call to show inflates fresh content whose entries
 * depend on type. Show also records the anchor view, which onClick later uses to place the sort
 * and view-as sub-popups, so onClick relies on show having run first. Taps either dismiss the menu
 * and start an activity or the exit dialog, or open a second popup next to the tapped row.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.dialog.ExitDialog;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public class BaseMenuPopup implements View.OnClickListener
{
    protected Activity activity;
    protected PopupWindow popup;
    protected int type;

    protected View anchorView;

    /**
     * Window settings are fixed here: it is focusable with outside touches enabled and a
     * background set, so a tap outside closes it. Its width is 170 dp and its height follows the
     * content inflated in show.
     */
    public BaseMenuPopup(Activity activity, int type)
    {
        this.activity = activity;
        this.type = type;
        this.popup = new PopupWindow(activity);
        this.popup.setFocusable(true);
        this.popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        this.popup.setOutsideTouchable(true);
        // Fixed width of 170 dp, height wrapping the content.
        this.popup.setWidth(DensityUtils.dp2px(activity, 170.0F));
        this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Bounds must be set by hand because setCompoundDrawables draws using the drawable's existing
     * bounds. The width is half the 14 dp height: at density 2 that is 14 by 28 px.
     */
    protected final Drawable createArrowDrawable()
    {
        Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_more_arrow);
        int size = DensityUtils.dp2px(this.activity, 14.0F);
        drawable.setBounds(0, 0, size / 2, size);
        return drawable;
    }

    /**
     * Only types -5 and -4 get a sort entry, with a trailing arrow. The view-as entry is hidden
     * for type -6 and shown with an arrow for every other type. Equalizer, settings and exit are
     * always wired to this listener.
     */
    protected View createContentView(Activity host)
    {
        View root = LayoutInflater.from(host).inflate(R.layout.popup_album_more, null);
        root.findViewById(R.id.more_equalizer).setOnClickListener(this);
        root.findViewById(R.id.more_setting).setOnClickListener(this);
        root.findViewById(R.id.more_exit).setOnClickListener(this);
        TextView sortBy = (TextView) root.findViewById(R.id.more_sort_by);
        if (this.type == -5 || this.type == -4)
        {
            sortBy.setCompoundDrawables(null, null, this.createArrowDrawable(), null);
            sortBy.setOnClickListener(this);
        } else
        {
            sortBy.setVisibility(TextView.GONE);
        }

        TextView viewAs = (TextView) root.findViewById(R.id.more_view_as);
        if (this.type == -6)
        {
            viewAs.setVisibility(TextView.GONE);
        } else
        {
            viewAs.setCompoundDrawables(null, null, this.createArrowDrawable(), null);
            viewAs.setOnClickListener(this);
        }
        return root;
    }

    /**
     * In both orientations the x offset is 5 dp from the right edge because of Gravity.RIGHT.
     * Portrait uses the anchor's top as y, so the menu covers the anchor. Landscape adds the
     * anchor height, so the menu opens below it: a top of 100 px and height of 48 px gives y 148.
     */
    public final void show(View anchorView)
    {
        int[] array = new int[2];
        anchorView.getLocationOnScreen(array);

        View contentView = this.createContentView(activity);
        popup.setContentView(contentView);

        // Kept so the sub-popups opened in onClick can be positioned against the same anchor.
        this.anchorView = anchorView;
        if (!ScreenUtils.isLandscape(activity))
        {
            popup.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT,
                    DensityUtils.dp2px(activity, 5.0F), array[1]);
            return;
        }
        popup.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT,
                DensityUtils.dp2px(activity, 5.0F), array[1] + anchorView.getHeight());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.more_equalizer:
                popup.dismiss();
                this.activity.startActivity(new Intent(this.activity,
                        ActivityEqualizer.class));
                return;
            case R.id.more_setting:
                popup.dismiss();
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                return;
            case R.id.more_exit:
                popup.dismiss();
                ExitDialog.show(activity, new ExitListener(this));
                return;
            case R.id.more_sort_by:
                // In portrait the menu closes before the sub-popup opens. In landscape it stays
                // open beside the sub-popup. Type -5 opens AlbumSortPopup, -4 opens
                // ArtistSortPopup, and any other type opens nothing.
                if (!ScreenUtils.isLandscape(activity))
                    popup.dismiss();
                if (this.type == -5)
                {
                    new AlbumSortPopup(activity).showAt(v, anchorView);
                } else if (this.type == -4)
                {
                    new ArtistSortPopup(activity).showAt(v, anchorView);
                }

                return;
            case R.id.more_view_as:
                if (!ScreenUtils.isLandscape(activity))
                    popup.dismiss();
                new ViewAsPopup(this.activity, this.type).showAt(v, anchorView);
                return;
        }
    }
}
