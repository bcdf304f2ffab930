package com.welraria.asdlfer.xiangji;

/**
 * The ids that the screens look their views up by.
 */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int webView = R.id.webView;
    public static final int btn_text_add = R.id.btn_text_add;
    public static final int btn_text_done = R.id.btn_text_done;
    public static final int btn_text_edit = R.id.btn_text_edit;
    public static final int cl_text_color = R.id.cl_text_color;
    public static final int cl_text_edit = R.id.cl_text_edit;
    public static final int et_content = R.id.et_content;
    public static final int flContainer = R.id.flContainer;
    public static final int flEditImg = R.id.flEditImg;
    public static final int fl_ad_container = R.id.fl_ad_container;
    public static final int fl_container = R.id.fl_container;
    public static final int fl_edit_img = R.id.fl_edit_img;
    public static final int fl_edit_img_bg = R.id.fl_edit_img_bg;
    public static final int ivSourceImg = R.id.ivSourceImg;
    public static final int ivSpecialEffect = R.id.ivSpecialEffect;
    public static final int iv_bg = R.id.iv_bg;
    public static final int iv_edit_img = R.id.iv_edit_img;
    public static final int iv_img = R.id.iv_img;
    public static final int iv_light_effect = R.id.iv_light_effect;
    public static final int recyclerEditImg = R.id.recyclerEditImg;
    public static final int recycler_bg_color = R.id.recycler_bg_color;
    public static final int recycler_bg_img = R.id.recycler_bg_img;
    public static final int recycler_edit_img = R.id.recycler_edit_img;
    public static final int recycler_text_color = R.id.recycler_text_color;
    public static final int recycler_text_typeface = R.id.recycler_text_typeface;
    public static final int rg_bg_size = R.id.rg_bg_size;
    public static final int rg_bg_type = R.id.rg_bg_type;
    public static final int rg_text_tab = R.id.rg_text_tab;
    public static final int sb_opacity = R.id.sb_opacity;
    public static final int sticker_view = R.id.sticker_view;
    public static final int top_bar = R.id.top_bar;
}
