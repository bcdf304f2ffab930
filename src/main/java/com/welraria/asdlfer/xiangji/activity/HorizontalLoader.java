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

final class HorizontalLoader extends Lambda implements Function0<Unit> {
    final PuzzleSplicingActivity activity;
    HorizontalLoader(PuzzleSplicingActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * Row height is half the value from f_2.j. Each path is decoded here and then sent to the UI
     * thread to be added.
     */
    public final void loadBitmaps() {
        final float size = f_2.j(PuzzleSplicingActivity.accessContext(activity)) / 2.0F;
        for (final String path : PuzzleSplicingActivity.accessImageList(activity)) {
            final s<Bitmap> holder = new s<>();

            holder.a = ImageSaver.loadBitmap(path);
            if (holder.a == null) {
                // An unreadable image falls back to the error icon. Every path still adds one
                // child, which keeps the child count check in the activity valid.
                holder.a = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_image_error);
            }

            activity.runOnUiThread(new HorizontalItemRunnable(holder, size, this));
        }
        // Queued after every item runnable, so loading is hidden only once all images have been
        // added.
        activity.runOnUiThread(new HorizontalDoneRunnable(this));

    }

    @Override
    public Unit invoke() {
        loadBitmaps();
        return Unit.a;
    }

}
