/*
 * Adapter item view for a MainItem. It inflates item_main into itself and binds an image, a title
 * and a CardView. On bind it sets the icon resource, the title text and the card's background
 * colour from the item.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.adapter.IAdapterView;
import com.zalletia.videoeditor.entity.MainItem;

public class MainItemView extends FrameLayout implements IAdapterView<MainItem> {
    @BindView(R.id.iv_picture)
    AppCompatImageView mIvPicture;
    @BindView(R.id.tv_title)
    AppCompatTextView mTvTitle;
    @BindView(R.id.cv_item)
    CardView mCvItem;

    public MainItemView(@NonNull Context context) {
        this(context, null);
    }

    public MainItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_main, this, true);
        // Must follow inflation, since it finds iv_picture, tv_title and cv_item among the views
        // just added and throws if any is missing.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(MainItem item, int position) {
        // A null item leaves the previous icon, title and colour showing.
        if (item == null) return;
        mIvPicture.setImageResource(item.getIcon());
        mTvTitle.setText(item.getTitle());
        // getColor() is passed as a colour value, not a resource id, so it must already be a
        // resolved ARGB int.
        mCvItem.setCardBackgroundColor(item.getColor());
    }
}
