// Stand-in for the StickerView library: a FrameLayout that draws its stickers (each placed by its own
// Matrix) and, around the current one, a border and the icons at its corners. Touch: an icon runs its
// event, a sticker becomes current and is dragged. createBitmap() renders the stickers alone.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private final List<Sticker> mStickers = new ArrayList<>();
    private final List<BitmapStickerIcon> mIcons = new ArrayList<>();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker mCurrentSticker;
    private boolean mLocked;
    private boolean mConstrained;

    // Touch state, taken on ACTION_DOWN.
    private BitmapStickerIcon mTouchedIcon;
    private boolean mDragging;
    private final Matrix mDownMatrix = new Matrix();
    private float mDownX;
    private float mDownY;
    private float mCenterX;
    private float mCenterY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        mIcons.clear();
        mIcons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
        invalidate();
    }

    /** Constrained: a dragged sticker keeps its centre inside the view. */
    public void setConstrained(boolean constrained) {
        mConstrained = constrained;
    }

    /** Adds the sticker centred in the view, scaled down to fit if it is larger, and makes it current. */
    public void addSticker(Sticker sticker) {
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, Math.min(getWidth() * 1f / sticker.getWidth(), getHeight() * 1f / sticker.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        mStickers.add(sticker);
        mCurrentSticker = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        mStickers.clear();
        mCurrentSticker = null;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return mCurrentSticker;
    }

    /** The sticker's 4 corners in the view (left-top, right-top, left-bottom, right-bottom); zeros for null. */
    public float[] getStickerPoints(Sticker sticker) {
        if (sticker == null) {
            return new float[8];
        }
        return sticker.getMappedPoints();
    }

    /** The view's size as an ARGB_8888 bitmap with the stickers only (no border, no icons). */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap));
        return bitmap;
    }

    void removeCurrentSticker() {
        mStickers.remove(mCurrentSticker);
        mCurrentSticker = mStickers.isEmpty() ? null : mStickers.get(mStickers.size() - 1);
        invalidate();
    }

    /** Scales and rotates the current sticker around its centre, following the pointer from where it went down. */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float downDistance = (float) Math.hypot(mDownX - mCenterX, mDownY - mCenterY);
        if (downDistance == 0) {
            return;
        }
        float scale = (float) Math.hypot(event.getX() - mCenterX, event.getY() - mCenterY) / downDistance;
        double degrees = Math.toDegrees(Math.atan2(event.getY() - mCenterY, event.getX() - mCenterX)
                - Math.atan2(mDownY - mCenterY, mDownX - mCenterX));
        Matrix matrix = mCurrentSticker.getMatrix();
        matrix.set(mDownMatrix);
        matrix.postScale(scale, scale, mCenterX, mCenterY);
        matrix.postRotate((float) degrees, mCenterX, mCenterY);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawStickers(canvas);
        if (mCurrentSticker != null && !mLocked) {
            float[] p = mCurrentSticker.getMappedPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], mBorderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], mBorderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], mBorderPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], mBorderPaint);
            for (BitmapStickerIcon icon : mIcons) {
                icon.draw(canvas, p);
            }
        }
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker sticker : mStickers) {
            canvas.save();
            canvas.concat(sticker.getMatrix());
            sticker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchedIcon = findIcon(x, y);
                mDragging = false;
                if (mTouchedIcon == null) {
                    Sticker sticker = findSticker(x, y);
                    if (sticker == null) {
                        return false;
                    }
                    mCurrentSticker = sticker;
                    mDragging = true;
                }
                mDownX = x;
                mDownY = y;
                mDownMatrix.set(mCurrentSticker.getMatrix());
                float[] center = mCurrentSticker.getMappedCenter();
                mCenterX = center[0];
                mCenterY = center[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchedIcon != null && mTouchedIcon.getIconEvent() != null) {
                    mTouchedIcon.getIconEvent().onActionMove(this, event);
                } else if (mDragging) {
                    drag(x - mDownX, y - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTouchedIcon != null && mTouchedIcon.getIconEvent() != null) {
                    mTouchedIcon.getIconEvent().onActionUp(this, event);
                }
                mTouchedIcon = null;
                mDragging = false;
                return true;
            // Any other action, including a second pointer going down, is only consumed here, so a
            // two-finger pinch neither scales nor rotates, unlike the library's StickerView, which
            // zooms and rotates the current sticker with two fingers.
            default:
                return true;
        }
    }

    private void drag(float dx, float dy) {
        if (mConstrained) {
            dx = Math.max(-mCenterX, Math.min(getWidth() - mCenterX, dx));
            dy = Math.max(-mCenterY, Math.min(getHeight() - mCenterY, dy));
        }
        Matrix matrix = mCurrentSticker.getMatrix();
        matrix.set(mDownMatrix);
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (mCurrentSticker == null) {
            return null;
        }
        float[] points = mCurrentSticker.getMappedPoints();
        for (BitmapStickerIcon icon : mIcons) {
            if (icon.contains(points, x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = mStickers.size() - 1; i >= 0; i--) {
            if (mStickers.get(i).contains(x, y)) {
                return mStickers.get(i);
            }
        }
        return null;
    }
}
