package com.welraria.asdlfer.xiangji.util;

import java.io.File;

/**
 * Removes the files that the screens leave behind.
 */
public class FileUtils {

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        new File(path).delete();
    }
}
