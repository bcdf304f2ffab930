/*
 * The three public loaders differ only in the content URI they hand to load. load queries file
 * paths on a new thread and posts the list to the main looper.
 */
package com.welraria.asdlfer.xiangji.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.welraria.asdlfer.xiangji.entity.MediaModel;

import java.util.ArrayList;

/**
 * Reads the device's pictures, videos or audio from the media store off the UI thread, newest
 * first, and hands the list back on the UI thread.
 */
public class MediaUtils {

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> list);
    }

    public static void loadPictures(Context context, LoadMediaCallback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, callback);
    }

    public static void loadVideos(Context context, LoadMediaCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, callback);
    }

    public static void loadAudios(Context context, LoadMediaCallback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, callback);
    }

    private static void load(Context context, Uri uri, LoadMediaCallback callback) {
        // Bound to the main looper rather than the caller's, so the callback runs on the UI thread
        // from any calling thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            // Only the DATA column, the file path, is read; try-with-resources closes the cursor,
            // and a null cursor gives an empty list.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    list.add(new MediaModel(cursor.getString(0)));
                }
            }
            // The callback is posted even when the list is empty.
            main.post(() -> callback.callback(list));
        }).start();
    }
}
