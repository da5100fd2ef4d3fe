package com.zalletia.videoeditor.base.adapter;

/**
 * Called on long press with the position at that moment; the method name matches
 * OnItemClickListener.
 */
public interface OnItemLongClickListener {
    void onItemClick(int position);
}
