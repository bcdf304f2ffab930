/*
 * Decodes each image path of the activity on a background thread and hands every bitmap to the UI
 * thread for the horizontal strip. Items are posted in list order and the done runnable is posted
 * after the last one, so the loading dialog is hidden only after every row has been added.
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

final class HorizontalLoader extends Lambda<Unit> implements Function0<Unit> {
    final PuzzleSplicingActivity activity;
    HorizontalLoader(PuzzleSplicingActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * Row height is half the screen height. Each path is decoded here and then sent to the UI
     * thread to be added.
     */
    public final void loadBitmaps() {
        // E.g. a screen 1920 px tall gives rows 960 px high.
        final float size = QMUIDisplayHelper.getScreenHeight(PuzzleSplicingActivity.accessContext(activity)) / 2.0F;
        for (final String path : PuzzleSplicingActivity.accessImageList(activity)) {
            final Ref.ObjectRef<Bitmap> holder = new Ref.ObjectRef<>();

            holder.element = ImageSaver.loadBitmap(path);
            // A path that loads as null is shown as the error image, so the strip still gets one
            // child per path.
            if (holder.element == null) {
                holder.element = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_image_error);
            }

            activity.runOnUiThread(new HorizontalItemRunnable(holder, size, this));
        }
        activity.runOnUiThread(new HorizontalDoneRunnable(this));

    }

    @Override
    public Unit invoke() {
        loadBitmaps();
        return Unit.INSTANCE;
    }

}
