/*
 * Adapts a list of HomeItem entries through the generic ListAdapter base. The only part specific
 * to this list is createView, which builds a new HomeItemView each time the base asks for a row
 * view.
 */
package com.zalletia.videoeditor.adapter;

import android.content.Context;

import com.zalletia.videoeditor.base.adapter.ListAdapter;
import com.zalletia.videoeditor.entity.HomeItem;
import com.zalletia.videoeditor.widget.HomeItemView;

import java.util.List;

public class HomeAdapter extends ListAdapter<HomeItem,HomeItemView>{
	public HomeAdapter(Context context, List<HomeItem> list) {
		super(context, list);
	}
	
	@Override
	protected HomeItemView createView(Context context) {
		return new HomeItemView(context);
	}

}
