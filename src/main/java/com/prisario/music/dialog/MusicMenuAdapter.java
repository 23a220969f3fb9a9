/*
 * Turns a list of MenuItem entries into grid cells for MusicMenuDialog, each with an icon and a
 * text resource. getView stamps each cell with its text resource as the view id, which is how the
 * dialog's click handler tells the entries apart.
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

/**
 * Adapter for the menu grid. Every item must be a MenuItem, since getItemAt casts without
 * checking.
 */
final class MusicMenuAdapter extends BaseAdapter {

    final MusicMenuDialog dialog;
    ArrayList items;
    LayoutInflater inflater;

    public MusicMenuAdapter(MusicMenuDialog dialog, LayoutInflater inflater,
                            ArrayList arrayList) {
        this.dialog = dialog;
        items = arrayList;
        this.inflater = inflater;
    }

    private MenuItem getItemAt(int i) {
        return (MenuItem) items.get(i);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position. The dialog tells entries apart by view id, not by this
        // value.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View item = inflater.inflate(R.layout.dialog_menu_item, null);
        ImageView imageView = (ImageView) item.findViewById(R.id.item_image);
        TextView textView = (TextView) item.findViewById(R.id.item_text);
        MenuItem itemAt = getItemAt(i);
        imageView.setImageResource(itemAt.iconRes);
        textView.setText(itemAt.textRes);
        // The title resource doubles as the view id, which the menu's click handler switches on.
        item.setId(itemAt.textRes);
        return item;
    }
}
