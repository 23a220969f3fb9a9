package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of a BaseRecyclerAdapter. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseViewHolder(View itemView) {
		super(itemView);
	}
}
