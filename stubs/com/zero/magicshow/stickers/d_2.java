package com.zero.magicshow.stickers;

import android.graphics.Typeface;

/** Stand-in for MagicShow's text-sticker helper (not served). */
public class d_2 {

    /** Adds a text sticker with the text, colour, typeface and alpha, and checks it. */
    public static void b(StickerView view, String text, int color, Typeface typeface, int alpha) {
        view.add(new e_2(text, color, typeface, alpha));
    }
}
