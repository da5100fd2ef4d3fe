/*
 * Callbacks for a pick list: add a new item, or delete or preview the item at an adapter position.
 */
package com.zalletia.videoeditor.adapter;

public interface OnPickVideoDeleteListener {
	void onPickVideo();
    void onPickVideoDelete(int position);
    void onDetailPreview(int position);
}
