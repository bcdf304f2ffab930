package com.welraria.asdlfer.xiangji;

/**
 * The ids that the screens look their views up by.
 */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int webView = R.id.webView;
    public static final int loadingView = R.id.loadingView;
    public static final int recyclerPuzzle = R.id.recyclerPuzzle;
    public static final int radioGroupPuzzle = R.id.radioGroupPuzzle;
    public static final int rbPuzzleLong = R.id.rb_puzzle_long;
    public static final int container = R.id.container;
    public static final int rgSplicing = R.id.rgSplicing;
    public static final int rbSplicingH = R.id.rb_splicing_h;
    public static final int svSplicing = R.id.svSplicing;
    public static final int hsvSplicing = R.id.hsvSplicing;
    public static final int llSplicingV = R.id.llSplicingV;
    public static final int llSplicingH = R.id.llSplicingH;
    public static final int flContainer = R.id.flContainer;
}
