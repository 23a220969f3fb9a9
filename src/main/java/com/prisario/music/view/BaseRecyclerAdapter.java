package com.prisario.music.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list with an optional header view at adapter position 0 and the rows after it. Subclasses count,
 * build and bind their rows by data index; the RecyclerView gets the {@link Wrapper}
 * (MusicRecyclerView.setAdapter does that).
 */
public abstract class BaseRecyclerAdapter {
	private static final int TYPE_HEADER = 1000;
	private View headerView;
	public final Wrapper wrapper = new Wrapper();

	public abstract int getItemCount();

	protected abstract BaseViewHolder onCreateViewHolder();

	public abstract void onBindViewHolder(BaseViewHolder holder, int position);

	/** The view type of the row at this adapter position (the header counts as position 0). */
	public int getItemViewType(int position) {
		return 0;
	}

	public void setHeaderView(View view) {
		headerView = view;
		wrapper.notifyDataSetChanged();
	}

	public final void notifyDataSetChanged() {
		wrapper.notifyDataSetChanged();
	}

	public final class Wrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public BaseRecyclerAdapter getOwner() {
			return BaseRecyclerAdapter.this;
		}

		private int offset() {
			return headerView != null ? 1 : 0;
		}

		@Override
		public int getItemCount() {
			return BaseRecyclerAdapter.this.getItemCount() + offset();
		}

		@Override
		public int getItemViewType(int position) {
			return position < offset() ? TYPE_HEADER : BaseRecyclerAdapter.this.getItemViewType(position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = viewType == TYPE_HEADER ? new RecyclerView.ViewHolder(headerView) {
			} : BaseRecyclerAdapter.this.onCreateViewHolder();
			// rows are inflated without a parent: give them the list's width
			if (holder.itemView.getLayoutParams() == null) {
				holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (position >= offset()) BaseRecyclerAdapter.this.onBindViewHolder((BaseViewHolder) holder, position - offset());
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) return;
			final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
			manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return position < offset() ? manager.getSpanCount() : 1;
				}
			});
		}
	}
}
