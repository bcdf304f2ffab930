package cn.jarlen.photoedit.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Stand-in for PhotoEdit's drawing tools (not served). Strokes on the board draw onto a copy of the
 * picture: a pen dabs its image in its colour along the stroke, the eraser brings the picture back
 * under it, and the stamp painter puts the next stamp where a stroke begins.
 */
public class ScrawlTools {
    private final Context context;
    private final Bitmap picture;
    private final Bitmap drawn;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private DrawAttribute.DrawStatus status;
    private Bitmap pen;
    private int[] stampIds;
    private int nextStamp;
    private float lastX;
    private float lastY;

    public ScrawlTools(Context context, DrawingBoardView board, Bitmap bitmap) {
        this.context = context;
        picture = bitmap;
        drawn = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(drawn);
        board.tools = this;
        board.invalidate();
    }

    public void creatDrawPainter(DrawAttribute.DrawStatus status, Bitmap penBitmap, int color) {
        this.status = status;
        pen = tinted(penBitmap, color);
    }

    public void creatStampPainter(DrawAttribute.DrawStatus status, int[] stampIds, int color) {
        this.status = status;
        this.stampIds = stampIds;
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    public Bitmap getBitmap() {
        return drawn;
    }

    void touch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean down = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (status == DrawAttribute.DrawStatus.PEN_STAMP) {
            if (down) {
                Bitmap stamp = BitmapFactory.decodeResource(context.getResources(), stampIds[nextStamp++ % stampIds.length]);
                canvas.drawBitmap(stamp, x - stamp.getWidth() / 2f, y - stamp.getHeight() / 2f, paint);
            }
            return;
        }
        float step = Math.max(1, pen.getWidth() / 4f);
        int steps = down ? 0 : (int) (Math.hypot(x - lastX, y - lastY) / step);
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 1 : (float) i / steps;
            dab(lastX + (x - lastX) * t, lastY + (y - lastY) * t);
        }
        lastX = x;
        lastY = y;
    }

    private void dab(float x, float y) {
        RectF area = new RectF(x - pen.getWidth() / 2f, y - pen.getHeight() / 2f, x + pen.getWidth() / 2f, y + pen.getHeight() / 2f);
        if (status == DrawAttribute.DrawStatus.PEN_ERASER) {
            canvas.save();
            canvas.clipRect(area);
            canvas.drawBitmap(picture, 0, 0, null);
            canvas.restore();
        } else {
            canvas.drawBitmap(pen, null, area, null);
        }
    }

    private static Bitmap tinted(Bitmap penBitmap, int color) {
        Bitmap pen = Bitmap.createBitmap(penBitmap.getWidth(), penBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint tint = new Paint();
        tint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(pen).drawBitmap(penBitmap, 0, 0, tint);
        return pen;
    }
}
