/*
 * Shared base for video-generating presenters: reports a user cancel to the view, opens the detail
 * screen after a rename, and gives subclasses startVideoPreview for their success callbacks.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BasePresenter;
import com.zalletia.videoeditor.base.IBaseGenerateView;
import com.zalletia.videoeditor.helper.VideoHelper;
import com.zalletia.videoeditor.ui.VideoDetailActivity;

/**
 * des:该类主要处理对于用户取消了视频生成的事件处理类
 *
 */
public abstract class BaseGeneratePresenter<V extends IBaseGenerateView> extends BasePresenter<V> {

  public BaseGeneratePresenter(@NonNull V view) {
    super(view);
  }

  @Override
  public void cancelDialog() {
    super.cancelDialog();
    // Shown after the base presenter's own cancel handling.
    mView.showGenerateCancel(mView.getContext().getString(R.string.user_cancel));
  }

  @Override
  public void onRenameSuccess(String oldName, String newName) {
    super.onRenameSuccess(oldName, newName);
    // Here a normal start is used, not one expecting a result.
    VideoDetailActivity.startVideoDetailActivity(mView.getContext(), newName, 0L);
    mView.showGenerateSuccess(newName);
  }

  /**
   * 播放生成的视频
   */
  void startVideoPreview(String destPath) {
    // VideoHelper writes beside destPath when destPath already exists
    destPath = VideoHelper.instance().getRealPath();
    // The view's context must be an Activity, or this cast throws ClassCastException.
    VideoDetailActivity.startVideoDetailActivityForResult((Activity) mView.getContext(), destPath, 0L);
    mView.showGenerateSuccess(destPath);
  }
}
