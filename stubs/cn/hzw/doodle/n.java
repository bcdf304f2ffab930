package cn.hzw.doodle;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Stand-in for the doodle library's touch detector (not served): hands a finger's down and moves to the gesture listener. */
public class n {
    private final GestureDetector detector;

    public n(Context context, final e_2 listener) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                listener.down(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                listener.moveTo(e2.getX(), e2.getY());
                return true;
            }
        });
        detector.setIsLongpressEnabled(false);
    }

    boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
