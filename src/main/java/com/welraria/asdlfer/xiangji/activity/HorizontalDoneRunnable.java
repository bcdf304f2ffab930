/*
 * Hides the puzzle activity's loading dialog when run on the UI thread at the end of a horizontal
 * load.
 */
package com.welraria.asdlfer.xiangji.activity;

final class HorizontalDoneRunnable implements Runnable {
    final HorizontalLoader loader;

    HorizontalDoneRunnable(HorizontalLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        PuzzleSplicingActivity.accessHideLoading(loader.activity);
    }
}
