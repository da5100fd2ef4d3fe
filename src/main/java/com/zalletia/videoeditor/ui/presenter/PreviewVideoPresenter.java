/*
 * Builds a strip of thumbnail frames from a video: loadAllVideoPictures subscribes to
 * startVideoPictures, which works on the io scheduler and delivers to the main thread. It walks
 * frameNum spaced times; extractFrame grabs, scales and saves each frame as a JPEG, and
 * getVideoEditInfo pairs the path with its time, so frames reach the view one by one.
 */
package com.zalletia.videoeditor.ui.presenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.BasePresenter;
import com.zalletia.videoeditor.entity.VideoEditInfo;
import com.zalletia.videoeditor.utils.PictureUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * des:抽帧率的逻辑控制类
 *
 */
public class PreviewVideoPresenter extends BasePresenter<PreviewVideoContact.View>
    implements PreviewVideoContact.Presenter {
  public PreviewVideoPresenter(@NonNull PreviewVideoContact.View view) {
    super(view);
  }


  @Override
  public void loadAllVideoPictures(String path, long startTime, long endTime, int frameNum, int width, int height) {
    // mSubscriptions is cleared before each load, and the new observer is added once subscribed.
    mSubscriptions.clear();
    DisposableObserver<VideoEditInfo> subscriber = new DisposableObserver<VideoEditInfo>() {
      @Override
      protected void onStart() {
        super.onStart();
        // onStart runs when subscribe is called, before the io work is scheduled, so old frames
        // are cleared before any new one arrives.
        mView.clearAllVideoPicture();
      }

      @Override
      public void onComplete() {
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        // An error ends the stream: frames already delivered stay, and no more follow.
        mView.showVideoPreviewFail(e.getMessage());
      }

      @Override
      public void onNext(VideoEditInfo info) {
        mView.showVideoPictureSuccess(info);
      }
    };

    // subscribeOn moves decoding and file writes to the io scheduler; observeOn brings callbacks
    // to the main thread, where Android allows view updates.
    startVideoPictures(path, startTime, endTime, frameNum, width).subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(subscriber);
    mSubscriptions.add(subscriber);
  }


  /**
   * startTime is the time of the first frame and endTime the time of the last frame, both in
   * milliseconds.
   */
  private Observable<VideoEditInfo> startVideoPictures(final String path, final long startTime, final long endTime,
                                                       final int frameNum, final int width) {
    // Observable.create routes any exception thrown in subscribe to onError, so a failed
    // setDataSource ends in showVideoPreviewFail.
    return Observable.create(new ObservableOnSubscribe<VideoEditInfo>() {
      @Override
      public void subscribe(ObservableEmitter<VideoEditInfo> e) throws Exception {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // The retriever is released however the loop ends, also when a frame throws.
        try {
          mediaMetadataRetriever.setDataSource(path);
          String destPath;
          int count = 0;
          // frameNum must be at least 2, because with 1 the long division by zero throws
          // ArithmeticException, which reaches onError. Example: startTime 0, endTime 20000 and
          // frameNum 11 give a step of 2000.
          long eachSecondTimeInterval = (endTime - startTime) / (frameNum - 1);
          // There are exactly frameNum attempts, for count 0 to frameNum - 1; an attempt that
          // yields a null or empty path emits nothing, so the view may get fewer frames.
          while (count < frameNum) {
            // extractFrame converts the value to microseconds.
            long timeMs;
            if (count == frameNum - 1) {
              // With a step over 1000, the last frame is taken 800 before endTime: a step of 2000
              // with endTime 20000 gives 19200. With a step of 1000 or less, it is taken at
              // endTime itself.
              if (eachSecondTimeInterval > 1000) {
                timeMs = endTime - 800;
                destPath = extractFrame(mediaMetadataRetriever, timeMs,
                    AppDirectoryConstant.APP_THUMB_PICTURE_DIRECTORY, width);

                if (!TextUtils.isEmpty(destPath)) {
                  VideoEditInfo info = getVideoEditInfo(destPath, timeMs);
                  e.onNext(info);
                }
              } else {
                timeMs = endTime;
                destPath = extractFrame(mediaMetadataRetriever, timeMs,
                    AppDirectoryConstant.APP_THUMB_PICTURE_DIRECTORY, width);

                if (!TextUtils.isEmpty(destPath)) {
                  VideoEditInfo info = getVideoEditInfo(destPath, timeMs);
                  e.onNext(info);
                }
              }
            } else {
              // With startTime 0 and a step of 2000, these frames fall at 0, 2000, 4000 and so on up
              // to 18000.
              timeMs = startTime + eachSecondTimeInterval * count;
              // The step is truncated by integer division: 0 to 10000 with 4 frames gives 3333, so
              // frames fall at 0, 3333 and 6666, and the last at 9200.
              destPath = extractFrame(mediaMetadataRetriever, timeMs,
                  AppDirectoryConstant.APP_THUMB_PICTURE_DIRECTORY, width);

              if (!TextUtils.isEmpty(destPath)) {
                VideoEditInfo info = getVideoEditInfo(destPath, timeMs);
                e.onNext(info);
              }
            }
            count++;
          }
        } finally {
          mediaMetadataRetriever.release();
        }
        // Reached only if the loop ends without throwing; after an exception the finally block
        // runs and the error goes to onError instead.
        e.onComplete();
      }
    });
  }

  /**
   * Pairs a saved thumbnail path with the time in milliseconds at which it was grabbed.
   */
  private VideoEditInfo getVideoEditInfo(String bitmapPath, long time) {
    VideoEditInfo videoEditInfo = new VideoEditInfo();
    videoEditInfo.setPath(bitmapPath);
    videoEditInfo.setTime(time);
    return videoEditInfo;
  }

  /**
   * Grabs the sync frame closest to time, multiplied by 1000 because getFrameAtTime takes
   * microseconds, scales it to width, saves it and returns the saved path, or null when no frame
   * decodes.
   */
  private String extractFrame(MediaMetadataRetriever retriever, long time, String thumbPictureDirectory, int width) {
    Bitmap bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    if (bitmap != null) {
      Bitmap target = scaleImage(bitmap, width);
      // Clock plus frame time keeps names apart unless two grabs of one time share a millisecond.
      String destPath = PictureUtils.saveImageToSDForEdit(target, thumbPictureDirectory,
          System.currentTimeMillis() + "_" + time + ".jpeg");
      if (target != null && !target.isRecycled()) {
        target.recycle();
      }
      return destPath;
    }
    return null;
  }

  /**
   * 缩放到固定宽度
   */
  private Bitmap scaleImage(Bitmap bitmap, int target_width) {
    if (null == bitmap) {
      return null;
    }
    int originWidth = bitmap.getWidth();
    int originHeight = bitmap.getHeight();
    // Both axes use one factor, keeping the aspect ratio: a 1280 by 720 frame with target_width
    // 160 gives 0.125 and a 160 by 90 result.
    float scale_rate = target_width * 1.0f / (float) originWidth;

    Matrix matrix = new Matrix();
    matrix.postScale(scale_rate, scale_rate);
    Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }
    return result;
  }
}
