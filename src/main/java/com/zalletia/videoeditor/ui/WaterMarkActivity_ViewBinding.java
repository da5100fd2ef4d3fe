/*
 * Connects WaterMarkActivity's annotated fields and click handlers to views found under a root
 * view. Required lookups give the activity both players, the sticker view and the text button, and
 * three buttons get debounced listeners that call selectTextSticker, selectPicture and
 * selectSticker. unbind reverses this by nulling the fields and detaching the listeners, and it
 * may run only once per binding.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.PreviewCropPlayerView;
import com.zalletia.videoeditor.widget.VideoPlayerView;
import com.xiaopo.flying.sticker.StickerView;

public class WaterMarkActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private WaterMarkActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewTvText;
  private View viewTvPicture;
  private View viewTvSticker;

  @UiThread
  public WaterMarkActivity_ViewBinding(WaterMarkActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterMarkActivity_ViewBinding(WaterMarkActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.mPreviewCropPlayerView = Utils.findRequiredViewAsType(source, R.id.preview_crop_player_view, "field 'mPreviewCropPlayerView'", PreviewCropPlayerView.class);
    View view;
    // One required lookup serves both the mTvText field and its click handler, so the text button
    // is both stored and clickable.
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'mTvText' and method 'selectTextSticker'");
    target.mTvText = Utils.castView(view, R.id.tv_text, "field 'mTvText'", AppCompatTextView.class);
    viewTvText = view;
    // Butterknife's debouncing listener drops further clicks that arrive before the current one
    // has been handled, so a fast double tap opens one dialog or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTextSticker();
      }
    });
    target.mStickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'mStickerView'", StickerView.class);
    view = Utils.findRequiredView(source, R.id.tv_picture, "method 'selectPicture'");
    viewTvPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sticker, "method 'selectSticker'");
    viewTvSticker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSticker();
      }
    });
  }

  @Override
  public void unbind() {
    WaterMarkActivity target = this.target;
    // A second unbind finds target already null and throws, because the fields have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayerView = null;
    target.mPreviewCropPlayerView = null;
    target.mTvText = null;
    target.mStickerView = null;

    viewTvText.setOnClickListener(null);
    viewTvText = null;
    viewTvPicture.setOnClickListener(null);
    viewTvPicture = null;
    viewTvSticker.setOnClickListener(null);
    viewTvSticker = null;

    // The base binding is cleared last, after this class has released its own fields and
    // listeners.
    super.unbind();
  }
}
