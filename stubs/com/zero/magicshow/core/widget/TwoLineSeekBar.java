package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for MagicShow's two-line seek bar (not served): a track from min to max with a thumb, the
 * stretch between the default value and the thumb drawn in a second colour. Dragging reports
 * b(value, percent) as the thumb moves and a(value, percent) when it is let go; setValue moves the
 * thumb and reports b.
 */
public class TwoLineSeekBar extends View {

    public interface a {
        void a(float value, float valuePercent);

        void b(float value, float valuePercent);
    }

    private float min = 0;
    private float max = 100;
    private float step = 1;
    private float defaultValue = 0;
    private float value = 0;
    private a listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    /** Back to the default value. */
    public void t() {
        value = defaultValue;
        invalidate();
    }

    /** The range, the value the bar starts at and the step its values snap to. */
    public void u(int min, int max, int defaultValue, float step) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.defaultValue = defaultValue;
        t();
    }

    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
        invalidate();
    }

    public void setOnSeekChangeListener(a listener) {
        this.listener = listener;
    }

    public void setValue(float value) {
        moveTo(value);
    }

    private void moveTo(float wanted) {
        value = Math.max(min, Math.min(max, min + Math.round((wanted - min) / step) * step));
        invalidate();
        if (listener != null) {
            listener.b(value, percent());
        }
    }

    private float percent() {
        return (value - min) / (max - min);
    }

    private float xOf(float v) {
        return radius + (getWidth() - 2 * radius) * (v - min) / (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveTo(min + (event.getX() - radius) / (getWidth() - 2 * radius) * (max - min));
        int action = event.getActionMasked();
        if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            listener.a(value, percent());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.rgb(0x3F, 0x7F, 0xEA));
        canvas.drawLine(xOf(defaultValue), y, xOf(value), y, paint);
        canvas.drawCircle(xOf(value), y, radius, paint);
    }
}
