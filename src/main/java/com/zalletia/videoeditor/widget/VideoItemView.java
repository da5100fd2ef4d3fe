/*
 * A list row for one Video. It inflates item_video and, on bind, shows the formatted duration and
 * loads a thumbnail from the video's file path with Glide. A default image is shown while loading
 * and on failure. The row keeps no state of its own, and the position argument is not read.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.adapter.IAdapterView;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.utils.TimeUtils;

import java.io.File;

public class VideoItemView extends FrameLayout implements IAdapterView<Video> {

    @BindView(R.id.iv_picture)
    AppCompatImageView mIvPicture;
    @BindView(R.id.tv_duration)
    TextView           mTvDuration;


    public VideoItemView(@NonNull Context context) {
        this(context, null);
    }

    public VideoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attributeSet) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, this, true);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(Video video, int position) {
        // A recycled row bound with null keeps the previous video's duration and picture, since
        // nothing is cleared here.
        if (video != null) {
            mTvDuration.setText(TimeUtils.formatDuration(video.getDuration()));
            // Glide.with(this) ties the request to this view's lifecycle, and loading into
            // mIvPicture replaces any request still pending from an earlier bind of the same row.
            Glide.with(this)
                 .load(new File(video.getPath()))
                 .placeholder(R.mipmap.ic_video_default)
                 .error(R.mipmap.ic_video_default).into(mIvPicture);
        }
    }


}
