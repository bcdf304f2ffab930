package com.welraria.asdlfer.xiangji;

import android.app.Application;

import java.io.File;

/**
 * The application. It gives the app-wide context and the folders that edited pictures are saved
 * and cached in.
 */
public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /** Folder that the editors save their results in. */
    public String getSaveDir() {
        return folder(new File(getFilesDir(), "save"));
    }

    /** Folder for pictures that only live while a screen uses them; it may be deleted whole. */
    public String getCacheDirPath() {
        return folder(new File(getCacheDir(), "image"));
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
