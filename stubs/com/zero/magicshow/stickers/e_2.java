package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Stand-in for MagicShow's text sticker (not served): one line of text in a colour, typeface and
 * alpha. The colour and alpha show at the next draw; F() measures the sticker again after the text
 * or the typeface changed.
 */
public class e_2 extends c {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private int color;

    e_2(String text, int color, Typeface typeface, int alpha) {
        super(null);
        this.text = text;
        this.color = color;
        this.alpha = alpha;
        paint.setTextSize(64);
        paint.setTypeface(typeface);
        F();
    }

    public int A() {
        return alpha;
    }

    public String B() {
        return text;
    }

    public int C() {
        return color;
    }

    public Typeface E() {
        return paint.getTypeface();
    }

    public void F() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        height = (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public void G(int alpha) {
        this.alpha = alpha;
    }

    public void H(String text) {
        this.text = text;
    }

    public void J(int color) {
        this.color = color;
    }

    public void K(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    @Override
    void drawContent(Canvas canvas) {
        paint.setColor(color);
        paint.setAlpha(alpha * (color >>> 24) / 255);
        canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
    }
}
