package com.welraria.asdlfer.xiangji;

/**
 * The ids that the screens look their views up by.
 */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int webView = R.id.webView;
    public static final int aspect_ratio_group = R.id.aspect_ratio_group;
    public static final int cl_mosaic_e = R.id.cl_mosaic_e;
    public static final int cl_mosaic_m = R.id.cl_mosaic_m;
    public static final int container = R.id.container;
    public static final int crop_view = R.id.crop_view;
    public static final int distortion_group = R.id.distortion_group;
    public static final int distortion_img = R.id.distortion_img;
    public static final int fl_container = R.id.fl_container;
    public static final int fl_doodle = R.id.fl_doodle;
    public static final int iv_image = R.id.iv_image;
    public static final int magic_image_view = R.id.magic_image_view;
    public static final int qib_rotate_flip_h = R.id.qib_rotate_flip_h;
    public static final int qib_rotate_flip_v = R.id.qib_rotate_flip_v;
    public static final int qib_rotate_left = R.id.qib_rotate_left;
    public static final int qib_rotate_right = R.id.qib_rotate_right;
    public static final int rb_distortion_h = R.id.rb_distortion_h;
    public static final int rb_distortion_scene = R.id.rb_distortion_scene;
    public static final int rb_distortion_v = R.id.rb_distortion_v;
    public static final int recycler_edit_img = R.id.recycler_edit_img;
    public static final int rg_mosaic_m = R.id.rg_mosaic_m;
    public static final int rg_mosaic_mode = R.id.rg_mosaic_mode;
    public static final int root_layout = R.id.root_layout;
    public static final int sb_size_e = R.id.sb_size_e;
    public static final int sb_size_m = R.id.sb_size_m;
    public static final int top_bar = R.id.top_bar;
    public static final int tv_distortion = R.id.tv_distortion;
    public static final int two_line_seek_bar = R.id.two_line_seek_bar;
    public static final int btn_text_add = R.id.btn_text_add;
    public static final int btn_text_done = R.id.btn_text_done;
    public static final int btn_text_edit = R.id.btn_text_edit;
    public static final int cl_text_color = R.id.cl_text_color;
    public static final int cl_text_edit = R.id.cl_text_edit;
    public static final int et_content = R.id.et_content;
    public static final int flContainer = R.id.flContainer;
    public static final int flEditImg = R.id.flEditImg;
    public static final int fl_ad_container = R.id.fl_ad_container;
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
    public static final int recycler_text_color = R.id.recycler_text_color;
    public static final int recycler_text_typeface = R.id.recycler_text_typeface;
    public static final int rg_bg_size = R.id.rg_bg_size;
    public static final int rg_bg_type = R.id.rg_bg_type;
    public static final int rg_text_tab = R.id.rg_text_tab;
    public static final int sb_opacity = R.id.sb_opacity;
    public static final int sticker_view = R.id.sticker_view;
}
