/*
 * Shows the picture skins as a grid, with ThemeDrawableAdapter reading gridView, itemWidth,
 * itemHeight and customSelected directly. onActivityResult turns a picked image into a new file
 * skin and makes it current. applySkin reloads the item list and moves the check mark to the
 * current skin.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinUtils;
import com.prisario.music.util.StringUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.List;

public class ThemeDrawableFragment extends BaseFragment
{
    GridView gridView;
    int itemWidth;
    int itemHeight;
    boolean customSelected;
    private ThemeDrawableAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        gridView = new GridView(activity);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);

        // Four columns in landscape, three in portrait.
        int columns = ScreenUtils.isLandscape(activity) ? 4 : 3;

        int spacing = DensityUtils.dp2px(activity, 10.0F);
        gridView.setNumColumns(columns);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setPadding(spacing, spacing, spacing, spacing);

        adapter = new ThemeDrawableAdapter(this, inflater);
        gridView.setAdapter(adapter);
        // The tile size used for image decoding. For example, 1080 px wide in portrait gives 360
        // by 640 (360 * 1.78 = 640.8, truncated). It does not subtract padding or spacing.
        itemWidth = ScreenUtils.getScreenWidth(activity) / columns;
        itemHeight = (int) (itemWidth * 1.78F);

        // Must follow setAdapter, since applySkin uses adapter.
        applySkin();
        return gridView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request and result codes are not checked; any result carrying data is treated as a
        // picked image.
        if (data != null)
        {
            String path = StringUtil.getPathFromUri(activity, data.getData());
            if (path == null)
            {
                ToastUtils.show(activity, R.string.skin_result_null);
            } else
            {
                SkinItem item = new SkinItem();
                // Type 1 makes the adapter load this item with the file scheme.
                item.type = 1;
                item.path = path;
                SkinUtils.addSkinItem(activity, item);
                SkinUtils.setSkinType(activity, 1);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }

    @Override
    public final void applySkin()
    {
        customSelected = SkinUtils.getSkinType(activity) == 1;
        List<SkinItem> skinItems = SkinUtils.getSkinItems(activity);
        // The list is replaced only when its size differs from the shown count minus the add tile.
        if (skinItems.size() + 1 != adapter.getCount())
        {
            adapter.setItems(skinItems);
        }
        // The current item is marked only while a picture skin (type 1) is active; otherwise any
        // mark is cleared.
        if (customSelected)
        {
            adapter.setSelectedItem(SkinUtils.getCurrentSkinItem(activity));
        } else
        {
            adapter.setSelectedPosition(-1);
        }
    }
}
