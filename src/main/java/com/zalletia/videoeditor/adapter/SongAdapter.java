/*
 * Shows songs grouped under initial headers, with header rows and song rows kept in one list. Each
 * Song's item type decides the kind of row it is. Rows whose type is Song.Header get a
 * HeaderViewHolder that shows the song's initial. All other rows go through ListAdapter as
 * SongItemViews wired to the play and click listeners and told the current play position. The
 * KmStickyListener methods let a sticky-header helper find a header layout and bind its title from
 * the item at a given index.
 */
package com.zalletia.videoeditor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.adapter.IAdapterView;
import com.zalletia.videoeditor.base.adapter.ListAdapter;
import com.zalletia.videoeditor.entity.Song;
import com.zalletia.videoeditor.widget.SongItemView;
import com.kodmap.library.kmrecyclerviewstickyheader.KmStickyListener;

public class SongAdapter extends ListAdapter<Song, IAdapterView> implements KmStickyListener {

    /**
     * Adapter position of the playing song, or -1 for none. setPlayPosition does not notify, so
     * rows already on screen keep their old state until they are rebound.
     */
    private int mPlayPosition = -1;

    private SongItemView.OnPlayAudioListener mOnPlayAudioListener;

    private SongItemView.OnItemClickListener mOnItemClickListener;

    public SongAdapter(Context context, SongItemView.OnPlayAudioListener listener, SongItemView.OnItemClickListener itemClickListener) {
        super(context, null);
        this.mOnPlayAudioListener = listener;
        this.mOnItemClickListener = itemClickListener;
    }

    public void setPlayPosition(int position) {
        this.mPlayPosition = position;
    }

    @Override
    protected SongItemView createView(Context context) {
        // Listeners are attached once when a view is created, so recycled views keep them across
        // rebinds.
        SongItemView view = new SongItemView(mContext);
        view.setOnPlayAudioListener(mOnPlayAudioListener);
        view.setOnItemClickListener(mOnItemClickListener);
        return view;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType here is the value returned by getItemViewType, which is the Song's own item
        // type.
        if (viewType == Song.Header.intValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayout(0), parent, false);
            return new HeaderViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows skip the base binding entirely. Song rows get the base binding and then the
        // stored play position.
        if (getItemViewType(position) == Song.Header.intValue()) {
            ((HeaderViewHolder) holder).bind(getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
            ((SongItemView) holder.itemView).updatePlayPosition(mPlayPosition);
        }
    }

    @Override
    public Integer getHeaderLayout(Integer index) {
        return R.layout.item_song_header;
    }

    @Override
    public void bindHeaderData(View view, Integer index) {
        // The title comes from the Song at index, and a null item shows an empty string.
        TextView title = view.findViewById(R.id.tv_title);
        Song song = getItem(index);
        title.setText(song != null ? song.getInitial() : "");
    }

    @Override
    public Boolean isHeader(Integer itemPosition) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Taking the view type from each Song lets header and song rows interleave freely in a
        // single list.
        return getItem(position).getItemType();
    }

    @Override
    public Integer getHeaderPositionForItem(Integer index) {
        // Every item is reported as its own header position.
        return index;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView title;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
        }

        void bind(Song song) {
            title.setText(song != null ? song.getInitial() : "");
        }

    }

}
