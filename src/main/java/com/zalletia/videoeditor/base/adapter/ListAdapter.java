/*
 * Base RecyclerView adapter in which each item view binds its own data. A subclass supplies the
 * view through createView, and that view implements IAdapterView. onCreateViewHolder wraps it in
 * an anonymous ViewHolder, and onBindViewHolder casts itemView back to IAdapterView and passes it
 * getItem(position). Click and long-click listeners are attached only when a holder is created, so
 * they must be set before the RecyclerView builds its holders. The add, remove and clear helpers
 * change mData and send the matching range notifications, while setData swaps the list without
 * notifying.
 */
package com.zalletia.videoeditor.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 最基本的ListAdapter（支持点击、长按）
 */
public abstract class ListAdapter<T, V extends IAdapterView> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;

    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener mItemClickListener; //Item点击监听事件
    private OnItemLongClickListener mItemLongClickListener; //长按事件
    /**
     * Stays -1 until the first click, and only the click listener updates it.
     */
    private int mLastItemClickPosition = -1;

    public ListAdapter(Context context, List<T> data) {
        this.mContext = context;
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list are not seen; null or empty input leaves mData empty.
        if (data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
        }
    }

    /**
     * 创建Item view
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createView must return an android View, or this cast fails; the IAdapterView bound on V
        // is what lets onBindViewHolder cast itemView back.
        View view = (View) createView(mContext);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The listener is checked here, at creation time, so holders created before
        // setOnItemClickListener never respond to clicks.
        if (mItemClickListener != null) {
            view.setOnClickListener(v -> {
                // The position is read when the click happens rather than captured at bind, so it
                // follows moves; NO_POSITION (the holder is being removed or laid out) makes the
                // click be ignored.
                int position = holder.getLayoutPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mLastItemClickPosition = position;
                    mItemClickListener.onItemClick(position);
                }
            });
        }
        if (mItemLongClickListener != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mItemLongClickListener.onItemClick(position);
                    }
                    // Returning false leaves the long press unconsumed, so the click listener can
                    // also fire when the press is released.
                    return false;
                }
            });
        }
        return holder;
    }

    protected abstract V createView(Context context);


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((IAdapterView) holder.itemView).bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // mData can be null only after setData(null).
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positional, so an item's id changes when items are inserted or removed before
        // it.
        return position;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Keeps the caller's list itself rather than a copy, unlike the constructor, and sends no
     * notification, so the caller must refresh the RecyclerView.
     */
    public void setData(List<T> data) {
        mData = data;
    }

    public void removeItem(int position) {
        // An out-of-range position is ignored silently instead of throwing.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(T data, int position) {
        // position may equal the size so that it appends; with 3 items, position 3 adds at the
        // end.
        if (position < 0 || position > mData.size()) {
            return;
        }
        mData.add(position, data);
        notifyItemInserted(position);
    }

    public void addItem(T data) {
        addItem(data, mData.size());
    }

    public void clearItems() {
        // The count is taken before clearing because the range notification needs the old size.
        int count = mData.size();
        if (count > 0) {
            mData.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    public void addItems(List<T> data, int position) {
        // A null or empty list, or a bad position, is a no-op with no notification.
        if (position < 0 || position > mData.size() || data == null || data.size() <= 0) {
            return;
        }
        mData.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
    }

    public void addItems(List<T> data) {
        addItems(data, mData.size());
    }

    public T getItem(int position) {
        // An out-of-range position yields null, which onBindViewHolder would pass to bind.
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public OnItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public int getLastItemClickPosition() {
        return mLastItemClickPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public OnItemLongClickListener getItemLongClickListener() {
        return mItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener){
        this.mItemLongClickListener = itemLongClickListener;
    }
}
