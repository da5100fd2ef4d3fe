/*
 * Assigns HomeItemView's image and title fields from the views with ids iv_picture and tv_title
 * under a source view, and clears them again on unbind. A missing or wrongly typed view makes the
 * constructor throw.
 */
package com.zalletia.videoeditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

public class HomeItemView_ViewBinding implements Unbinder {
  private HomeItemView target;

  @UiThread
  public HomeItemView_ViewBinding(HomeItemView target) {
    // The item view is its own search root, because it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public HomeItemView_ViewBinding(HomeItemView target, View source) {
    this.target = target;

    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeItemView target = this.target;
    // Unbinding twice throws, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPicture = null;
    target.mTvTitle = null;
  }
}
