// Stand-in for the IndicatorSeekBar library: a plain SeekBar with a float range read from the layout
// attributes app:isb_min, app:isb_max, app:isb_progress (floats, declared in res/values/attrs.xml).
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.Arrays;

public class IndicatorSeekBar extends SeekBar {

    /** The float range is split into this many SeekBar steps. */
    private static final int STEPS = 1000;

    private float mMin = 0f;
    private float mMax = 100f;
    private OnSeekChangeListener mOnSeekChangeListener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float progress = mMin;
        if (attrs != null) {
            String[] names = {"isb_min", "isb_max", "isb_progress"};
            int[] ids = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                ids[i] = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
            }
            // obtainStyledAttributes wants the attribute ids in ascending order.
            int[] sorted = ids.clone();
            Arrays.sort(sorted);
            TypedArray a = context.obtainStyledAttributes(attrs, sorted);
            mMin = a.getFloat(Arrays.binarySearch(sorted, ids[0]), mMin);
            mMax = a.getFloat(Arrays.binarySearch(sorted, ids[1]), mMax);
            progress = a.getFloat(Arrays.binarySearch(sorted, ids[2]), mMin);
            a.recycle();
        }
        setMax(STEPS);
        setProgress(Math.round((progress - mMin) / (mMax - mMin) * STEPS));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onSeeking(new SeekParams(getProgressFloat()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mOnSeekChangeListener = listener;
    }

    /** The value to 2 decimals, so a step next to a round value reads as that value. */
    public float getProgressFloat() {
        return Math.round((mMin + (mMax - mMin) * getProgress() / STEPS) * 100) / 100f;
    }
}
