/*
 * Decodes each image path of the activity on a background thread and posts every bitmap to the UI
 * thread for the vertical strip. Items are posted in list order and the done runnable follows the
 * last one, so the loading dialog is dismissed only after every column has been added.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.util.ImageSaver;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class VerticalLoader extends Lambda<Unit> implements Function0<Unit> {
    final PuzzleSplicingActivity activity;
    VerticalLoader(PuzzleSplicingActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * Column width is four fifths of the screen width. Each path is decoded here and then sent
     * to the UI thread.
     */
    public final void loadBitmaps() {
        // E.g. a screen 1080 px wide gives 1080 / 5 * 4 = 864 px wide columns.
        final float size = QMUIDisplayHelper.getScreenWidth(PuzzleSplicingActivity.accessContext(activity)) / 5.0F * 4;
        for (final String path : PuzzleSplicingActivity.accessImageList(activity)) {
            final Ref.ObjectRef<Bitmap> holder = new Ref.ObjectRef<>();

            holder.element = ImageSaver.loadBitmap(path);
            // A path that loads as null is shown as the error image, so the strip still gets one
            // child per path.
            if (holder.element == null) {
                holder.element = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_image_error);
            }
            activity.runOnUiThread(new VerticalItemRunnable(holder, size, this));


        }
        activity.runOnUiThread(new VerticalDoneRunnable(this));

    }

    @Override
    public Unit invoke() {
        loadBitmaps();
        return Unit.INSTANCE;
    }

}
