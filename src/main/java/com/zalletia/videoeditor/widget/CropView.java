/*
 * Draws a crop frame over a video fitted inside the view and lets the user drag the frame or
 * resize it from a corner, optionally locked to an aspect ratio. updateVideoResolution and
 * onSizeChanged both feed updateBounds, which fits the video rectangle into the view and resets
 * the frame; setCropMode resets it as well. Touch handling shares mTouchMode, the last pointer
 * position and, for resizing, the fixed opposite corner and drag direction, and it keeps the frame
 * inside mBounds.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalletia.videoeditor.utils.FZUtils;

/**
 * 视频画面上的裁剪框：视频按比例居中铺在本view内，裁剪框只能在视频画面内拖动和缩放。
 * getCroppedRect 返回本view自身坐标（像素）中的裁剪框。
 */
public class CropView extends View {

    public enum CropModeEnum {
        FREE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_16_9, RATIO_9_16
    }

    /**
     * FREE by default, so getRatio returns 0 and the frame has no fixed ratio until a mode is set.
     */
    private CropModeEnum mCropMode = CropModeEnum.FREE;
    private int mVideoWidth, mVideoHeight;
    /**
     * 视频画面在本view中的区域
     */
    private final RectF mBounds = new RectF();
    /**
     * The crop frame in view pixels. It stays empty until both the view size and the video size
     * are known, and until then onDraw draws nothing.
     */
    private final RectF mCropRect = new RectF();

    private final Paint mShadowPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half-width of the band around each frame edge that counts as touching it, 24 dp.
     */
    private final float mTouchSize;
    /**
     * Smallest side a corner drag can shrink the frame to, 40 dp, unless the room up to the video
     * edge is smaller.
     */
    private final float mMinSize;

    // 拖动状态：0 无，1 移动，2 缩放某一角
    private int mTouchMode;
    /**
     * Previous pointer position; a move drag shifts the frame by the difference from it.
     */
    private float mLastX, mLastY;
    /**
     * The corner opposite the grabbed one, which stays fixed during a resize.
     */
    private float mAnchorX, mAnchorY;
    /**
     * +1 or -1 per axis, telling which side of the anchor the grabbed corner lies on, so a signed
     * distance from the anchor becomes a positive width or height.
     */
    private int mDirX, mDirY;

    public CropView(@NonNull Context context) {
        this(context, null);
    }

    public CropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadowPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(FZUtils.dip2px(context, 2));
        mTouchSize = FZUtils.dip2px(context, 24);
        mMinSize = FZUtils.dip2px(context, 40);
    }

    public void setCropMode(CropModeEnum cropMode) {
        mCropMode = cropMode;
        // A mode change discards any adjustment and recentres the largest frame of the new ratio.
        resetCropRect();
        invalidate();
    }

    public RectF getCroppedRect() {
        // Returns a copy, so callers cannot move the frame by editing the returned rectangle.
        return new RectF(mCropRect);
    }

    /**
     * 视频的宽高，用来计算视频画面在本view中的区域
     */
    public void updateVideoResolution(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        updateBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    private void updateBounds() {
        // GONE时还没有尺寸，等onSizeChanged再算
        if (getWidth() <= 0 || getHeight() <= 0 || mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }
        // The smaller scale factor fits the whole video inside the view: a 1920x1080 video in a
        // 1080x1080 view scales by 0.5625 to 1080x607.5, centred with 236.25 px above and below.
        float scale = Math.min((float) getWidth() / mVideoWidth, (float) getHeight() / mVideoHeight);
        float w = mVideoWidth * scale;
        float h = mVideoHeight * scale;
        mBounds.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // Any previous frame is dropped, because its coordinates belong to the old bounds.
        resetCropRect();
        invalidate();
    }

    /**
     * 宽高比，自由模式返回0
     */
    private float getRatio() {
        switch (mCropMode) {
            case SQUARE:
                return 1f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
                return 9f / 16f;
            default:
                return 0f;
        }
    }

    /**
     * 裁剪框取该比例下最大的区域，居中
     */
    private void resetCropRect() {
        float w = mBounds.width();
        float h = mBounds.height();
        float ratio = getRatio();
        // h > 0 avoids dividing by zero before the bounds are known; FREE, with ratio 0, keeps the
        // full video rectangle.
        if (ratio > 0 && h > 0) {
            // If the area is wider than the ratio, the width shrinks; otherwise the height does.
            // For 1080x607.5 bounds in SQUARE mode, w/h is about 1.78 > 1, so the frame becomes
            // 607.5x607.5, centred.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        mCropRect.set(mBounds.centerX() - w / 2, mBounds.centerY() - h / 2, mBounds.centerX() + w / 2, mBounds.centerY() + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty()) {
            return;
        }
        // Four strips darken everything outside the frame without covering its inside: full-width
        // bands above and below, then side pieces only between its top and bottom.
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mShadowPaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mShadowPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadowPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mShadowPaint);
        canvas.drawRect(mCropRect, mFramePaint);
        // Corner circles have a radius of three stroke widths, 6 dp with the 2 dp stroke.
        float r = mFramePaint.getStrokeWidth() * 3;
        canvas.drawCircle(mCropRect.left, mCropRect.top, r, mFramePaint);
        canvas.drawCircle(mCropRect.right, mCropRect.top, r, mFramePaint);
        canvas.drawCircle(mCropRect.left, mCropRect.bottom, r, mFramePaint);
        canvas.drawCircle(mCropRect.right, mCropRect.bottom, r, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = 0;
                // Each flag tests closeness to one edge line, ignoring the other axis, so a corner
                // needs one horizontal and one vertical flag to be true.
                boolean nearLeft = Math.abs(x - mCropRect.left) < mTouchSize;
                boolean nearRight = Math.abs(x - mCropRect.right) < mTouchSize;
                boolean nearTop = Math.abs(y - mCropRect.top) < mTouchSize;
                boolean nearBottom = Math.abs(y - mCropRect.bottom) < mTouchSize;
                // A corner grab is checked before a plain inside touch, so a press just inside a
                // corner resizes rather than moves. When a small frame has both edges within
                // reach, right wins over left and bottom over top.
                if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                    // 按住某一角，对角固定
                    mTouchMode = 2;
                    mDirX = nearRight ? 1 : -1;
                    mDirY = nearBottom ? 1 : -1;
                    mAnchorX = nearRight ? mCropRect.left : mCropRect.right;
                    mAnchorY = nearBottom ? mCropRect.top : mCropRect.bottom;
                } else if (mCropRect.contains(x, y)) {
                    mTouchMode = 1;
                }
                mLastX = x;
                mLastY = y;
                // Returning false for a touch away from the frame and its corners leaves the
                // gesture to other views, and this view then gets no further events of that
                // gesture.
                return mTouchMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == 1) {
                    moveCropRect(x - mLastX, y - mLastY);
                } else if (mTouchMode == 2) {
                    // Resizing uses the absolute pointer position against the anchor, while moving
                    // uses the step since the last event.
                    resizeCropRect(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveCropRect(float dx, float dy) {
        // The step is clamped so the frame stays inside the bounds: with 10 px left to the right
        // edge, a dx of 25 becomes 10; with the frame at the left edge, a dx of -5 becomes 0.
        dx = Math.max(mBounds.left - mCropRect.left, Math.min(dx, mBounds.right - mCropRect.right));
        dy = Math.max(mBounds.top - mCropRect.top, Math.min(dy, mBounds.bottom - mCropRect.bottom));
        mCropRect.offset(dx, dy);
    }

    private void resizeCropRect(float x, float y) {
        // The room from the anchor to the bounds edge on the grabbed side caps the size.
        float maxW = mDirX > 0 ? mBounds.right - mAnchorX : mAnchorX - mBounds.left;
        float maxH = mDirY > 0 ? mBounds.bottom - mAnchorY : mAnchorY - mBounds.top;
        // The pointer's distance past the anchor is capped at maxW and raised to at least
        // mMinSize, or to maxW when less room is left. Dragging across the anchor therefore stops
        // at the minimum instead of flipping the frame.
        float w = Math.max(Math.min((x - mAnchorX) * mDirX, maxW), Math.min(mMinSize, maxW));
        float h = Math.max(Math.min((y - mAnchorY) * mDirY, maxH), Math.min(mMinSize, maxH));
        float ratio = getRatio();
        // With a fixed ratio the width leads, and if the matching height does not fit, the height
        // is capped and the width recomputed. In 16:9 with w 400 and maxH 180, h would be 225, so
        // h becomes 180 and w 320.
        if (ratio > 0) {
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        float endX = mAnchorX + w * mDirX;
        float endY = mAnchorY + h * mDirY;
        // min and max order the anchor and the dragged corner, so the rectangle stays well formed
        // in any drag direction.
        mCropRect.set(Math.min(mAnchorX, endX), Math.min(mAnchorY, endY), Math.max(mAnchorX, endX), Math.max(mAnchorY, endY));
    }
}
