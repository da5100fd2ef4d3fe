/*
 * Base item view for a selectable media list. It inflates item_mix_video into itself and wires up
 * the picture and delete icons. On bind it either shows a fixed add icon with the delete icon
 * hidden, or loads the file at the subclass-supplied path into the picture with Glide and shows
 * the delete icon. Subclasses only supply getPath(), which reads from mItemData, so bind stores
 * the item before calling it.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.adapter.IAdapterView;
import com.zalletia.videoeditor.utils.FZUtils;

import java.io.File;

public abstract class BaseSelectItemView<T> extends FrameLayout implements IAdapterView<T> {
    /**
     * Holds the last non-null item passed to bind and stays null until then, so the subclass
     * getPath() implementations can only run after a bind.
     */
    protected T mItemData;
    @BindView(R.id.iv_picture)
    AppCompatImageView mIvPicture;
    @BindView(R.id.iv_delete)
    AppCompatImageView mIvDelete;

    public BaseSelectItemView(@NonNull Context context) {
        this(context, null);
    }

    public BaseSelectItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSelectItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing true attaches the inflated layout as a child of this FrameLayout, so the ids
        // bound below are found inside this view.
        LayoutInflater.from(context).inflate(R.layout.item_mix_video, this, true);
        // This must run after inflation, since it looks up iv_picture and iv_delete among the
        // children just added and throws if either is missing.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(T t, int position) {
        // A null item leaves the view showing whatever it displayed before, which matters when
        // views are recycled.
        if (t == null) return;
        // Stored before getPath() is called, so the subclass reads this item rather than the
        // previous one.
        mItemData = t;
        // "pick" marks the placeholder item used to add a new entry
        if (getPath().equalsIgnoreCase("pick")) {
            mIvPicture.setImageResource(R.mipmap.ic_pick_add);
            FZUtils.setGone(mIvDelete, true);
        } else {
            // Glide ties the request to this view's lifecycle. The default video icon shows while
            // loading and stays if the file cannot be decoded.
            Glide.with(this)
                    .load(new File(getPath()))
                    .placeholder(R.mipmap.ic_video_default)
                    .error(R.mipmap.ic_video_default)
                    .into(mIvPicture);
            FZUtils.setGone(mIvDelete, false);
        }
    }

    public abstract String getPath();

    public AppCompatImageView getIvDelete() {
        return mIvDelete;
    }

    public AppCompatImageView getIvPicture() {
        return mIvPicture;
    }
}
