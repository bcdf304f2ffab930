/*
 * Catalogs the app's picture materials as pairs of Android mipmap resource ids, a small icon and a
 * large image, each with an optional mutable title. The nested Companion, reached through the
 * static Companion field, builds every catalog. Each of its load methods creates new model objects
 * and a new ArrayList on every call, so a caller may reorder, filter or retitle the result without
 * affecting another caller's list. Stickers come in six groups chosen by an int, while background
 * images, background colors, light effects and special effects each have one fixed list. A model
 * carries no index of its own, so its position in the returned list is what identifies an entry.
 */
package com.welraria.asdlfer.xiangji.entity;

import com.welraria.asdlfer.xiangji.R;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * 资源素材模型
 */
public final class ResMaterialModel {
    /**
     * The only Companion instance, because Companion's constructor is private; callers reach every
     * loader as ResMaterialModel.Companion.loadX(). It holds no state, so one instance serves all
     * calls.
     */
    public static final Companion Companion = new Companion();
    /**
     * Mipmap resource id of the small icon, fixed at construction and returned unchanged by
     * getSmallIcon.
     */
    private final int smallIcon;//小图标
    /**
     * Mipmap resource id of the large image; for the two 原图 entries it equals smallIcon, because
     * both slots receive the same s00 id.
     */
    private final int bigIcon;//大图
    /**
     * The only mutable member; the two-int constructor starts it as the empty string, so untitled
     * background and sticker entries report "" rather than null.
     */
    private String title;

    /**
     * Untitled variant used for backgrounds and stickers; both ids are stored exactly as passed,
     * with no check that they name real resources.
     */
    public ResMaterialModel(int smallIcon, int bigIcon) {
        this.smallIcon = smallIcon;
        this.bigIcon = bigIcon;
        // An empty default lets readers of getTitle call string methods on these entries without a
        // null check.
        title = "";
    }

    /**
     * Titled variant, used by the light effect and special effect lists.
     */
    public ResMaterialModel(int smallIcon, int bigIcon, String title) {
        // Delegates so the id fields are assigned in one place; the "" set there is then replaced
        // with the argument as given.
        this(smallIcon, bigIcon);
        this.title = title;
    }

    /**
     * Returns the large image id; for an effect list's first entry this is the same s00 id as the
     * small icon.
     */
    public final int getBigIcon() {
        return bigIcon;
    }

    /**
     * Returns the small icon id, which cannot change after construction.
     */
    public final int getSmallIcon() {
        return smallIcon;
    }

    /**
     * Returns the current title, including any later setTitle on this same object; lists from
     * other loads are unaffected because each loader builds new objects.
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Changes only this instance. Because the lists are rebuilt on every load, a retitle does not
     * carry over into the next list a loader returns.
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * 材料加载转换
     */
    public final static class Companion {
        /**
         * Private, so the static Companion field stays the single instance.
         */
        private Companion() {}

        //加载贴纸，1-5 对应各组，其余返回第一组
        final public ArrayList<ResMaterialModel> loadSticker(int type) {
            // Maps the group number directly to a loader; only the cases 1 to 5 are matched. For
            // example, type 3 returns sticker numbers 42 to 56.
            switch (type) {
                case 1:
                    return loadSticker1();
                case 2:
                    return loadSticker2();
                case 3:
                    return loadSticker3();
                case 4:
                    return loadSticker4();
                case 5:
                    return loadSticker5();
                // Any other value, including 0, negatives and numbers above 5, falls back to group
                // 0 with sticker numbers 01 to 15, so a bad type neither throws nor yields null.
                // For example, type 6 and type -1 both give the same fifteen entries as type 0.
                default:
                    return loadSticker0();
            }
        }

        //背景图
        final public ArrayList<ResMaterialModel> loadBgImg() {
            // Builds 15 untitled entries that pair ic_bg_s01..s15 with ic_bg_b01..b15 in order, so
            // index i holds number i+1; for example, index 4 is s05/b05.
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_bg_s01, R.mipmap.ic_bg_b01),
                    new ResMaterialModel(R.mipmap.ic_bg_s02, R.mipmap.ic_bg_b02),
                    new ResMaterialModel(R.mipmap.ic_bg_s03, R.mipmap.ic_bg_b03),
                    new ResMaterialModel(R.mipmap.ic_bg_s04, R.mipmap.ic_bg_b04),
                    new ResMaterialModel(R.mipmap.ic_bg_s05, R.mipmap.ic_bg_b05),
                    new ResMaterialModel(R.mipmap.ic_bg_s06, R.mipmap.ic_bg_b06),
                    new ResMaterialModel(R.mipmap.ic_bg_s07, R.mipmap.ic_bg_b07),
                    new ResMaterialModel(R.mipmap.ic_bg_s08, R.mipmap.ic_bg_b08),
                    new ResMaterialModel(R.mipmap.ic_bg_s09, R.mipmap.ic_bg_b09),
                    new ResMaterialModel(R.mipmap.ic_bg_s10, R.mipmap.ic_bg_b10),
                    new ResMaterialModel(R.mipmap.ic_bg_s11, R.mipmap.ic_bg_b11),
                    new ResMaterialModel(R.mipmap.ic_bg_s12, R.mipmap.ic_bg_b12),
                    new ResMaterialModel(R.mipmap.ic_bg_s13, R.mipmap.ic_bg_b13),
                    new ResMaterialModel(R.mipmap.ic_bg_s14, R.mipmap.ic_bg_b14),
                    new ResMaterialModel(R.mipmap.ic_bg_s15, R.mipmap.ic_bg_b15)
            );
        }

        //背景色
        final public ArrayList<ResMaterialModel> loadBgColor() {
            // Continues the ic_bg numbering where loadBgImg stops: 12 untitled entries for numbers
            // 16 to 27, so index i holds number i+16. For example, index 0 is s16/b16 and index 11
            // is s27/b27.
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_bg_s16, R.mipmap.ic_bg_b16),
                    new ResMaterialModel(R.mipmap.ic_bg_s17, R.mipmap.ic_bg_b17),
                    new ResMaterialModel(R.mipmap.ic_bg_s18, R.mipmap.ic_bg_b18),
                    new ResMaterialModel(R.mipmap.ic_bg_s19, R.mipmap.ic_bg_b19),
                    new ResMaterialModel(R.mipmap.ic_bg_s20, R.mipmap.ic_bg_b20),
                    new ResMaterialModel(R.mipmap.ic_bg_s21, R.mipmap.ic_bg_b21),
                    new ResMaterialModel(R.mipmap.ic_bg_s22, R.mipmap.ic_bg_b22),
                    new ResMaterialModel(R.mipmap.ic_bg_s23, R.mipmap.ic_bg_b23),
                    new ResMaterialModel(R.mipmap.ic_bg_s24, R.mipmap.ic_bg_b24),
                    new ResMaterialModel(R.mipmap.ic_bg_s25, R.mipmap.ic_bg_b25),
                    new ResMaterialModel(R.mipmap.ic_bg_s26, R.mipmap.ic_bg_b26),
                    new ResMaterialModel(R.mipmap.ic_bg_s27, R.mipmap.ic_bg_b27));
        }

        //光效
        final public ArrayList<ResMaterialModel> loadLightEffect() {
            // Builds 13 titled entries. Index 0 is the 原图 entry, whose small and big ids are both
            // ic_light_effect_s00, so its big image is the s00 drawable. Every other index i pairs
            // s_i with b_i and is titled GX followed by i padded to two digits; for example, index
            // 7 is s07/b07 titled "GX07".
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_light_effect_s00,R.mipmap.ic_light_effect_s00, "原图"),//0
                    new ResMaterialModel(R.mipmap.ic_light_effect_s01, R.mipmap.ic_light_effect_b01, "GX01"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s02, R.mipmap.ic_light_effect_b02, "GX02"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s03, R.mipmap.ic_light_effect_b03, "GX03"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s04, R.mipmap.ic_light_effect_b04, "GX04"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s05, R.mipmap.ic_light_effect_b05, "GX05"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s06, R.mipmap.ic_light_effect_b06, "GX06"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s07, R.mipmap.ic_light_effect_b07, "GX07"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s08, R.mipmap.ic_light_effect_b08, "GX08"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s09, R.mipmap.ic_light_effect_b09, "GX09"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s10, R.mipmap.ic_light_effect_b10, "GX10"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s11, R.mipmap.ic_light_effect_b11, "GX11"),
                    new ResMaterialModel(R.mipmap.ic_light_effect_s12, R.mipmap.ic_light_effect_b12, "GX12"));
        }

        //特效
        final public ArrayList<ResMaterialModel> loadSpecialEffects() {
            // Builds 27 titled entries from ic_special_effects s00 to s26, each resource numbered
            // by its index, with index 0 being the 原图 entry that uses s00 for both ids. Titles run
            // in four prefixed series whose counters restart: XX01–XX07 at indices 1–7, YK01–YK07
            // at 8–14, LT01–LT07 at 15–21 and YH01–YH05 at 22–26. A title's number therefore
            // differs from the resource number; for example, index 9 uses s09/b09 but is titled
            // "YK02".
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_special_effects_s00,R.mipmap.ic_special_effects_s00, "原图"),//0
                    new ResMaterialModel(R.mipmap.ic_special_effects_s01, R.mipmap.ic_special_effects_b01, "XX01"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s02, R.mipmap.ic_special_effects_b02, "XX02"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s03, R.mipmap.ic_special_effects_b03, "XX03"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s04, R.mipmap.ic_special_effects_b04, "XX04"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s05, R.mipmap.ic_special_effects_b05, "XX05"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s06, R.mipmap.ic_special_effects_b06, "XX06"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s07, R.mipmap.ic_special_effects_b07, "XX07"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s08, R.mipmap.ic_special_effects_b08, "YK01"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s09, R.mipmap.ic_special_effects_b09, "YK02"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s10, R.mipmap.ic_special_effects_b10, "YK03"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s11, R.mipmap.ic_special_effects_b11, "YK04"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s12, R.mipmap.ic_special_effects_b12, "YK05"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s13, R.mipmap.ic_special_effects_b13, "YK06"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s14, R.mipmap.ic_special_effects_b14, "YK07"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s15, R.mipmap.ic_special_effects_b15, "LT01"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s16, R.mipmap.ic_special_effects_b16, "LT02"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s17, R.mipmap.ic_special_effects_b17, "LT03"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s18, R.mipmap.ic_special_effects_b18, "LT04"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s19, R.mipmap.ic_special_effects_b19, "LT05"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s20, R.mipmap.ic_special_effects_b20, "LT06"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s21, R.mipmap.ic_special_effects_b21, "LT07"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s22, R.mipmap.ic_special_effects_b22, "YH01"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s23, R.mipmap.ic_special_effects_b23, "YH02"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s24, R.mipmap.ic_special_effects_b24, "YH03"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s25, R.mipmap.ic_special_effects_b25, "YH04"),
                    new ResMaterialModel(R.mipmap.ic_special_effects_s26, R.mipmap.ic_special_effects_b26, "YH05"));
        }

        //贴纸
        private ArrayList<ResMaterialModel> loadSticker0() {
            // Group 0, the fallback for any type outside 1 to 5: 15 entries with sticker numbers
            // 01 to 15, index i holding number i+1.
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_sticker_s01, R.mipmap.ic_sticker_b01),
                    new ResMaterialModel(R.mipmap.ic_sticker_s02, R.mipmap.ic_sticker_b02),
                    new ResMaterialModel(R.mipmap.ic_sticker_s03, R.mipmap.ic_sticker_b03),
                    new ResMaterialModel(R.mipmap.ic_sticker_s04, R.mipmap.ic_sticker_b04),
                    new ResMaterialModel(R.mipmap.ic_sticker_s05, R.mipmap.ic_sticker_b05),
                    new ResMaterialModel(R.mipmap.ic_sticker_s06, R.mipmap.ic_sticker_b06),
                    new ResMaterialModel(R.mipmap.ic_sticker_s07, R.mipmap.ic_sticker_b07),
                    new ResMaterialModel(R.mipmap.ic_sticker_s08, R.mipmap.ic_sticker_b08),
                    new ResMaterialModel(R.mipmap.ic_sticker_s09, R.mipmap.ic_sticker_b09),
                    new ResMaterialModel(R.mipmap.ic_sticker_s10, R.mipmap.ic_sticker_b10),
                    new ResMaterialModel(R.mipmap.ic_sticker_s11, R.mipmap.ic_sticker_b11),
                    new ResMaterialModel(R.mipmap.ic_sticker_s12, R.mipmap.ic_sticker_b12),
                    new ResMaterialModel(R.mipmap.ic_sticker_s13, R.mipmap.ic_sticker_b13),
                    new ResMaterialModel(R.mipmap.ic_sticker_s14, R.mipmap.ic_sticker_b14),
                    new ResMaterialModel(R.mipmap.ic_sticker_s15, R.mipmap.ic_sticker_b15)
            );
        }

        //贴纸
        private ArrayList<ResMaterialModel> loadSticker1() {
            // Group 1 holds only 11 entries, numbers 16 to 26, which makes it shorter than every
            // other group, so code that assumes fifteen items per group would read past the end of
            // this list.
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_sticker_s16, R.mipmap.ic_sticker_b16),
                    new ResMaterialModel(R.mipmap.ic_sticker_s17, R.mipmap.ic_sticker_b17),
                    new ResMaterialModel(R.mipmap.ic_sticker_s18, R.mipmap.ic_sticker_b18),
                    new ResMaterialModel(R.mipmap.ic_sticker_s19, R.mipmap.ic_sticker_b19),
                    new ResMaterialModel(R.mipmap.ic_sticker_s20, R.mipmap.ic_sticker_b20),
                    new ResMaterialModel(R.mipmap.ic_sticker_s21, R.mipmap.ic_sticker_b21),
                    new ResMaterialModel(R.mipmap.ic_sticker_s22, R.mipmap.ic_sticker_b22),
                    new ResMaterialModel(R.mipmap.ic_sticker_s23, R.mipmap.ic_sticker_b23),
                    new ResMaterialModel(R.mipmap.ic_sticker_s24, R.mipmap.ic_sticker_b24),
                    new ResMaterialModel(R.mipmap.ic_sticker_s25, R.mipmap.ic_sticker_b25),
                    new ResMaterialModel(R.mipmap.ic_sticker_s26, R.mipmap.ic_sticker_b26)
            );
        }

        //贴纸
        private ArrayList<ResMaterialModel> loadSticker2() {
            // Group 2: 15 entries, numbers 27 to 41, with index i holding number i+27; for
            // example, index 14 is s41/b41.
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_sticker_s27, R.mipmap.ic_sticker_b27),
                    new ResMaterialModel(R.mipmap.ic_sticker_s28, R.mipmap.ic_sticker_b28),
                    new ResMaterialModel(R.mipmap.ic_sticker_s29, R.mipmap.ic_sticker_b29),
                    new ResMaterialModel(R.mipmap.ic_sticker_s30, R.mipmap.ic_sticker_b30),
                    new ResMaterialModel(R.mipmap.ic_sticker_s31, R.mipmap.ic_sticker_b31),
                    new ResMaterialModel(R.mipmap.ic_sticker_s32, R.mipmap.ic_sticker_b32),
                    new ResMaterialModel(R.mipmap.ic_sticker_s33, R.mipmap.ic_sticker_b33),
                    new ResMaterialModel(R.mipmap.ic_sticker_s34, R.mipmap.ic_sticker_b34),
                    new ResMaterialModel(R.mipmap.ic_sticker_s35, R.mipmap.ic_sticker_b35),
                    new ResMaterialModel(R.mipmap.ic_sticker_s36, R.mipmap.ic_sticker_b36),
                    new ResMaterialModel(R.mipmap.ic_sticker_s37, R.mipmap.ic_sticker_b37),
                    new ResMaterialModel(R.mipmap.ic_sticker_s38, R.mipmap.ic_sticker_b38),
                    new ResMaterialModel(R.mipmap.ic_sticker_s39, R.mipmap.ic_sticker_b39),
                    new ResMaterialModel(R.mipmap.ic_sticker_s40, R.mipmap.ic_sticker_b40),
                    new ResMaterialModel(R.mipmap.ic_sticker_s41, R.mipmap.ic_sticker_b41)
            );
        }

        //贴纸
        private ArrayList<ResMaterialModel> loadSticker3() {
            // Group 3: 15 entries, numbers 42 to 56; the blank line before the closing parenthesis
            // adds no entry.
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_sticker_s42, R.mipmap.ic_sticker_b42),
                    new ResMaterialModel(R.mipmap.ic_sticker_s43, R.mipmap.ic_sticker_b43),
                    new ResMaterialModel(R.mipmap.ic_sticker_s44, R.mipmap.ic_sticker_b44),
                    new ResMaterialModel(R.mipmap.ic_sticker_s45, R.mipmap.ic_sticker_b45),
                    new ResMaterialModel(R.mipmap.ic_sticker_s46, R.mipmap.ic_sticker_b46),
                    new ResMaterialModel(R.mipmap.ic_sticker_s47, R.mipmap.ic_sticker_b47),
                    new ResMaterialModel(R.mipmap.ic_sticker_s48, R.mipmap.ic_sticker_b48),
                    new ResMaterialModel(R.mipmap.ic_sticker_s49, R.mipmap.ic_sticker_b49),
                    new ResMaterialModel(R.mipmap.ic_sticker_s50, R.mipmap.ic_sticker_b50),
                    new ResMaterialModel(R.mipmap.ic_sticker_s51, R.mipmap.ic_sticker_b51),
                    new ResMaterialModel(R.mipmap.ic_sticker_s52, R.mipmap.ic_sticker_b52),
                    new ResMaterialModel(R.mipmap.ic_sticker_s53, R.mipmap.ic_sticker_b53),
                    new ResMaterialModel(R.mipmap.ic_sticker_s54, R.mipmap.ic_sticker_b54),
                    new ResMaterialModel(R.mipmap.ic_sticker_s55, R.mipmap.ic_sticker_b55),
                    new ResMaterialModel(R.mipmap.ic_sticker_s56, R.mipmap.ic_sticker_b56)

            );
        }

        //贴纸
        private ArrayList<ResMaterialModel> loadSticker4() {
            // Group 4: 15 entries, numbers 57 to 71, with index i holding number i+57; for
            // example, index 0 is s57/b57.
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_sticker_s57, R.mipmap.ic_sticker_b57),
                    new ResMaterialModel(R.mipmap.ic_sticker_s58, R.mipmap.ic_sticker_b58),
                    new ResMaterialModel(R.mipmap.ic_sticker_s59, R.mipmap.ic_sticker_b59),
                    new ResMaterialModel(R.mipmap.ic_sticker_s60, R.mipmap.ic_sticker_b60),
                    new ResMaterialModel(R.mipmap.ic_sticker_s61, R.mipmap.ic_sticker_b61),
                    new ResMaterialModel(R.mipmap.ic_sticker_s62, R.mipmap.ic_sticker_b62),
                    new ResMaterialModel(R.mipmap.ic_sticker_s63, R.mipmap.ic_sticker_b63),
                    new ResMaterialModel(R.mipmap.ic_sticker_s64, R.mipmap.ic_sticker_b64),
                    new ResMaterialModel(R.mipmap.ic_sticker_s65, R.mipmap.ic_sticker_b65),
                    new ResMaterialModel(R.mipmap.ic_sticker_s66, R.mipmap.ic_sticker_b66),
                    new ResMaterialModel(R.mipmap.ic_sticker_s67, R.mipmap.ic_sticker_b67),
                    new ResMaterialModel(R.mipmap.ic_sticker_s68, R.mipmap.ic_sticker_b68),
                    new ResMaterialModel(R.mipmap.ic_sticker_s69, R.mipmap.ic_sticker_b69),
                    new ResMaterialModel(R.mipmap.ic_sticker_s70, R.mipmap.ic_sticker_b70),
                    new ResMaterialModel(R.mipmap.ic_sticker_s71, R.mipmap.ic_sticker_b71)
            );
        }

        //贴纸
        private ArrayList<ResMaterialModel> loadSticker5() {
            // Group 5, the highest type matched: 15 entries, numbers 72 to 86. The six groups
            // together (15+11+15+15+15+15) cover sticker numbers 01 to 86 with no gaps or
            // overlaps.
            return CollectionsKt.arrayListOf(
                    new ResMaterialModel(R.mipmap.ic_sticker_s72, R.mipmap.ic_sticker_b72),
                    new ResMaterialModel(R.mipmap.ic_sticker_s73, R.mipmap.ic_sticker_b73),
                    new ResMaterialModel(R.mipmap.ic_sticker_s74, R.mipmap.ic_sticker_b74),
                    new ResMaterialModel(R.mipmap.ic_sticker_s75, R.mipmap.ic_sticker_b75),
                    new ResMaterialModel(R.mipmap.ic_sticker_s76, R.mipmap.ic_sticker_b76),
                    new ResMaterialModel(R.mipmap.ic_sticker_s77, R.mipmap.ic_sticker_b77),
                    new ResMaterialModel(R.mipmap.ic_sticker_s78, R.mipmap.ic_sticker_b78),
                    new ResMaterialModel(R.mipmap.ic_sticker_s79, R.mipmap.ic_sticker_b79),
                    new ResMaterialModel(R.mipmap.ic_sticker_s80, R.mipmap.ic_sticker_b80),
                    new ResMaterialModel(R.mipmap.ic_sticker_s81, R.mipmap.ic_sticker_b81),
                    new ResMaterialModel(R.mipmap.ic_sticker_s82, R.mipmap.ic_sticker_b82),
                    new ResMaterialModel(R.mipmap.ic_sticker_s83, R.mipmap.ic_sticker_b83),
                    new ResMaterialModel(R.mipmap.ic_sticker_s84, R.mipmap.ic_sticker_b84),
                    new ResMaterialModel(R.mipmap.ic_sticker_s85, R.mipmap.ic_sticker_b85),
                    new ResMaterialModel(R.mipmap.ic_sticker_s86, R.mipmap.ic_sticker_b86)

            );
        }

    }
}
