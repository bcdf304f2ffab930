package com.welraria.asdlfer.xiangji.util;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the text and background editors share: the typefaces, loaded once a process, and the
 * preset colour swatches.
 */
public class TypefaceCache {
    public static final List<Typeface> typefaces = new ArrayList<>();

    /**
     * A fresh list of the swatches. Entry 0 sits in the "more" slot, which opens the colour
     * picker, so it is no colour to choose; white, the text's first colour, follows it.
     */
    public static ArrayList<Integer> getColors() {
        return new ArrayList<>(Arrays.asList(Color.TRANSPARENT, Color.WHITE, Color.BLACK,
                0xFF9E9E9E, 0xFFE53935, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50,
                0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFF48FB1, 0xFF795548));
    }
}
