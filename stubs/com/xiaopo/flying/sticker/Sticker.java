// Stand-in for the StickerView library: a sticker drawn at (0,0)-(width,height) and placed on the view
// by its own Matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {

    private final Matrix mMatrix = new Matrix();

    public Matrix getMatrix() {
        return mMatrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own coordinates; the caller applies the matrix. */
    public abstract void draw(Canvas canvas);

    /** The 4 corners mapped to the view: left-top, right-top, left-bottom, right-bottom (x, y each). */
    float[] getMappedPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        mMatrix.mapPoints(points);
        return points;
    }

    float[] getMappedCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        mMatrix.mapPoints(center);
        return center;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!mMatrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
