package com.welraria.asdlfer.xiangji.config;

/**
 * Contact details shown on the rule pages.
 */
public class AppContact {
    public static String qq = "10000";
}
