/*
 * Looks up the player and crop views by id in a root view and stores them in the activity's
 * fields, after the toolbar base binding has done its own part. unbind clears them again.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.CropView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

public class DelogoActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private DelogoActivity target;

  @UiThread
  public DelogoActivity_ViewBinding(DelogoActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's layout must
    // already be in place or the required-view lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DelogoActivity_ViewBinding(DelogoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.mClipView = Utils.findRequiredViewAsType(source, R.id.clip_view, "field 'mClipView'", CropView.class);
  }

  @Override
  public void unbind() {
    DelogoActivity target = this.target;
    // A second unbind throws. The fields are nulled before the base unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayerView = null;
    target.mClipView = null;

    super.unbind();
  }
}
