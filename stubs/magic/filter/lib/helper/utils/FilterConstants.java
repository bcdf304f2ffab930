package magic.filter.lib.helper.utils;

import magic.filter.lib.model.filter.type.FilterItem;

/** Stand-in for the filter library's constants (not served): the filters offered, the original first. */
public class FilterConstants {
    public static final FilterItem[] FILTER_TYPES = FilterItem.values();
}
