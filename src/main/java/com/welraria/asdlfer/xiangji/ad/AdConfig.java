/*
 * Holds process-wide ad settings in static fields. The ad unit ids are private and reachable only
 * through getters and setters, next to a public app key. The mutable flags and counts are read and
 * written directly, for example by AdActivity and AdFragment.
 */
package com.welraria.asdlfer.xiangji.ad;

public class AdConfig {
    /*配置私密信息*/
    private static String AD_APP_ID = "YOUR_AD_APP_ID";
    private static String SplashCodeId = "YOUR_SPLASH_CODE_ID";
    private static String DialogCodeId = "YOUR_DIALOG_CODE_ID";
    private static String BannerCodeId = "YOUR_BANNER_CODE_ID";
    private static String BannerCodeId_600x150 = "";
    private static String VideoCodeId = "YOUR_VIDEO_CODE_ID";
    public static String UmengId = "YOUR_UMENG_APP_KEY";
    /*其他配置*/
    public static int vacation = 0;
    public static int showVideoCount = 0;
    public static int showDialogAdCount = 0;
    /**
     * When true, the ad helpers return early and video requests go straight to the close callback.
     */
    public static boolean adDisable = false;
    public static boolean isShowAd = true;
    public static int rewardAmount = 8;
    public static int dialogAdAmount = 6;

    public static final int VACATION_WORKING = 0;//工作时间
    public static final int VACATION_OFF_WORK = 1;//下班时间
    public static final int VACATION_HOLIDAY = 2;//假期

    public static final String AD_LOG_TAG = "广告TAG";

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    /**
     * Setters overwrite the stored id as given, with no null or empty check, and each getter
     * returns whatever was last set.
     */
    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }
}
