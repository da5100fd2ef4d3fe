package com.zalletia.videoeditor.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.VideoPlayerView;
import com.warkiz.widget.IndicatorSeekBar;

public class CompressActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private CompressActivity target;

  @UiThread
  public CompressActivity_ViewBinding(CompressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompressActivity_ViewBinding(CompressActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.mCompressSeekBar = Utils.findRequiredViewAsType(source, R.id.compress_seek_bar, "field 'mCompressSeekBar'", IndicatorSeekBar.class);
    target.mTvCompress = Utils.findRequiredViewAsType(source, R.id.tv_compress, "field 'mTvCompress'", TextView.class);
    target.mFormatCompress = source.getContext().getResources().getString(R.string.format_compress);
  }

  @Override
  public void unbind() {
    CompressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayerView = null;
    target.mCompressSeekBar = null;
    target.mTvCompress = null;

    super.unbind();
  }
}
