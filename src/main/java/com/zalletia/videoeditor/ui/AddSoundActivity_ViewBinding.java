/*
 * Butter Knife binding for AddSoundActivity: it looks up each required view by id and stores it in
 * the activity's package-visible fields. It gives the add button and the song label click
 * listeners that both call selectSound. unbind reverses this by clearing the fields and listeners.
 * A second call to unbind throws.
 */
package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.PreviewCropPlayerView;
import com.zalletia.videoeditor.widget.VideoPlayerView;

public class AddSoundActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private AddSoundActivity target;

  private View btnAddView;

  private View tvSongView;

  @UiThread
  public AddSoundActivity_ViewBinding(AddSoundActivity target) {
    // With no explicit source, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSoundActivity_ViewBinding(final AddSoundActivity target, View source) {
    // The base binding runs first, so its views are bound before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.mPreviewCropPlayerView = Utils.findRequiredViewAsType(source, R.id.preview_crop_player_view, "field 'mPreviewCropPlayerView'", PreviewCropPlayerView.class);
    target.mVSpace = Utils.findRequiredView(source, R.id.v_space, "field 'mVSpace'");
    target.mCbFade = Utils.findRequiredViewAsType(source, R.id.cb_fade, "field 'mCbFade'", CheckBox.class);
    target.mCbMute = Utils.findRequiredViewAsType(source, R.id.cb_mute, "field 'mCbMute'", CheckBox.class);
    // The view is kept as a plain View so its listener can still be removed in unbind after the
    // typed field is cleared.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'selectSound'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_add, "field 'mBtnAdd'", AppCompatImageButton.class);
    btnAddView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap opens the song picker
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectSound();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_song, "field 'mTvSong' and method 'selectSound'");
    target.mTvSong = Utils.castView(view, R.id.tv_song, "field 'mTvSong'", TextView.class);
    tvSongView = view;
    // Same handler as the add button, so tapping the song name also reopens the picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectSound();
      }
    });
  }

  @Override
  public void unbind() {
    AddSoundActivity target = this.target;
    // Clearing target marks the binding as spent, so a second unbind fails here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayerView = null;
    target.mPreviewCropPlayerView = null;
    target.mVSpace = null;
    target.mCbFade = null;
    target.mCbMute = null;
    target.mBtnAdd = null;
    target.mTvSong = null;

    // Listeners are detached through the saved view references, because the activity fields were
    // already set to null above.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    tvSongView.setOnClickListener(null);
    tvSongView = null;

    // Base bindings are cleared last, in the reverse of the order the constructor bound them.
    super.unbind();
  }
}
