/*
 * Binds the CutActivity's two player views from its layout by id, and clears them on unbind; there
 * are no click bindings.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.PreviewCropPlayerView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

public class CutActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private CutActivity target;

  @UiThread
  public CutActivity_ViewBinding(CutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CutActivity_ViewBinding(CutActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw if the id is missing or the view has a different type.
    target.mPreviewCropPlayerView = Utils.findRequiredViewAsType(source, R.id.preview_crop_player_view, "field 'mPreviewCropPlayerView'", PreviewCropPlayerView.class);
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
  }

  @Override
  public void unbind() {
    CutActivity target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewCropPlayerView = null;
    target.mVideoPlayerView = null;

    super.unbind();
  }
}
