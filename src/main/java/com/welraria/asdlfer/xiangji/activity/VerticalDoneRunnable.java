/*
 * Hides the puzzle activity's loading dialog when run on the UI thread at the end of a vertical
 * load.
 */
package com.welraria.asdlfer.xiangji.activity;

final class VerticalDoneRunnable implements Runnable {
    final VerticalLoader loader;

    VerticalDoneRunnable(VerticalLoader loader){
        this.loader = loader;
    }

    @Override
    public final void run() {
        PuzzleSplicingActivity.accessHideLoading(loader.activity);
    }
}
