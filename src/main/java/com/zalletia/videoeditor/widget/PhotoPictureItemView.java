/*
 * Selectable item view for a Picture. It keeps the base class's layout and bind behaviour and
 * supplies only the path of the bound Picture, which the base loads as a preview or treats as the
 * add placeholder.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalletia.videoeditor.entity.Picture;

public class PhotoPictureItemView extends BaseSelectItemView<Picture> {

    public PhotoPictureItemView(@NonNull Context context) {
        this(context, null);
    }

    public PhotoPictureItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPictureItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getPath() {
        // Reads the Picture stored by bind. Calling this before any bind would dereference null.
        return mItemData.getPath();
    }
}
