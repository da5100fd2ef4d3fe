/*
 * Adapter item view for a Picture. It inflates item_picture into itself and binds an image plus
 * name and size text views. On bind it shows the picture's name, its formatted size, and a
 * Glide-loaded preview of the file at its path.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.adapter.IAdapterView;
import com.zalletia.videoeditor.entity.Picture;

import java.io.File;

public class PictureItemView extends FrameLayout implements IAdapterView<Picture> {
    @BindView(R.id.iv_picture)
    AppCompatImageView mIvPicture;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_size)
    TextView mTvSize;

    public PictureItemView(@NonNull Context context) {
        this(context, null);
    }

    public PictureItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_picture, this, true);
        // Must follow inflation, since it looks up iv_picture, tv_title and tv_size among the
        // views just added and throws if any is missing.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(Picture picture, int position) {
        // A null picture leaves the previous name, size and image in place.
        if (picture == null) return;
        mTvTitle.setText(picture.getName());
        // The display string comes ready-made from getSizeFormat; no formatting happens here.
        mTvSize.setText(picture.getSizeFormat());
        // Loading is asynchronous and tied to this view's lifecycle. The default video icon shows
        // while loading and remains if the file fails to load.
        Glide.with(this)
                .load(new File(picture.getPath()))
                .placeholder(R.mipmap.ic_video_default)
                .error(R.mipmap.ic_video_default)
                .into(mIvPicture);
    }
}
