package com.welraria.asdlfer.xiangji.util.cutout;

/**
 * Hears how a person cut-out ended: the cut-out picture's path, or why it failed.
 */
public interface CutoutCallback {
    void onFail(String msg);

    void onSuccess(String result);
}
