/*
 * Binds the song screen's recycler view and swipe refresh layout to its fields, on top of the base
 * toolbar bindings, and clears them again on unbind.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

public class SelectSongsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private SelectSongsActivity target;

  @UiThread
  public SelectSongsActivity_ViewBinding(SelectSongsActivity target) {
    // Uses the window's decor view as the root in which the views are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSongsActivity_ViewBinding(SelectSongsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is missing or has the wrong type. The quoted field name is used in that
    // error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", KmRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SelectSongsActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // This class clears its own fields before the base class clears its own.
    super.unbind();
  }
}
