package cn.hzw.doodle;

import android.graphics.Bitmap;

/**
 * Stand-in for the doodle library's listener (not served): a(..) gets the finished picture after
 * DoodleView.g(), b(..) runs once the view is ready to draw on.
 */
public interface o {
    void a(cn.hzw.doodle.t.a doodle, Bitmap bitmap, Runnable callback);

    void b(cn.hzw.doodle.t.a doodle);
}
