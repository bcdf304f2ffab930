package cn.jarlen.photoedit.scrawl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for PhotoEdit's drawing board (not served): shows the picture being drawn on and hands
 * the touches on it to the ScrawlTools that draw.
 */
public class DrawingBoardView extends View {
    ScrawlTools tools;

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tools != null) {
            canvas.drawBitmap(tools.getBitmap(), 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tools == null) {
            return false;
        }
        tools.touch(event);
        invalidate();
        return true;
    }
}
