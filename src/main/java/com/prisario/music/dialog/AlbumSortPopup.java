/*
 * Sort menu for albums, built on SortPopup's window and showAt positioning. createContentView
 * reads the stored album sort column and reverse flag from AppConfig, marks the matching radio row
 * and the reverse checkbox, and tags each row with its index. A tap writes the new choice back to
 * AppConfig, reloads albums through DataManager, notifies the play service and closes the popup.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppConfig;
import com.prisario.music.model.data.DataManager;
import com.lb.library.ScreenUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public final class AlbumSortPopup extends SortPopup {
    /**
     * Order must match the first four ids in idArray: a row's tag is its index here, and the
     * reverse row's tag equals this array's length (4).
     */
    private static final String[] SORT_COLUMNS = new String[]{"album", "artist", "year", "count(musictbl._id)"};

    public AlbumSortPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected final View createContentView(Activity activity) {
        Drawable drawable;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_album, null);
        int iconSize = getIconSize();
        // If the stored sort is not one of these columns, indexOf gives -1 and no radio row is
        // checked.
        int sortIndex = SortPopup.indexOf(SORT_COLUMNS, AppConfig.getInstance().getAlbumSort());
        // Five views: four sort columns plus the reverse toggle in the last slot.
        TextView[] viewArray = new TextView[5];
        int[] idArray = new int[]{R.id.sort_album_title, R.id.sort_album_artist, R.id.sort_album_year, R.id.sort_album_music_count, R.id.sort_reverse};
        for (int i = 0; i < viewArray.length; i++) {
            TextView textView = (TextView) view.findViewById(idArray[i]);
            viewArray[i] = textView;
            // Rows before the last act as radio buttons; the last row is the reverse checkbox and
            // takes square icons instead.
            if (i < viewArray.length - 1) {
                if (sortIndex == i) {
                    textView.setSelected(true);
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_checked);
                    drawable.setColorFilter(this.skin.getColorFilter());
                } else {
                    textView.setSelected(false);
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_unchecked);
                }
            } else if (AppConfig.getInstance().isAlbumSortReverse()) {
                textView.setSelected(true);
                drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_checked);
                drawable.setColorFilter(this.skin.getColorFilter());
            } else {
                textView.setSelected(false);
                drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
            }
            // setCompoundDrawables draws using the drawable's own bounds, so without these bounds
            // the icon would not show at the intended 20dp size.
            drawable.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setOnClickListener(this);
            // onClick reads this tag back to tell which row was tapped.
            textView.setTag(Integer.valueOf(i));
        }
        if (ScreenUtils.isLandscape(this.activity)) {
            view.findViewById(R.id.sort_title).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        // Tag 4 is the reverse row: its stored flag becomes the opposite of the row's selected
        // state, so a checked row (reverse on) turns reverse off.
        if (intValue == SORT_COLUMNS.length) {
            AppConfig.getInstance().setAlbumSortReverse(!view.isSelected());
        } else {
            AppConfig.getInstance().setAlbumSort(SORT_COLUMNS[intValue]);
        }
        // Albums are reloaded before the service is notified, so listeners see the new order.
        DataManager.getInstance().reloadAlbums();
        MusicPlayService.notifyDataChanged(this.activity);
        this.popup.dismiss();
    }
}
