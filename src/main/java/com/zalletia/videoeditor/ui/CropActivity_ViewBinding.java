/*
 * Connects CropActivity to its layout: it finds each view by id, casts it into the matching field
 * and sets listeners that forward taps on the six ratio buttons to the activity's onCrop methods.
 * It also reads the two text colours from resources. unbind undoes all of this, and it can run
 * only once per binding.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.CropView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

public class CropActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Held only until unbind, which uses it to detect a second call.
   */
  private CropActivity target;

  /**
   * Each ratio button is kept separately so its listener can be removed in unbind.
   */
  private View view169;

  private View view916;

  private View view43;

  private View view34;

  private View view11;

  private View customView;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    // Binds against the window's decor view, so every id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(final CropActivity target, View source) {
    // The base class binds the toolbar views first, then this class binds the crop screen's own
    // views.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails as soon as an id is missing or has the wrong type, and the
    // message names the field.
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.mClipView = Utils.findRequiredViewAsType(source, R.id.clip_view, "field 'mClipView'", CropView.class);
    view = Utils.findRequiredView(source, R.id.tv_custom, "field 'mTvCustom' and method 'onCropCustom'");
    target.mTvCustom = Utils.castView(view, R.id.tv_custom, "field 'mTvCustom'", TextView.class);
    customView = view;
    // The debouncing listener ignores a tap that arrives right after another, so a quick double
    // tap does not run a mode change twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropCustom();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1_1, "field 'mTv11' and method 'onCrop11'");
    target.mTv11 = Utils.castView(view, R.id.tv_1_1, "field 'mTv11'", TextView.class);
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrop11();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3_4, "field 'mTv34' and method 'onCrop34'");
    target.mTv34 = Utils.castView(view, R.id.tv_3_4, "field 'mTv34'", TextView.class);
    view34 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrop34();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4_3, "field 'mTv43' and method 'onCrop43'");
    target.mTv43 = Utils.castView(view, R.id.tv_4_3, "field 'mTv43'", TextView.class);
    view43 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrop43();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_16_9, "field 'mTv169' and method 'onCrop169'");
    target.mTv169 = Utils.castView(view, R.id.tv_16_9, "field 'mTv169'", TextView.class);
    view169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrop169();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_9_16, "field 'mTv916' and method 'onCrop916'");
    target.mTv916 = Utils.castView(view, R.id.tv_9_16, "field 'mTv916'", TextView.class);
    view916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrop916();
      }
    });
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);

    // Colours are resolved through the view's context with ContextCompat, which works on all API
    // levels.
    Context context = source.getContext();
    target.mColorWhite = ContextCompat.getColor(context, R.color.md_white_1000);
    target.mColorGrey = ContextCompat.getColor(context, R.color.md_grey_900);
  }

  @Override
  public void unbind() {
    CropActivity target = this.target;
    // A second unbind throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from referencing views after unbinding.
    target.mVideoPlayerView = null;
    target.mClipView = null;
    target.mTvCustom = null;
    target.mTv11 = null;
    target.mTv34 = null;
    target.mTv43 = null;
    target.mTv169 = null;
    target.mTv916 = null;
    target.mRlBottom = null;

    // The anonymous listeners hold the activity, so they are removed from the views before the
    // references are dropped.
    view169.setOnClickListener(null);
    view169 = null;
    view916.setOnClickListener(null);
    view916 = null;
    view43.setOnClickListener(null);
    view43 = null;
    view34.setOnClickListener(null);
    view34 = null;
    view11.setOnClickListener(null);
    view11 = null;
    customView.setOnClickListener(null);
    customView = null;

    // Base toolbar bindings are released last, reversing the order used in the constructor.
    super.unbind();
  }
}
