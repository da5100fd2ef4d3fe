/*
 * Binds and clears the two image views of a BaseSelectItemView. The constructor finds iv_picture
 * and iv_delete under a source view and assigns them to the target's fields, and unbind nulls
 * those fields again.
 */
package com.zalletia.videoeditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

public class BaseSelectItemView_ViewBinding implements Unbinder {
  private BaseSelectItemView target;

  @UiThread
  public BaseSelectItemView_ViewBinding(BaseSelectItemView target) {
    // The item view is used as its own search root, because it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public BaseSelectItemView_ViewBinding(BaseSelectItemView target, View source) {
    this.target = target;

    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", AppCompatImageView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSelectItemView target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPicture = null;
    target.mIvDelete = null;
  }
}
