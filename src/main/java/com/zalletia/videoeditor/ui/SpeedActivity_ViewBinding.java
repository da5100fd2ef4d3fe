/*
 * Fills SpeedActivity's annotated fields from its view tree. Three views are found by id with a
 * type check, and the speed format string comes from resources. unbind clears the view fields and
 * can run only once per binding.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.videoeditor.widget.VideoPlayerView;
import com.warkiz.widget.IndicatorSeekBar;

public class SpeedActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private SpeedActivity target;

  @UiThread
  public SpeedActivity_ViewBinding(SpeedActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedActivity_ViewBinding(SpeedActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is missing
    // or the view has another type.
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.mSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seek_bar, "field 'mSpeedSeekBar'", IndicatorSeekBar.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mFormatSpeed = res.getString(R.string.format_speed);
  }

  @Override
  public void unbind() {
    SpeedActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayerView = null;
    target.mSpeedSeekBar = null;
    // mFormatSpeed is left set, since it holds a String and not a view.
    target.mTvSpeed = null;

    super.unbind();
  }
}
