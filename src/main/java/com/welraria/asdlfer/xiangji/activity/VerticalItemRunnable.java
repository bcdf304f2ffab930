/*
 * Builds one column image on the UI thread. It scales the bitmap the loader decoded to the column
 * width, shows it in a fixed-width ImageView and appends it to the vertical strip.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welraria.asdlfer.xiangji.ViewIds;

import kotlin.jvm.internal.Ref;

// 同步放到ui线程
final class VerticalItemRunnable implements Runnable {

    final Ref.ObjectRef<Bitmap> holder;
    final float size;
    final VerticalLoader loader;

    VerticalItemRunnable(Ref.ObjectRef<Bitmap> holder, float size, VerticalLoader loader) {
        this.holder = holder;
        this.size = size;
        this.loader = loader;
    }

    @Override
    public final void run() {
        ImageView imageView = new ImageView(PuzzleSplicingActivity.accessContext(loader.activity));
        // The height follows the scaled bitmap.
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) size, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // One factor taken from the width keeps the aspect ratio; e.g. a 2000x1000 bitmap with
        // size 864 gives scale 0.432 and an 864x432 result.
        float scale = size / holder.element.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // The scaled copy replaces the holder's bitmap, so the view gets the scaled image.
        holder.element = Bitmap.createBitmap(holder.element, 0, 0, holder.element.getWidth(), holder.element.getHeight(), matrix, true);

        imageView.setImageBitmap(holder.element);

        ((LinearLayout) loader.activity.findCachedView(ViewIds.llSplicingV)).addView(imageView);
    }
}
