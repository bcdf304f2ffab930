package com.zero.magicshow.stickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicShow's sticker view (not served). It holds the stickers over a picture: a
 * touch checks the sticker under the finger (or none), one finger moves it, two scale it, a
 * double tap hands it to the listener. The checked sticker has a frame unless the view is locked,
 * and a locked view takes no touches. createBitmap gives the stickers alone, at the view's size.
 */
public class StickerView extends View {
    private final List<c> stickers = new ArrayList<>();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private c currentSticker;
    private boolean locked;
    private f_2 onDoubleTappedListener;
    private d_2 onCheckStickerListener;
    private float lastX;
    private float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3);
        frame.setColor(Color.WHITE);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentSticker != null && onDoubleTappedListener != null) {
                    onDoubleTappedListener.a(currentSticker);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (currentSticker != null) {
                    currentSticker.matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    invalidate();
                }
                return true;
            }
        });
    }

    public c getCurrentSticker() {
        return currentSticker;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean hasNoSticker() {
        return stickers.isEmpty();
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (c sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    public void setOnDoubleTappedListener(f_2 listener) {
        onDoubleTappedListener = listener;
    }

    public void setOnCheckStickerListener(d_2 listener) {
        onCheckStickerListener = listener;
    }

    /** Puts the sticker in the middle, as big as half the view's shorter side, and checks it. */
    void add(c sticker) {
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.width, sticker.height);
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.width * scale) / 2, (getHeight() - sticker.height * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (c sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            float[] corners = {0, 0, currentSticker.width, 0, currentSticker.width, currentSticker.height, 0, currentSticker.height};
            currentSticker.matrix.mapPoints(corners);
            Path path = new Path();
            path.moveTo(corners[0], corners[1]);
            for (int i = 2; i < corners.length; i += 2) {
                path.lineTo(corners[i], corners[i + 1]);
            }
            path.close();
            canvas.drawPath(path, frame);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            currentSticker = null;
            for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                if (stickers.get(i).contains(event.getX(), event.getY())) {
                    currentSticker = stickers.get(i);
                }
            }
            if (currentSticker != null && onCheckStickerListener != null) {
                onCheckStickerListener.a(currentSticker);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && currentSticker != null
                && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
        }
        int stays = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(stays);
        lastY = event.getY(stays);
        tapDetector.onTouchEvent(event);
        invalidate();
        return true;
    }

    /** Hears a double tap on the checked sticker. */
    public interface f_2 {
        void a(c sticker);
    }

    /** Hears a sticker being checked by a touch. */
    public interface d_2 {
        void a(c sticker);
    }
}
