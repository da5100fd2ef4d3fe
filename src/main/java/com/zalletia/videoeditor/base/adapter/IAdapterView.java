/*
 * Contract for an item view that fills itself from one element and its position.
 */
package com.zalletia.videoeditor.base.adapter;

public interface IAdapterView<T> {
    void bind(T data, int position);
}
