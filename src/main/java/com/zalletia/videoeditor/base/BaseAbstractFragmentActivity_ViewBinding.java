package com.zalletia.videoeditor.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

/**
 * Binds the toolbar shared by every fragment host screen.
 */
public class BaseAbstractFragmentActivity_ViewBinding implements Unbinder {
  private BaseAbstractFragmentActivity target;

  @UiThread
  public BaseAbstractFragmentActivity_ViewBinding(BaseAbstractFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseAbstractFragmentActivity_ViewBinding(BaseAbstractFragmentActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAbstractFragmentActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
