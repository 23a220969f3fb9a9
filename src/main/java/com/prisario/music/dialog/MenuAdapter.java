/*
 * Supplies the menu entries of PlaylistMenuFragment's grid, one MenuItem per cell. Each cell shows
 * the item's icon and label. The cell's view id is set to the label resource, which is what the
 * fragment's click handler switches on.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;

final class MenuAdapter extends BaseAdapter
{
    final PlaylistMenuFragment owner;
    ArrayList items;
    LayoutInflater inflater;

    public MenuAdapter(PlaylistMenuFragment owner, LayoutInflater inflater, ArrayList items)
    {
        super();
        this.owner = owner;
        this.items = items;
        this.inflater = inflater;
    }

    /**
     * The list is untyped, so a non-MenuItem element fails here with a ClassCastException. A
     * position outside 0 to size minus 1 throws from get.
     */
    private MenuItem itemAt(int position)
    {
        return (MenuItem) this.items.get(position);
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.itemAt(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Positions serve as ids. Clicks are told apart by the view id set in getView, not by this
        // value.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View root = this.inflater.inflate(R.layout.dialog_menu_item, null);
        ImageView image = (ImageView) root.findViewById(R.id.item_image);
        TextView textView = (TextView) root.findViewById(R.id.item_text);
        MenuItem item = this.itemAt(position);
        image.setImageResource(item.iconRes);
        textView.setText(item.textRes);
        // the label resource doubles as the view id for the click handler
        root.setId(item.textRes);
        return root;
    }
}
