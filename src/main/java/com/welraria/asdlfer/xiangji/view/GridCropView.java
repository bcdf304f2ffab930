package com.welraria.asdlfer.xiangji.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zero.magicshow.crop.CropImageView;

/**
 * The crop view with its window cut into a grid of rows x columns, from 1 to 9 each, 3 x 3 at
 * first. cropImage cuts the window's part of the picture, at the picture's own size, into the pieces.
 */
public class GridCropView extends CropImageView {
    private static final int MIN = 1;
    private static final int MAX = 9;
    private final Paint paint = new Paint();
    private int rows = 3;
    private int columns = 3;

    public GridCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public int addRow() {
        return rows = limit(rows + 1);
    }

    public int reduceRow() {
        return rows = limit(rows - 1);
    }

    public int addColumn() {
        return columns = limit(columns + 1);
    }

    public int reduceColumn() {
        return columns = limit(columns - 1);
    }

    /** The count held within MIN..MAX; the grid is drawn again. */
    private int limit(int count) {
        invalidate();
        return Math.max(MIN, Math.min(count, MAX));
    }

    /** Hands the pieces to the listener row by row, left to right, then cropSuccess; cropFail when one can't be cut or taken. */
    public void cropImage(CropImageListener listener) {
        try {
            Rect part = windowInPicture();
            for (int row = 0; row < rows; row++) {
                int top = part.top + part.height() * row / rows;
                int bottom = part.top + part.height() * (row + 1) / rows;
                for (int column = 0; column < columns; column++) {
                    int left = part.left + part.width() * column / columns;
                    int right = part.left + part.width() * (column + 1) / columns;
                    listener.cropItem(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top));
                }
            }
        } catch (RuntimeException e) {
            listener.cropFail();
            return;
        }
        listener.cropSuccess();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        for (int row = 1; row < rows; row++) {
            float y = window.top + window.height() * row / rows;
            canvas.drawLine(window.left, y, window.right, y, paint);
        }
        for (int column = 1; column < columns; column++) {
            float x = window.left + window.width() * column / columns;
            canvas.drawLine(x, window.top, x, window.bottom, paint);
        }
    }

    public interface CropImageListener {
        void cropFail();

        void cropItem(Bitmap bitmap);

        void cropSuccess();
    }
}
