// Stand-in for the StickerView library: a sticker showing text; resizeText() sizes it to the text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private StaticLayout mLayout;

    public TextSticker(Context context) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
        resizeText();
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    /** Lays the text out again, so the sticker is as large as its text. */
    public void resizeText() {
        int width = (int) Math.ceil(Layout.getDesiredWidth(mText, mPaint));
        mLayout = StaticLayout.Builder.obtain(mText, 0, mText.length(), mPaint, Math.max(width, 1)).build();
    }

    @Override
    public int getWidth() {
        return mLayout.getWidth();
    }

    @Override
    public int getHeight() {
        return mLayout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        mLayout.draw(canvas);
    }
}
