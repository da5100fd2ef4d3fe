/*
 * Assigns MainItemView's image, title and card fields from the views with ids iv_picture, tv_title
 * and cv_item under a source view, and nulls all three on unbind. A missing or wrongly typed view
 * makes the constructor throw.
 */
package com.zalletia.videoeditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

public class MainItemView_ViewBinding implements Unbinder {
  private MainItemView target;

  @UiThread
  public MainItemView_ViewBinding(MainItemView target) {
    // The item view is its own search root, since it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public MainItemView_ViewBinding(MainItemView target, View source) {
    this.target = target;

    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    target.mCvItem = Utils.findRequiredViewAsType(source, R.id.cv_item, "field 'mCvItem'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainItemView target = this.target;
    // A second unbind throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the item's fields no longer point at the looked-up child views.
    target.mIvPicture = null;
    target.mTvTitle = null;
    target.mCvItem = null;
  }
}
