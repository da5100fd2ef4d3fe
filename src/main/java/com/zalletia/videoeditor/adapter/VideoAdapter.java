/*
 * Adapts Video items through ListAdapter, starting with a null list. createView builds a new
 * VideoItemView each time the base asks for a row view.
 */
package com.zalletia.videoeditor.adapter;

import android.content.Context;

import com.zalletia.videoeditor.base.adapter.ListAdapter;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.widget.VideoItemView;

public class VideoAdapter extends ListAdapter<Video, VideoItemView> {
	
	public VideoAdapter(Context context) {
		super(context,null);
	}


	@Override
	protected VideoItemView createView(Context context) {
		return new VideoItemView(mContext);
	}

}
