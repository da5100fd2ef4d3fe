/*
 * Adapts a list of MainItem entries through the generic ListAdapter base. The only part specific
 * to this list is createView, which builds a new MainItemView each time the base asks for a row
 * view.
 */
package com.zalletia.videoeditor.adapter;

import android.content.Context;

import com.zalletia.videoeditor.base.adapter.ListAdapter;
import com.zalletia.videoeditor.entity.MainItem;
import com.zalletia.videoeditor.widget.MainItemView;

import java.util.List;

public class MainAdapter extends ListAdapter<MainItem,MainItemView>{
	public MainAdapter(Context context, List<MainItem> list) {
		super(context, list);
	}
	
	@Override
	protected MainItemView createView(Context context) {
		return new MainItemView(context);
	}

}
