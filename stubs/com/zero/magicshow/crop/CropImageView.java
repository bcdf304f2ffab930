package com.zero.magicshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for MagicShow's crop view (not served): shows the picture fitted in the view with a crop
 * window over it. Dragging inside the window moves it, dragging a corner resizes it, free or held to
 * the aspect ratio; getCroppedImage gives the window's part of the picture at the picture's own size.
 */
public class CropImageView extends View {
    private static final int MOVE = 4;

    /** The picture, and where it is drawn in view coordinates. */
    protected Bitmap bitmap;
    protected final RectF picture = new RectF();
    /** The crop window in view coordinates, inside the picture. */
    protected final RectF window = new RectF();

    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    /** The corner being dragged (bit 0 right, bit 1 bottom), MOVE for the whole window, -1 for none. */
    private int dragged = -1;
    private float lastX;
    private float lastY;
    private final float handle;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 24 * getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitPicture();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        applyAspectRatio();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        applyAspectRatio();
    }

    public Bitmap getCroppedImage() {
        Rect part = windowInPicture();
        return Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
    }

    /** The crop window in the picture's own pixels. */
    protected Rect windowInPicture() {
        float scale = bitmap.getWidth() / picture.width();
        Rect part = new Rect(Math.round((window.left - picture.left) * scale), Math.round((window.top - picture.top) * scale),
                Math.round((window.right - picture.left) * scale), Math.round((window.bottom - picture.top) * scale));
        part.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return part;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fitPicture();
    }

    private void fitPicture() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        picture.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        window.set(picture);
        applyAspectRatio();
    }

    /** With a fixed ratio, the window becomes the largest of that ratio in the middle of the picture. */
    private void applyAspectRatio() {
        if (fixedAspectRatio && !picture.isEmpty()) {
            float ratio = aspectX / (float) aspectY;
            float w = Math.min(picture.width(), picture.height() * ratio);
            float h = w / ratio;
            window.set(picture.centerX() - w / 2, picture.centerY() - h / 2, picture.centerX() + w / 2, picture.centerY() + h / 2);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = grabbed(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == MOVE) {
                    window.offset(Math.max(picture.left - window.left, Math.min(x - lastX, picture.right - window.right)),
                            Math.max(picture.top - window.top, Math.min(y - lastY, picture.bottom - window.bottom)));
                } else if (dragged >= 0) {
                    resize(x, y);
                }
                invalidate();
                break;
            default:
                dragged = -1;
        }
        lastX = x;
        lastY = y;
        return dragged >= 0;
    }

    private int grabbed(float x, float y) {
        for (int corner = 0; corner < 4; corner++) {
            float cx = (corner & 1) != 0 ? window.right : window.left;
            float cy = (corner & 2) != 0 ? window.bottom : window.top;
            if (Math.hypot(x - cx, y - cy) < handle) {
                return corner;
            }
        }
        return window.contains(x, y) ? MOVE : -1;
    }

    /** The dragged corner follows the finger inside the picture; the opposite corner stays. */
    private void resize(float x, float y) {
        boolean right = (dragged & 1) != 0;
        boolean bottom = (dragged & 2) != 0;
        float anchorX = right ? window.left : window.right;
        float anchorY = bottom ? window.top : window.bottom;
        float roomX = right ? picture.right - anchorX : anchorX - picture.left;
        float roomY = bottom ? picture.bottom - anchorY : anchorY - picture.top;
        float w = Math.min(Math.max(right ? x - anchorX : anchorX - x, handle), roomX);
        float h = Math.min(Math.max(bottom ? y - anchorY : anchorY - y, handle), roomY);
        if (fixedAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            w = Math.min(w, roomY * ratio);
            h = w / ratio;
        }
        window.set(right ? anchorX : anchorX - w, bottom ? anchorY : anchorY - h, right ? anchorX + w : anchorX, bottom ? anchorY + h : anchorY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, picture, paint);
        paint.setColor(0x99000000);
        canvas.drawRect(picture.left, picture.top, picture.right, window.top, paint);
        canvas.drawRect(picture.left, window.bottom, picture.right, picture.bottom, paint);
        canvas.drawRect(picture.left, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, picture.right, window.bottom, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(window, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
