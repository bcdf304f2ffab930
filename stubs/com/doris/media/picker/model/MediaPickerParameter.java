package com.doris.media.picker.model;

/**
 * Stand-in for the media picker's launch settings (not served). The system's picker draws its own
 * page, so the page background, sure icon, top-bar colour and vivo settings have nothing to style;
 * the request code comes back in the result.
 */
public class MediaPickerParameter {
    private int requestCode;

    public MediaPickerParameter pageRes(int pageRes) {
        return this;
    }

    public MediaPickerParameter sureIcon(int sureIcon) {
        return this;
    }

    public MediaPickerParameter topBarColorRes(int topBarColorRes) {
        return this;
    }

    public MediaPickerParameter isVivo(boolean isVivo) {
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
