/*
 * Binds the two player views of ToGifActivity by id from a root view, on top of the base toolbar
 * bindings, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as that root. A missing or wrongly typed view makes findRequiredViewAsType throw.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.PreviewCropPlayerView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

public class ToGifActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ToGifActivity target;

  @UiThread
  public ToGifActivity_ViewBinding(ToGifActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToGifActivity_ViewBinding(ToGifActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mPreviewCropPlayerView = Utils.findRequiredViewAsType(source, R.id.preview_crop_player_view, "field 'mPreviewCropPlayerView'", PreviewCropPlayerView.class);
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
  }

  @Override
  public void unbind() {
    ToGifActivity target = this.target;
    // A second unbind fails here because the first one nulled target; the base bindings are
    // released last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewCropPlayerView = null;
    target.mVideoPlayerView = null;

    super.unbind();
  }
}
