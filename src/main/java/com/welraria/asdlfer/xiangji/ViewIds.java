package com.welraria.asdlfer.xiangji;

/**
 * The ids that the screens look their views up by.
 */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int webView = R.id.webView;
}
