package com.welraria.asdlfer.xiangji.base;

/**
 * What the user has bought. There is no sign-in or purchase in this build, so nobody is a VIP;
 * only a test sets it.
 */
public class AppState {
    public static boolean isVip = false;
}
