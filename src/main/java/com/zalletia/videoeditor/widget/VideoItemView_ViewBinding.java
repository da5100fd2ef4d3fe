/*
 * Fills VideoItemView's picture and duration fields by looking up their ids in the inflated layout
 * and checking their types; neither view gets a listener. unbind nulls both fields and the target,
 * and a second call throws.
 */
package com.zalletia.videoeditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

public class VideoItemView_ViewBinding implements Unbinder {
    private VideoItemView target;

    @UiThread
    public VideoItemView_ViewBinding(VideoItemView target) {
        // The view is its own search root because it inflates item_video into itself.
        this(target, target);
    }

    @UiThread
    public VideoItemView_ViewBinding(VideoItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch surfaces at binding time rather than on first use.
        target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", AppCompatImageView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvPicture = null;
        target.mTvDuration = null;
    }
}
