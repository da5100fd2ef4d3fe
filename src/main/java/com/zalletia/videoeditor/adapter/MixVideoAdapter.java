/*
 * Lists picked videos through ListAdapter and routes taps on each row's delete and picture views
 * to an OnPickVideoDeleteListener. The last row's picture acts as the add control: tapping it asks
 * for a new pick, while tapping any other row's picture asks for a preview of that position.
 */
package com.zalletia.videoeditor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zalletia.videoeditor.base.adapter.ListAdapter;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.widget.MixVideoItemView;

public class MixVideoAdapter extends ListAdapter<Video, MixVideoItemView> {

	private OnPickVideoDeleteListener mOnPickVideoDeleteListener;

	public MixVideoAdapter(Context context, OnPickVideoDeleteListener listener) {
		// Passes null to the base as the initial list, so rows come from data supplied to the base
		// adapter afterwards.
		super(context, null);
		this.mOnPickVideoDeleteListener = listener;
	}

	@Override
	protected MixVideoItemView createView(Context context) {
		return new MixVideoItemView(mContext);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
		super.onBindViewHolder(holder, pos);
		((MixVideoItemView) holder.itemView).getIvDelete().setOnClickListener(v -> {
			mOnPickVideoDeleteListener.onPickVideoDelete(holder.getAdapterPosition());
		});
		((MixVideoItemView) holder.itemView).getIvPicture().setOnClickListener(v -> {
			// The position is read at click time rather than using the bound pos, so it stays
			// correct after rows shift. With 4 items, a tap at position 3 calls onPickVideo and a
			// tap at 1 calls onDetailPreview(1).
			if (holder.getAdapterPosition() == getItemCount() - 1) {
				mOnPickVideoDeleteListener.onPickVideo();
			}else {
				mOnPickVideoDeleteListener.onDetailPreview(holder.getAdapterPosition());
			}
		});
	}

}
