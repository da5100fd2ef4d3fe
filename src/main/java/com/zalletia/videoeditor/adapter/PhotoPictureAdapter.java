/*
 * Lists picked pictures through ListAdapter and forwards taps on each row's delete and picture
 * views to an OnPickVideoDeleteListener. The picture in the final row asks for a new pick, and the
 * picture in any other row asks for a preview of its adapter position.
 */
package com.zalletia.videoeditor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zalletia.videoeditor.base.adapter.ListAdapter;
import com.zalletia.videoeditor.entity.Picture;
import com.zalletia.videoeditor.widget.PhotoPictureItemView;

public class PhotoPictureAdapter extends ListAdapter<Picture, PhotoPictureItemView> {
	
	private OnPickVideoDeleteListener mOnPickVideoDeleteListener;
	
	public PhotoPictureAdapter(Context context,OnPickVideoDeleteListener listener) {
		// Starts with a null list passed to the base, so rows come from data supplied to the base
		// adapter later.
		super(context, null);
		this.mOnPickVideoDeleteListener = listener;
	}

	@Override
	protected PhotoPictureItemView createView(Context context) {
		return new PhotoPictureItemView(mContext);
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
		super.onBindViewHolder(holder, pos);
		((PhotoPictureItemView)holder.itemView).getIvDelete().setOnClickListener(v -> {
			mOnPickVideoDeleteListener.onPickVideoDelete(holder.getAdapterPosition());
		});
		((PhotoPictureItemView)holder.itemView).getIvPicture().setOnClickListener(v -> {
			// The adapter position is read when the tap happens. With 5 items, a tap at position 4
			// calls onPickVideo and a tap at 2 calls onDetailPreview(2).
			if (holder.getAdapterPosition() == getItemCount() - 1) {
				mOnPickVideoDeleteListener.onPickVideo();
			}else {
				mOnPickVideoDeleteListener.onDetailPreview(holder.getAdapterPosition());
			}
		});
	}
	
}
