/*
 * Builds one row image on the UI thread. It scales the bitmap the loader decoded to the row
 * height, shows it in a fixed-height ImageView and appends it to the horizontal strip.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welraria.asdlfer.xiangji.ViewIds;

import kotlin.jvm.internal.Ref;

// 同步放到ui线程
final class HorizontalItemRunnable implements Runnable {

    final Ref.ObjectRef<Bitmap> holder;
    final float size;
    final HorizontalLoader loader;

    HorizontalItemRunnable(Ref.ObjectRef<Bitmap> holder, float size,  HorizontalLoader loader) {
        this.holder = holder;
        this.size = size;
        this.loader = loader;
    }

    @Override
    public final void run() {
        ImageView imageView = new ImageView(PuzzleSplicingActivity.accessContext(loader.activity));
        // The width follows the scaled bitmap.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) size));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // One factor taken from the height keeps the aspect ratio; e.g. a 1000x2000 bitmap with
        // size 960 gives scale 0.48 and a 480x960 result.
        float scale = size / holder.element.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // The scaled copy replaces the holder's bitmap, so the view gets the scaled image.
        holder.element = Bitmap.createBitmap(holder.element, 0, 0, holder.element.getWidth(), holder.element.getHeight(), matrix, true);

        imageView.setImageBitmap(holder.element);

        ((LinearLayout) loader.activity.findCachedView(ViewIds.llSplicingH)).addView(imageView);
    }
}
