// Stand-in for the StickerView library: an icon drawn at one corner of the current sticker, with its event.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    private final Drawable mDrawable;
    /** Corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom (index into the sticker's points / 2). */
    private final int mPosition;
    private StickerIconEvent mIconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        mDrawable = drawable;
        mPosition = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        mIconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return mIconEvent;
    }

    /** Draws the icon centred on its corner of the given sticker points. */
    void draw(Canvas canvas, float[] points) {
        int x = (int) points[mPosition * 2];
        int y = (int) points[mPosition * 2 + 1];
        int halfW = mDrawable.getIntrinsicWidth() / 2;
        int halfH = mDrawable.getIntrinsicHeight() / 2;
        mDrawable.setBounds(x - halfW, y - halfH, x + halfW, y + halfH);
        mDrawable.draw(canvas);
    }

    /** Whether (x, y) falls on the icon at its corner of the given sticker points. */
    boolean contains(float[] points, float x, float y) {
        return Math.abs(x - points[mPosition * 2]) <= mDrawable.getIntrinsicWidth() / 2f
                && Math.abs(y - points[mPosition * 2 + 1]) <= mDrawable.getIntrinsicHeight() / 2f;
    }
}
