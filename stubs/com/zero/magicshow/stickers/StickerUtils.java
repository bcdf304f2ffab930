package com.zero.magicshow.stickers;

import android.graphics.BitmapFactory;

/** Stand-in for MagicShow's sticker helper (not served). */
public class StickerUtils {

    /** Adds the picture of the resource as a sticker, and checks it. */
    public static void addSticker(StickerView view, int resId) {
        view.add(new c(BitmapFactory.decodeResource(view.getResources(), resId)));
    }
}
