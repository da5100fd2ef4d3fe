/*
 * Shows a row of preview images, each loaded by Glide from the file path of a VideoEditInfo. Every
 * cell is forced to the fixed width given at construction. The adapter owns its list:
 * addItemVideoInfo appends one item at a time, and clearItems removes all of them.
 */
package com.zalletia.videoeditor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.entity.VideoEditInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditAdapter extends RecyclerView.Adapter {
	
	private Context context;
	private List<VideoEditInfo> lists = new ArrayList<>();
	private LayoutInflater inflater;
	/**
	 * Width in pixels written into each image's LayoutParams when a holder is created.
	 */
	private int itemW;

	public VideoEditAdapter(Context context, int itemWidth) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.itemW = itemWidth;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new EditViewHolder(inflater.inflate(R.layout.item_video_preview, parent, false));
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		EditViewHolder editHolder = ((EditViewHolder) holder);
		// Glide loads the image asynchronously into the recycled ImageView and replaces any
		// earlier request made for that view.
		Glide.with(context).load(new File(lists.get(position).getPath())).into(editHolder.img);
	}
	
	@Override
	public int getItemCount() {
		return lists.size();
	}

	public void addItemVideoInfo(VideoEditInfo info){
		lists.add(info);
		// Only the new last row is announced; for example, the third add reports an insert at
		// position 2.
		notifyItemInserted(lists.size() - 1);
	}
	
	public void clearItems(){
		lists.clear();
		notifyDataSetChanged();
	}

	private final class EditViewHolder extends RecyclerView.ViewHolder {
		public ImageView img;

		EditViewHolder(View convertView) {
			super(convertView);
			this.img = (ImageView) convertView.findViewById(R.id.iv_preview);
			// The cast requires the image's parent in item_video_preview to be a LinearLayout. The
			// width is set once per holder, so every cell, recycled or not, is itemW wide.
			ViewGroup.LayoutParams params = img.getLayoutParams();
			((LinearLayout.LayoutParams)params).width = itemW;
			img.setLayoutParams(params);
		}
	}
}
