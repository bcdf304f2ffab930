package magic.filter.lib.helper.utils;

import com.welraria.asdlfer.xiangji.R;

import magic.filter.lib.model.filter.type.FilterItem;

/** Stand-in for the filter library's labels (not served): each filter's icon and name in the list. */
public class FilterLabels {
    private static final int[] ICONS = {R.mipmap.ic_filter_original, R.mipmap.ic_filter_gray, R.mipmap.ic_filter_warm,
            R.mipmap.ic_filter_cool, R.mipmap.ic_filter_old};
    private static final String[] LABELS = {"原图", "黑白", "暖色", "冷色", "怀旧"};

    public static int icon(FilterItem item) {
        return ICONS[item.ordinal()];
    }

    public static String label(FilterItem item) {
        return LABELS[item.ordinal()];
    }
}
