/*
 * Binds VideoDetailActivity's player view and action row by id and wires the save and cancel
 * buttons to onSave and onCancel through ButterKnife's debouncing click listener. The button views
 * are kept in fields only so unbind can detach their listeners. unbind clears everything, throws
 * if called twice, then releases the base toolbar bindings.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.VideoPlayerView;

public class VideoDetailActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private VideoDetailActivity target;

  private View tvSave;

  private View tvCancel;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.mLlAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'mLlAction'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSave'");
    tvSave = view;
    // The debouncing listener drops a click that follows too closely on one it just handled, so a
    // quick double tap runs onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    tvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayerView = null;
    target.mLlAction = null;

    // Removing the listeners stops later taps from reaching an unbound activity.
    tvSave.setOnClickListener(null);
    tvSave = null;
    tvCancel.setOnClickListener(null);
    tvCancel = null;

    super.unbind();
  }
}
