/*
 * Binds VideoFragment's RecyclerView and SwipeRefreshLayout fields from a root view in
 * ButterKnife's style, and sets them back to null on unbind. There is no decor-view constructor,
 * so the caller must pass the fragment's inflated view. unbind may run once per binding object.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

/**
 * Binds the list and the refresh layout of fragment_refresh_recycle_view.
 */
public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or names a view of another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.mRecyclerView = null;
    // Once nulled, the fragment no longer holds these views, though the fragment object itself
    // lives on.
    target.mSwipeRefreshLayout = null;
  }
}
