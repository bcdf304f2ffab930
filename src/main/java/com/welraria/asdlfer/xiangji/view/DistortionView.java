package com.welraria.asdlfer.xiangji.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a picture stretched over the view and warps it, each value from -100 to 100, the edges
 * staying where they are: vertical(value) pushes the middle of the picture down (above 0) or up
 * (below 0) by up to a quarter of its height, horizontal(value) right or left by up to a quarter
 * of its width, and scene(value) swells the middle outwards (above 0) or pinches it in (below 0).
 * The three add up. getBitmap gives the warped picture at the picture's own size.
 */
public class DistortionView extends View {
    private static final int MESH = 20;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private float vertical;
    private float horizontal;
    private float scene;

    public DistortionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void vertical(float value) {
        this.vertical = value;
        invalidate();
    }

    public void horizontal(float value) {
        this.horizontal = value;
        invalidate();
    }

    public void scene(float value) {
        this.scene = value;
        invalidate();
    }

    /** False until setBitmap has given the picture. */
    public boolean hasBitmap() {
        return bitmap != null;
    }

    /** The warped picture, the size of the original. */
    public Bitmap getBitmap() {
        Bitmap warped = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawWarped(new Canvas(warped));
        return warped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.scale(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            drawWarped(canvas);
        }
    }

    /**
     * Draws the picture over a grid whose points move by each value% of a sine bump that is 0 on
     * the edges: down, right, and away from the centre.
     */
    private void drawWarped(Canvas canvas) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float[] mesh = new float[(MESH + 1) * (MESH + 1) * 2];
        for (int row = 0, i = 0; row <= MESH; row++) {
            for (int column = 0; column <= MESH; column++) {
                float bump = (float) (Math.sin(Math.PI * column / MESH) * Math.sin(Math.PI * row / MESH));
                float x = w * column / (float) MESH;
                float y = h * row / (float) MESH;
                mesh[i++] = x + horizontal / 100 * w / 4 * bump + scene / 100 * (x - w / 2f) / 2 * bump;
                mesh[i++] = y + vertical / 100 * h / 4 * bump + scene / 100 * (y - h / 2f) / 2 * bump;
            }
        }
        canvas.drawBitmapMesh(bitmap, MESH, MESH, mesh, 0, null, 0, paint);
    }
}
