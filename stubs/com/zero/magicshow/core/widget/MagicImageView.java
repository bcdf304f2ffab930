package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import magic.filter.lib.model.filter.type.FilterItem;

/**
 * Stand-in for MagicShow's GPU picture view (not served): a plain image view that shows the picture
 * through the chosen filter's colour matrix. h() renders the filtered picture at the picture's own
 * size, which getBitmap() then gives.
 */
public class MagicImageView extends ImageView {
    private Bitmap picture;
    private Bitmap rendered;
    private FilterItem filter = FilterItem.ORIGINAL;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A GL surface is put over or under the window; this plain view has no surface to order. */
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setFilter(FilterItem filter) {
        this.filter = filter;
        setColorFilter(new ColorMatrixColorFilter(filter.matrix()));
    }

    public void h() {
        Bitmap out = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filter.matrix()));
        new Canvas(out).drawBitmap(picture, 0, 0, paint);
        rendered = out;
    }

    public Bitmap getBitmap() {
        return rendered;
    }
}
