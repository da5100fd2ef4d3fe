package com.zalletia.videoeditor.base.adapter;

/**
 * Receives the adapter position current at the time of the click.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
