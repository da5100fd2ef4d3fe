/*
 * Binds RotateActivity's video player view and rotation radio group into its fields in
 * ButterKnife's binding style, after the BaseToolbarActivity_ViewBinding superclass binds its own
 * views. unbind nulls both fields and then hands over to the superclass, and it may run only once
 * per binding object.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.VideoPlayerView;

public class RotateActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private RotateActivity target;

  @UiThread
  public RotateActivity_ViewBinding(RotateActivity target) {
    // With no root given, the window's decor view is used as the search root, so the whole
    // activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RotateActivity_ViewBinding(RotateActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or names a view of another class, so
    // a layout without video_player_view or rg_rotate fails at bind time.
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.mRgRotate = Utils.findRequiredViewAsType(source, R.id.rg_rotate, "field 'mRgRotate'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    RotateActivity target = this.target;
    // A second unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayerView = null;
    target.mRgRotate = null;

    super.unbind();
  }
}
