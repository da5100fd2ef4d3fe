/*
 * Binds the home list and the two link text views by id, and loads the home_titles string array
 * from the source view's resources into the activity. Unlike the other bindings here it has no
 * base class, so unbind only clears the three view fields. mHomeTitles is left in place.
 */
package com.zalletia.videoeditor.ui;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the decor view, so setContentView must run first, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    target.tv_user_terms = Utils.findRequiredViewAsType(source, R.id.tv_user_terms, "field 'tv_user_terms'", TextView.class);

    Resources res = source.getContext().getResources();
    // The title array comes from the context's resources, so it does not depend on the layout's
    // views.
    target.mHomeTitles = res.getStringArray(R.array.home_titles);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_privacy = null;
    target.tv_user_terms = null;
  }
}
