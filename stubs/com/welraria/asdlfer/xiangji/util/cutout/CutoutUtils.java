package com.welraria.asdlfer.xiangji.util.cutout;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.welraria.asdlfer.xiangji.App;
import com.welraria.asdlfer.xiangji.util.ImageSaver;

/**
 * Stand-in for the cloud person cut-out, a service that is not rebuilt here: off the main thread it
 * hands the picture back as the cut-out, a PNG in the app's cache folder, and answers on the main
 * thread; a picture it cannot read fails.
 */
public class CutoutUtils {

    public static void cutout(Fragment fragment, CutoutCallback callback, String src) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap picture = ImageSaver.loadBitmap(src);
            if (picture == null) {
                main.post(() -> callback.onFail("图片读取失败"));
                return;
            }
            String cutout = ImageSaver.saveBitmap(fragment.getContext(), picture, App.getContext().getCacheDirPath());
            main.post(() -> callback.onSuccess(cutout));
        }).start();
    }
}
