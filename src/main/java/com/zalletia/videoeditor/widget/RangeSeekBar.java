/*
 * Lets the user pick a range of values by dragging two thumbs along a track. valueToX and xToValue
 * map values linearly to x positions on the track between the side paddings, and onDraw shades the
 * parts outside the selection. onTouchEvent picks a thumb on press and moves it through
 * trackTouchEvent, which keeps the thumbs min_cut_time apart where the range allows. The listener
 * hears about press and release, and about each move if that is enabled.
 */
package com.zalletia.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalletia.videoeditor.utils.FZUtils;

/**
 * 视频裁剪的区间选择条（单位毫秒）。轨道两端各留35dp，与缩略图列表对齐。
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        /**
         * isMin repeats pressedThumb == MIN. action is ACTION_DOWN, ACTION_MOVE or ACTION_UP, and
         * a cancel is also reported as ACTION_UP.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long mAbsoluteMinValue;
    private final long mAbsoluteMaxValue;
    /**
     * The selection starts as the full absolute range.
     */
    private long mSelectedMinValue;
    private long mSelectedMaxValue;
    /**
     * 最小裁剪时长
     */
    private long min_cut_time;
    /**
     * Off by default, so the listener hears only press and release.
     */
    private boolean mNotifyWhileDragging;
    private OnRangeSeekBarChangeListener mListener;
    /**
     * Null when no drag is in progress; set by a press near a thumb and cleared on release or
     * cancel.
     */
    private Thumb mPressedThumb;

    private final int mPadding;
    private final int mThumbWidth;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        mAbsoluteMinValue = absoluteMinValue;
        mAbsoluteMaxValue = absoluteMaxValue;
        mSelectedMinValue = absoluteMinValue;
        mSelectedMaxValue = absoluteMaxValue;
        mPadding = FZUtils.dip2px(context, 35);
        mThumbWidth = FZUtils.dip2px(context, 12);
        mHeight = FZUtils.dip2px(context, 55);
    }

    public long getSelectedMinValue() {
        return mSelectedMinValue;
    }

    public void setSelectedMinValue(long value) {
        // Clamped between the absolute minimum and the current maximum, with no min_cut_time gap.
        // To move the range from [0,1000] to [2000,3000], set the maximum first, or the minimum
        // stops at 1000.
        mSelectedMinValue = Math.max(mAbsoluteMinValue, Math.min(value, mSelectedMaxValue));
        invalidate();
    }

    public long getSelectedMaxValue() {
        return mSelectedMaxValue;
    }

    public void setSelectedMaxValue(long value) {
        // Counterpart of the minimum setter, kept at or above the current minimum.
        mSelectedMaxValue = Math.min(mAbsoluteMaxValue, Math.max(value, mSelectedMinValue));
        invalidate();
    }

    public void setMin_cut_time(long min_cut_time) {
        this.min_cut_time = min_cut_time;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        mNotifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec's size whatever its mode; the height is always 55 dp.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeight);
    }

    private float valueToX(long value) {
        long range = mAbsoluteMaxValue - mAbsoluteMinValue;
        // Range 0..10000, value 2500, width 1000 px and padding 96 px give ratio 0.25, so x = 96 +
        // 0.25 * 808 = 298. A zero range puts every value at the left padding.
        float ratio = range <= 0 ? 0 : (float) (value - mAbsoluteMinValue) / range;
        return mPadding + ratio * (getWidth() - 2 * mPadding);
    }

    private long xToValue(float x) {
        float width = getWidth() - 2 * mPadding;
        // Positions inside the padding clamp to the ends, and a view narrower than both paddings
        // maps every position to the minimum. The cast truncates toward the minimum.
        float ratio = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - mPadding) / width));
        return mAbsoluteMinValue + (long) (ratio * (mAbsoluteMaxValue - mAbsoluteMinValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = valueToX(mSelectedMinValue);
        float maxX = valueToX(mSelectedMaxValue);
        // 未选中的部分加暗
        mPaint.setColor(0x99000000);
        // Dark bands cover the track from each padding up to its thumb, leaving the selection
        // clear.
        canvas.drawRect(mPadding, 0, minX, getHeight(), mPaint);
        canvas.drawRect(maxX, 0, getWidth() - mPadding, getHeight(), mPaint);
        // 选中框与左右滑块
        mPaint.setColor(Color.WHITE);
        // The selection's top and bottom edges are a quarter of a thumb width thick. The thumbs
        // sit outside the selection: the left one ends at minX and the right one starts at maxX.
        float line = mThumbWidth / 4f;
        canvas.drawRect(minX, 0, maxX, line, mPaint);
        canvas.drawRect(minX, getHeight() - line, maxX, getHeight(), mPaint);
        canvas.drawRect(minX - mThumbWidth, 0, minX, getHeight(), mPaint);
        canvas.drawRect(maxX, 0, maxX + mThumbWidth, getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = evalPressedThumb(event.getX());
                if (mPressedThumb == null) {
                    // Returning false for a press away from both thumbs leaves the gesture to
                    // other views.
                    return false;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != null) {
                    trackTouchEvent(event.getX());
                    if (mNotifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb != null) {
                    // The release position is applied once more, so the final value matches where
                    // the finger lifted, and then the listener is told.
                    trackTouchEvent(event.getX());
                    notifyListener(MotionEvent.ACTION_UP);
                    mPressedThumb = null;
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 按下位置离哪个滑块近就选哪个，都太远返回null
     */
    private Thumb evalPressedThumb(float x) {
        // Distances are measured to each thumb's centre, half a thumb width outside the selection
        // edge. A press counts within two thumb widths, 24 dp either side with 12 dp thumbs.
        float minDistance = Math.abs(x - (valueToX(mSelectedMinValue) - mThumbWidth / 2f));
        float maxDistance = Math.abs(x - (valueToX(mSelectedMaxValue) + mThumbWidth / 2f));
        float touchRange = mThumbWidth * 2;
        if (minDistance > touchRange && maxDistance > touchRange) {
            return null;
        }
        // On a tie, as when both thumbs meet, MIN is chosen.
        return minDistance <= maxDistance ? Thumb.MIN : Thumb.MAX;
    }

    private void trackTouchEvent(float x) {
        long value = xToValue(x);
        if (mPressedThumb == Thumb.MIN) {
            // The minimum stays at least min_cut_time below the maximum: with max 8000 and
            // min_cut_time 3000, a drag to 6000 gives 5000. If the range is too short for that
            // gap, the absolute minimum wins.
            mSelectedMinValue = Math.max(mAbsoluteMinValue, Math.min(value, mSelectedMaxValue - min_cut_time));
        } else {
            // The maximum works the same way: with min 2000 and min_cut_time 3000, a drag to 4000
            // stops at 5000.
            mSelectedMaxValue = Math.min(mAbsoluteMaxValue, Math.max(value, mSelectedMinValue + min_cut_time));
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, mSelectedMinValue, mSelectedMaxValue, action,
                    mPressedThumb == Thumb.MIN, mPressedThumb);
        }
    }
}
