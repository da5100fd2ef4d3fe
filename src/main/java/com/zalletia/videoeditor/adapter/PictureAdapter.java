/*
 * Adapts Picture items through ListAdapter, starting with a null list. createView builds a new
 * PictureItemView each time the base asks for a row view.
 */
package com.zalletia.videoeditor.adapter;

import android.content.Context;

import com.zalletia.videoeditor.base.adapter.ListAdapter;
import com.zalletia.videoeditor.entity.Picture;
import com.zalletia.videoeditor.widget.PictureItemView;

public class PictureAdapter extends ListAdapter<Picture, PictureItemView> {
	
	public PictureAdapter(Context context) {
		super(context, null);
	}

	@Override
	protected PictureItemView createView(Context context) {
		return new PictureItemView(mContext);
	}
	
}
