/*
 * Fills in each bound child view of PreviewCropPlayerView by looking up its id under the given
 * source view and assigning it to the matching field. unbind clears those fields again.
 * Utils.findRequiredViewAsType is asked for each view as a required view of the given class, and
 * the field name string is passed with it for the error it reports when the view can't be found.
 */
package com.zalletia.videoeditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

public class PreviewCropPlayerView_ViewBinding implements Unbinder {
  private PreviewCropPlayerView target;

  @UiThread
  public PreviewCropPlayerView_ViewBinding(PreviewCropPlayerView target) {
    // Uses the target view itself as the root to search.
    this(target, target);
  }

  @UiThread
  public PreviewCropPlayerView_ViewBinding(PreviewCropPlayerView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvPosition = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'mIvPosition'", ImageView.class);
    target.mLlSeekBar = Utils.findRequiredViewAsType(source, R.id.ll_seek_bar, "field 'mLlSeekBar'", LinearLayout.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", FrameLayout.class);
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewCropPlayerView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIvPosition = null;
    target.mLlSeekBar = null;
    target.mLayoutBottom = null;
    target.mTvStart = null;
    target.mTvEnd = null;
  }
}
