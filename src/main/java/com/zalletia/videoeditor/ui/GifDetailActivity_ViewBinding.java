/*
 * Fills the image and action-row fields and connects the save and cancel views to onSave and
 * onCancel through debouncing click listeners. It keeps both views so unbind can detach those
 * listeners later. Unbind clears the fields and listeners, then lets the toolbar base binding
 * finish its own cleanup.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;

public class GifDetailActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private GifDetailActivity target;

  private View view2131296663;

  private View view2131296652;

  @UiThread
  public GifDetailActivity_ViewBinding(GifDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifDetailActivity_ViewBinding(final GifDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", AppCompatImageView.class);
    target.mLlAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'mLlAction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSave'");
    view2131296663 = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so rapid
    // taps do not open the rename dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    GifDetailActivity target = this.target;
    // A second unbind throws. Removing the listeners stops the views from keeping a reference to
    // the activity through them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPicture = null;
    target.mLlAction = null;

    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;

    super.unbind();
  }
}
