/*
 * Binds the preview image, add button, picture list and song label of the picture-to-video screen.
 * The add button and song label both get debounced click listeners that call onPickSong. unbind
 * clears the fields and removes both listeners.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;

public class SongPhotosActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private SongPhotosActivity target;

  /**
   * These keep the clickable views so unbind can still remove their listeners after the fields are
   * cleared.
   */
  private View btnAddView;
  private View tvSongView;

  @UiThread
  public SongPhotosActivity_ViewBinding(SongPhotosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongPhotosActivity_ViewBinding(final SongPhotosActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mIvPicturePreview = Utils.findRequiredViewAsType(source, R.id.iv_picture_preview, "field 'mIvPicturePreview'", AppCompatImageView.class);
    // The view is found and cast in separate steps so that the same view can be kept and given a
    // click listener.
    target.mBtnAdd = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onPickSong'"), R.id.btn_add, "field 'mBtnAdd'", AppCompatImageButton.class);
    btnAddView = view;
    // The debouncing listener ignores a second click that comes in quick succession, so one tap
    // opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickSong();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvSong = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_song, "field 'mTvSong' and method 'onPickSong'"), R.id.tv_song, "field 'mTvSong'", TextView.class);
    tvSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickSong();
      }
    });
  }

  @Override
  public void unbind() {
    SongPhotosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPicturePreview = null;
    target.mBtnAdd = null;
    target.mRecyclerView = null;
    target.mTvSong = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    tvSongView.setOnClickListener(null);
    tvSongView = null;

    // The base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
