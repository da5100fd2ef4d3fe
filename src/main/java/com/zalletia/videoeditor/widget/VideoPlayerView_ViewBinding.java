/*
 * Fills VideoPlayerView's player view and preview image fields from the inflated layout by id,
 * checking each type. The player view's click is set up by VideoPlayerView itself, so nothing is
 * attached here. unbind nulls both fields and the target, and throws if called twice.
 */
package com.zalletia.videoeditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerView_ViewBinding implements Unbinder {
    private VideoPlayerView target;

    @UiThread
    public VideoPlayerView_ViewBinding(VideoPlayerView target) {
        // The view searches itself, since widget_videoplayer_view is inflated into it.
        this(target, target);
    }

    @UiThread
    public VideoPlayerView_ViewBinding(VideoPlayerView target, View source) {
        this.target = target;

        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", PlayerView.class);
        target.mIvPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'mIvPreview'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayerView target = this.target;
        // A null target marks bindings as already cleared, so a repeated unbind fails instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerView = null;
        target.mIvPreview = null;
    }
}
