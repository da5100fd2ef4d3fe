/*
 * Fills MixActivity's annotated fields. It looks up the required RecyclerView and video player
 * view under the given root view, and the base binding handles the toolbar activity's fields.
 * unbind releases both views and can run only once.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.VideoPlayerView;

public class MixActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private MixActivity target;

    @UiThread
    public MixActivity_ViewBinding(MixActivity target) {
        // Using the decor view as the root lets both ids be found anywhere in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MixActivity_ViewBinding(MixActivity target, View view) {
        super(target, view);
        this.target = target;

        // Each lookup throws straight away, naming the field, when its id is missing or the view
        // has the wrong type.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mVideoPlayerView = Utils.findRequiredViewAsType(view, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
    }

    @Override
    public void unbind() {
        MixActivity target = this.target;
        // Once target is null the bindings are gone, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        // After this the activity's null checks on mVideoPlayerView skip the player calls.
        target.mVideoPlayerView = null;

        super.unbind();
    }
}
