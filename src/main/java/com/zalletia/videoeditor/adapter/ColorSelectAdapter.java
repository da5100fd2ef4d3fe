/*
 * Shows a fixed palette of fifteen color swatches where at most one can be selected. Tapping a
 * swatch selects it, and tapping the selected swatch again clears the selection. The selection is
 * held only in mSelectIndex. updateSelectIndex rebinds the old and new rows so that bindViewData
 * can show the check view only on the selected swatch, then reports the chosen color to the
 * listener.
 */
package com.zalletia.videoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.utils.FZUtils;

public class ColorSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Index into COLOR_DEFAULT of the selected swatch, or -1 for none; it changes only through
     * updateSelectIndex.
     */
    private int mSelectIndex = -1;

    private OnSelectListener mOnSelectListener;

    /**
     * Palette in display order: adapter position n shows COLOR_DEFAULT[n], and getItemCount is the
     * length of this array.
     */
    private final static int[] COLOR_DEFAULT = new int[]{
            Color.parseColor("#f66563"),
            Color.parseColor("#000000"),
            Color.parseColor("#9623de"),
            Color.parseColor("#2242de"),
            Color.parseColor("#1edfd7"),
            Color.parseColor("#62f763"),
            Color.parseColor("#fff200"),
            Color.parseColor("#f19fc2"),
            Color.parseColor("#a30100"),
            Color.parseColor("#f8b651"),
            Color.parseColor("#5a7f5e"),
            Color.parseColor("#d1c1a5"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ae5fa0"),
            Color.parseColor("#9c9c9c")
    };

    public ColorSelectAdapter(Context context) {
        mContext = context;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Returns the packed ARGB color of the selection, or -1 when nothing is selected. Opaque white
     * packs to -1 too, so getSelectIndex tells whether anything is selected.
     */
    public int getSelectData(){
        if (mSelectIndex == -1) {
            return -1;
        }
        return COLOR_DEFAULT[mSelectIndex];
    }

    public void updateSelectIndex(int index) {
        // Passing the current index does nothing, with no rebind and no callback. Otherwise the
        // old row is rebound before the index changes, so that row redraws without its check view.
        if (index != mSelectIndex) {
            notifyItemChanged(mSelectIndex);
            mSelectIndex = index;
            // A negative index clears the selection and the listener receives -1. Opaque white at
            // position 12 also packs to -1, so the callback value alone cannot tell a cleared
            // selection from white.
            if (index >= 0) {
                notifyItemChanged(index);
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelectColor(COLOR_DEFAULT[index]);
                }
            }else {
                if(mOnSelectListener != null){
                    mOnSelectListener.onSelectColor(-1);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_color_view,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.bindViewData(COLOR_DEFAULT[position]);
    }

    @Override
    public int getItemCount() {
        return COLOR_DEFAULT.length;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout mFrameLayout;
        private ImageView mImageView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mFrameLayout = itemView.findViewById(R.id.fl_bg);
            mImageView = itemView.findViewById(R.id.iv_check);
            // Toggle by layout position: with position 3 selected, tapping 3 calls
            // updateSelectIndex(-1), while tapping 5 moves the selection to 5.
            mFrameLayout.setOnClickListener(v -> {
                if (getSelectIndex() == getLayoutPosition()) {
                    updateSelectIndex(-1);
                }else {
                    updateSelectIndex(getLayoutPosition());
                }
            });
        }

        public void bindViewData(int color) {
            mFrameLayout.setBackgroundColor(color);
            // setGone is given true for every row except the selected one, so the check view's
            // visibility follows mSelectIndex whenever a row is rebound.
            FZUtils.setGone(mImageView,getLayoutPosition() != getSelectIndex());
        }

    }

    public interface OnSelectListener {
        void onSelectColor(int color);
    }

}
