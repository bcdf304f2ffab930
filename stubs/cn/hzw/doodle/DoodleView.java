package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the doodle library's view (not served): shows the picture fitted in the view and
 * paints the strokes on a copy of it, the mosaic pen with its colour's blocks and the eraser with the
 * original. The listener's b(..) runs once the view has its size; g() hands it the painted picture.
 */
public class DoodleView extends View implements cn.hzw.doodle.t.a {
    final Bitmap original;
    private final Bitmap painted;
    private final Canvas canvas;
    private final o listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader eraser;
    private i_2 pen = i_2.MOSAIC;
    private h_2 color;
    private float size;
    private n detector;
    private float scale;
    private float left;
    private float top;

    public DoodleView(Context context, Bitmap bitmap, o listener) {
        super(context);
        original = bitmap;
        painted = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(painted);
        this.listener = listener;
        eraser = new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFilterBitmap(false);
    }

    /** Edit mode selects and moves drawn items; this doodle has none, so it only draws. */
    public void setEditMode(boolean editMode) {
    }

    public void setPen(i_2 pen) {
        this.pen = pen;
    }

    /** Free hand is the only shape. */
    public void setShape(l_2 shape) {
    }

    public void setColor(h_2 color) {
        this.color = color;
    }

    /** The stroke's width on the screen. */
    public void setSize(float size) {
        this.size = size;
    }

    public void setDefaultTouchDetector(n detector) {
        this.detector = detector;
    }

    public void g() {
        listener.a(this, painted.copy(Bitmap.Config.ARGB_8888, false), null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scale = Math.min(w / (float) original.getWidth(), h / (float) original.getHeight());
        left = (w - original.getWidth() * scale) / 2;
        top = (h - original.getHeight() * scale) / 2;
        if (oldw == 0 && oldh == 0) {
            listener.b(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null && detector.onTouchEvent(event);
    }

    /** Paints the pen's stroke between two view points onto the picture. */
    void stroke(float x0, float y0, float x1, float y1) {
        paint.setShader(pen == i_2.ERASER ? eraser : color.shader);
        paint.setStrokeWidth(size / scale);
        canvas.drawLine((x0 - left) / scale, (y0 - top) / scale, (x1 - left) / scale, (y1 - top) / scale, paint);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.drawBitmap(painted, 0, 0, null);
    }
}
