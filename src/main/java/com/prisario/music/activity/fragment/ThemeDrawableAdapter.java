/*
 * Backs the skin picker grid in ThemeDrawableFragment with one extra leading tile: position 0 is
 * an add tile that launches the system image picker, and position n shows stored skin item n-1.
 * Images load through ImageLoader from assets for type 0 items and from files otherwise, at the
 * fragment's item size. Taps select a skin and broadcast the change, and long taps open a detail
 * dialog. The check mark for the selected skin is toggled directly on visible rows and reapplied
 * to recycled rows in getView.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinDetailFragment;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinUtils;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;
import java.util.List;

final class ThemeDrawableAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener
{
    final ThemeDrawableFragment fragment;
    /**
     * Holds the SkinItems without the add tile, so adapter position equals list index + 1.
     */
    private final List items = new ArrayList();
    /**
     * Adapter position of the checked tile, or -1 when none is checked.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public ThemeDrawableAdapter(ThemeDrawableFragment fragment, LayoutInflater inflater)
    {
        super();
        this.fragment = fragment;
        this.inflater = inflater;
    }

    private SkinItem getItemAt(int position)
    {
        return (SkinItem) items.get(position);
    }

    /**
     * Toggles the marks on the on-screen child views instead of rebinding the grid. The child
     * index is the adapter position minus the first visible position; for example, position 7 with
     * position 3 at the top is child 4. Off-screen rows pick up the state from selectedPosition
     * when getView binds them.
     */
    public final void setSelectedPosition(int position)
    {
        int count = fragment.gridView.getChildCount();
        int index = selectedPosition - fragment.gridView.getFirstVisiblePosition();
        if (index >= 0 && index < count)
        {
            fragment.gridView.getChildAt(index).findViewById(R.id.theme_check).setVisibility(View.GONE);
        }
        index = position - fragment.gridView.getFirstVisiblePosition();
        if (index >= 0 && index < count)
        {
            fragment.gridView.getChildAt(index).findViewById(R.id.theme_check).setVisibility(View.VISIBLE);
        }
        selectedPosition = position;
    }

    public final void setSelectedItem(SkinItem item)
    {
        if (items == null)
        {
            setSelectedPosition(-1);
        } else
        {
            // indexOf gives -1 for an unknown item, which marks no tile.
            int index = items.indexOf(item);
            // Converts the list index to an adapter position; for example, list index 2 becomes
            // position 3.
            setSelectedPosition(index < 0 ? -1 : index + 1);
        }
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show
     * without another call.
     */
    public final void setItems(List items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        int count = items != null ? items.size() : 0;
        // The +1 is the add tile, so an empty list still shows one tile.
        return count + 1;
    }

    @Override
    public final Object getItem(int position)
    {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ThemeViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.fragment_theme_drawable_list_item, null);
            holder = new ThemeViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.theme_image);
            holder.addView = convertView.findViewById(R.id.theme_add);
            holder.checkView = (ImageView) convertView.findViewById(R.id.theme_check);
            // Listeners and the holder are attached once per inflated view; recycled views keep
            // them.
            convertView.setOnLongClickListener(this);
            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else
        {
            holder = (ThemeViewHolder) convertView.getTag();
        }
        // Recycled views keep their holder, so the position must be refreshed on every bind for
        // the click handlers to act on the right item.
        holder.position = position;
        ImageOptions options;
        // Position 0 is the tile for picking a custom image
        if (position == 0)
        {
            holder.imageView.setTag("");
            holder.imageView.setImageResource(R.drawable.th_music_large);
            holder.addView.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.GONE);
        } else
        {
            holder.addView.setVisibility(View.GONE);
            // The mark shows only while a picture skin is active, so a remembered position stays
            // hidden while the theme uses a plain color.
            holder.checkView.setVisibility(fragment.customSelected && selectedPosition == position ? View.VISIBLE : View.GONE);
            SkinItem item = (SkinItem) items.get(position - 1);
            options = new ImageOptions();
            options.path = item.path;
            options.width = fragment.itemWidth;
            options.height = fragment.itemHeight;
            options.bitmapConfig = Bitmap.Config.ARGB_8888;
            if (item.type == 0)
            {
                options.scheme = "assets";
            } else
            {
                options.scheme = "file";
            }
            options.placeholderResId = R.drawable.skin_placeholder;
            ImageLoader.getInstance().display(holder.imageView, options);
        }
        return convertView;
    }

    @Override
    public final void onClick(View v)
    {
        ThemeViewHolder viewHolder = (ThemeViewHolder) v.getTag();
        if (viewHolder != null)
        {
            if (viewHolder.position == 0)
            {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1; the result returns to ThemeDrawableFragment.onActivityResult,
                // which adds the chosen image as a file skin.
                fragment.startActivityForResult(intent, 1);
            } else if (viewHolder.position > 0 && viewHolder.position < getCount()
                    && viewHolder.position != selectedPosition)
            {
                SkinItem item = getItemAt(viewHolder.position - 1);
                SkinUtils.setCurrentSkinItem(fragment.activity, item);
                SkinUtils.setSkinType(fragment.activity, 1);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }

    @Override
    public final boolean onLongClick(View v)
    {
        boolean consumed = false;
        ThemeViewHolder holder = (ThemeViewHolder) v.getTag();
        if (holder != null && holder.position != 0)
        {
            SkinDetailFragment dialog = SkinDetailFragment.newInstance(getItemAt(holder.position - 1));
            // Returning true consumes the long press, so the tile's click handler does not also
            // fire.
            dialog.show(fragment.getFragmentManager(), null);
            consumed = true;
        }
        return consumed;
    }
}
