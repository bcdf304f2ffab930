package com.doris.media.picker.result;

/** Stand-in for the media picker's answer (not served): whether a picture was picked, its file, and the launch's request code. */
public class MediaPickerResult {
    private final boolean picker;
    private final String firstPath;
    private final int requestCode;

    public MediaPickerResult(boolean picker, String firstPath, int requestCode) {
        this.picker = picker;
        this.firstPath = firstPath;
        this.requestCode = requestCode;
    }

    public boolean isPicker() {
        return picker;
    }

    public String getFirstPath() {
        return firstPath;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
