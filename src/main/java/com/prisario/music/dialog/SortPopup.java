/*
 * Popup for choosing the song sort column and the reverse flag, stored in AppConfig; it also
 * serves as the base for album and artist sorting. The constructor sets up a focusable PopupWindow
 * that closes on outside touches. showAt builds the content on each call through
 * createContentView, which subclasses override, and places it by orientation. A tap on a row saves
 * the choice, reloads data through DataManager, notifies MusicPlayService and dismisses.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppConfig;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public class SortPopup implements View.OnClickListener {
    /**
     * Order matches the first six ids in createContentView; the reverse row carries tag 6, this
     * array's length.
     */
    private static final String[] SORT_COLUMNS = new String[]{"title", "artist", "album", "folder_path", "date", "year"};
    protected Activity activity;
    protected PopupWindow popup;
    /**
     * The skin is taken once, at construction, from the application, and tints checked icons.
     */
    protected SkinConfig skin = MyApplication.instance.skin;

    public SortPopup(Activity activity) {
        this.activity = activity;
        // Focusable and outside-touchable with a background drawable, so a tap outside closes the
        // window; width is fixed at 190dp and height follows the content.
        this.popup = new PopupWindow(activity);
        this.popup.setFocusable(true);
        this.popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        this.popup.setOutsideTouchable(true);
        this.popup.setWidth(DensityUtils.dp2px(this.activity, 190.0f));
        this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Linear scan that returns the first match's position, or -1 when the value is absent
     * (including a null value); array entries must not be null.
     */
    protected static int indexOf(String[] array, String value) {
        int index = 0;
        for (String str : array) {
            if (str.equals(value)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Icons are 20dp, so on a density-2 screen they measure 40px.
     */
    protected final int getIconSize() {
        return DensityUtils.dp2px(this.activity, 20.0f);
    }

    protected View createContentView(Activity activity) {
        Drawable drawable;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_music, null);
        int size = getIconSize();
        int index = indexOf(SORT_COLUMNS, AppConfig.getInstance().getMusicSort());
        // Seven views: six sort columns plus the reverse checkbox in the last slot.
        TextView[] textViewArray = new TextView[7];
        int[] ids = new int[]{R.id.sort_music, R.id.sort_artist, R.id.sort_album, R.id.sort_folder, R.id.sort_add_time, R.id.sort_year, R.id.sort_reverse};
        for (int i = 0; i < textViewArray.length; i++) {
            TextView textView = (TextView) view.findViewById(ids[i]);
            textViewArray[i] = textView;
            // Earlier rows are radio choices checked by index; the last row shows the reverse flag
            // with square icons.
            if (i < textViewArray.length - 1) {
                if (index == i) {
                    textView.setSelected(true);
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_checked);
                    drawable.setColorFilter(this.skin.getColorFilter());
                } else {
                    textView.setSelected(false);
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_unchecked);
                }
            } else if (AppConfig.getInstance().isMusicSortReverse()) {
                textView.setSelected(true);
                drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_checked);
                drawable.setColorFilter(this.skin.getColorFilter());
            } else {
                textView.setSelected(false);
                drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
            }
            // Bounds must be set because setCompoundDrawables uses the drawable's existing bounds.
            drawable.setBounds(0, 0, size, size);
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setOnClickListener(this);
            textView.setTag(Integer.valueOf(i));
        }
        // The heading is hidden in landscape, as in the album and artist versions.
        if (ScreenUtils.isLandscape(this.activity)) {
            view.findViewById(R.id.sort_title).setVisibility(View.GONE);
        }
        return view;
    }

    public final void showAt(View anchorView, View parentView) {
        // Content is rebuilt on every show, so the checked rows reflect the current AppConfig
        // values.
        View view = createContentView(this.activity);
        this.popup.setContentView(view);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Portrait pins the popup to the top right, 5dp from the edge. Landscape sets x = anchor x
        // minus popup width plus 10dp: with the anchor at x 800 on a density-2 screen, 800 − 380 +
        // 20 = 440, so the popup overlaps the anchor by 10dp, level with its top.
        if (!ScreenUtils.isLandscape(this.activity)) {
            this.popup.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, DensityUtils.dp2px(this.activity, 5.0f), 0);
        } else {
            this.popup.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, (location[0] - this.popup.getWidth()) + DensityUtils.dp2px(this.activity, 10.0f), location[1]);
        }
    }

    @Override
    public void onClick(View view) {
        int index = ((Integer) view.getTag()).intValue();
        // Tag 6 flips the reverse flag against the row's current state; any other tag selects that
        // column.
        if (index == SORT_COLUMNS.length) {
            AppConfig.getInstance().setMusicSortReverse(!view.isSelected());
        } else {
            AppConfig.getInstance().setMusicSort(SORT_COLUMNS[index]);
        }
        // Songs are reloaded before the service is notified, and the popup closes last.
        DataManager.getInstance().reloadMusics();
        MusicPlayService.notifyDataChanged(this.activity);
        this.popup.dismiss();
    }
}
