/*
 * Assigns PictureItemView's image, title and size fields from the views with ids iv_picture,
 * tv_title and tv_size under a source view, and nulls them on unbind. A missing or wrongly typed
 * view makes the constructor throw.
 */
package com.zalletia.videoeditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

public class PictureItemView_ViewBinding implements Unbinder {
  private PictureItemView target;

  @UiThread
  public PictureItemView_ViewBinding(PictureItemView target) {
    // The item view is its own search root, because it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public PictureItemView_ViewBinding(PictureItemView target, View source) {
    this.target = target;

    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureItemView target = this.target;
    // Unbinding twice throws, since target is cleared just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the item view without references to the looked-up children.
    target.mIvPicture = null;
    target.mTvTitle = null;
    target.mTvSize = null;
  }
}
