package com.welraria.asdlfer.xiangji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.welraria.asdlfer.xiangji.util.ImageSaver;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The device's media store for the tests, pictures of one colour each, and the album they end in. */
public class MediaSupport extends ContentProvider {
    private final Map<String, List<String>> tables = new HashMap<>();

    /** A media store whose images, video and audio tables are empty until put fills them. */
    public static MediaSupport mediaStore() {
        return Robolectric.setupContentProvider(MediaSupport.class, MediaStore.AUTHORITY);
    }

    public MediaSupport put(String table, String... paths) {
        tables.put(table, Arrays.asList(paths));
        return this;
    }

    /** Saved 40x30 pictures: red, green, blue, red... (the lowest bits tell them apart). */
    public static String[] pictures(int count) {
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            paths[i] = picture(40, 30, 0xFF000000 | 0xFF0000 >> (8 * (i % 3)) | i);
        }
        return paths;
    }

    public static String picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return ImageSaver.saveBitmap(app(), bitmap, app().getCacheDir().getPath());
    }

    /** The pictures in the app's album. */
    public static File[] album() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app().getString(R.string.app_name)).listFiles();
    }

    /** The one picture in the app's album. */
    public static Bitmap albumPicture() {
        return BitmapFactory.decodeFile(album()[0].getPath());
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The user denies what the activity asked for last. */
    public static void deny(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String path : tables.getOrDefault(uri.getPathSegments().get(1), Arrays.asList())) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    // Nothing writes to the media store in the tests.
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
