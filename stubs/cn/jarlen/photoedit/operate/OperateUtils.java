package cn.jarlen.photoedit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

/**
 * Stand-in for PhotoEdit's picture helpers (not served).
 */
public class OperateUtils {

    public OperateUtils(Activity activity) {
    }

    /** The picture scaled, proportions kept, to the largest size that fits the layout. */
    public Bitmap compressionFiller(Bitmap bitmap, LinearLayout layout) {
        float scale = Math.min((float) layout.getWidth() / bitmap.getWidth(), (float) layout.getHeight() / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
