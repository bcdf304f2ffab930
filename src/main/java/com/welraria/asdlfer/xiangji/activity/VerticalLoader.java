package com.welraria.asdlfer.xiangji.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.util.ImageSaver;

import g.e.a.p.f_2;

import i.Unit;
import i.x.c.Function0;
import i.x.d.Lambda;
import i.x.d.s;

final class VerticalLoader extends Lambda implements Function0<Unit> {
    final PuzzleSplicingActivity activity;
    VerticalLoader(PuzzleSplicingActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * Column width is four fifths of the value from f_2.k. Each path is decoded here and then sent
     * to the UI thread.
     */
    public final void loadBitmaps() {
        final float size = f_2.k(PuzzleSplicingActivity.accessContext(activity)) / 5.0F * 4;
        for (final String path : PuzzleSplicingActivity.accessImageList(activity)) {
            final s<Bitmap> holder = new s<>();

            holder.a = ImageSaver.loadBitmap(path);
            if (holder.a == null) {
                // The error icon stands in for an unreadable path, so the child count still
                // matches the image list.
                holder.a = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_image_error);
            }
            activity.runOnUiThread(new VerticalItemRunnable(holder, size, this));


        }
        // Queued after every item runnable, so it runs once all rows have been added.
        activity.runOnUiThread(new VerticalDoneRunnable(this));

    }

    @Override
    public Unit invoke() {
        loadBitmaps();
        return Unit.a;
    }

}
