// Stand-in for the IndicatorSeekBar library: the value passed to OnSeekChangeListener.onSeeking.
package com.warkiz.widget;

public class SeekParams {

    /** The bar's value in its float range. */
    public float progressFloat;

    SeekParams(float progressFloat) {
        this.progressFloat = progressFloat;
    }
}
