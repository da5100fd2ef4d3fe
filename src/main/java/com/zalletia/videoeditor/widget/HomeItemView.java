/*
 * Adapter item view for a HomeItem. It inflates item_home into itself, binds an image and a title
 * view, and on each bind copies the item's icon, title and background resource onto them.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.adapter.IAdapterView;
import com.zalletia.videoeditor.entity.HomeItem;

public class HomeItemView extends FrameLayout implements IAdapterView<HomeItem> {

    @BindView(R.id.iv_picture)
    AppCompatImageView mIvPicture;
    @BindView(R.id.tv_title)
    AppCompatTextView mTvTitle;

    public HomeItemView(@NonNull Context context) {
        this(context, null);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home, this, true);
        // This has to follow the inflate call, since it looks up iv_picture and tv_title among the
        // views just added and throws if either is missing.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(HomeItem item,int position) {
        // A null item leaves the previous content in place, which matters when views are recycled.
        if (item == null) return;
        mIvPicture.setImageResource(item.getIcon());
        mTvTitle.setText(item.getTitle());
        // The icon is drawn as the image content and this resource behind it, so the two are set
        // independently and both must be valid resource ids.
        mIvPicture.setBackgroundResource(item.getBg());
    }
}
