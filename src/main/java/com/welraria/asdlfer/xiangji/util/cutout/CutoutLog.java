package com.welraria.asdlfer.xiangji.util.cutout;

import android.util.Log;

/**
 * Logs what the cut-out reports, under the name of the class that reports it.
 */
public class CutoutLog {

    public static void log(Object from, String msg) {
        Log.w("Cutout", from.getClass().getName() + ": " + msg);
    }
}
