package com.welraria.asdlfer.xiangji.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.welraria.asdlfer.xiangji.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads, scales, combines and saves the pictures that the screens edit.
 */
public class ImageSaver {

    /** The picture at the path, or null when there is none that can be read. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Saves the picture as a PNG in the folder and gives its path. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        return write(bitmap, Bitmap.CompressFormat.PNG, new File(dir), ".png");
    }

    /** Saves the picture as a JPEG in the device's Pictures album, where the gallery sees it, and gives its path. */
    public static String saveToAlbum(Context context, Bitmap bitmap) {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        String path = write(bitmap, Bitmap.CompressFormat.JPEG, album, ".jpg");
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        return path;
    }

    private static String write(Bitmap bitmap, Bitmap.CompressFormat format, File dir, String suffix) {
        try {
            dir.mkdirs();
            File file = File.createTempFile("IMG_", suffix, dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(format, 95, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException("cannot save the picture in " + dir, e);
        }
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth())), true);
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round((float) bitmap.getWidth() * height / bitmap.getHeight())), height, true);
    }

    /** What the view shows, at its size. */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A copy of the picture with the overlay stretched over the whole of it. */
    public static Bitmap mergeBitmap(Bitmap picture, Bitmap overlay) {
        Bitmap merged = picture.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(merged).drawBitmap(overlay, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return merged;
    }

    /** A blurred copy of the picture, to lie behind it: shrunk to a sixteenth and stretched back. */
    public static Bitmap createBgBitmap(Context context, Bitmap picture) {
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / 16), Math.max(1, picture.getHeight() / 16), true);
        return Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), true);
    }
}
