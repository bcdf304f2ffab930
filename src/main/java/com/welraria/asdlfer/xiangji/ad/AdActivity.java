/*
 * Base for activities that show ads. Each instance is subscribed to EventBus between onCreate and
 * onDestroy, and its helpers hand themselves to the AdManager singleton before asking for a video,
 * dialog or banner ad. A video request stores the subclass's class name in curVideoClass. A later
 * ADCloseEvent runs adCloseCallBack only on an instance of that class. AdConfig.adDisable and
 * AdConfig.vacation choose between skipping the ad and the two request paths.
 */
package com.welraria.asdlfer.xiangji.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.welraria.asdlfer.xiangji.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /**
     * Static, so it is shared by every AdActivity in the process: the first loadDialogAd call
     * returns without loading, whatever adDisable is.
     */
    private static boolean isFirstDialog = true;

    /**
     * Shared with AdFragment. A newer video request from any screen overwrites it, so only the
     * latest requester gets the close callback.
     */
    public static String curVideoClass;
    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd() {
        showVideoAd1();
    }

    protected void showVideoAd1() {
        if (AdConfig.adDisable) {
            // With ads off, the callback runs at once, so code waiting for the video to end still
            // proceeds.
            adCloseCallBack();
            return;
        }
        curVideoClass = this.getClass().getName();
        if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
            AdManager.getInstance().setActivity(this).showVideoAd();
        } else {
            AdManager.getInstance().setActivity(this).showVideoAd1();
        }
    }

    /*加载插屏广告*/
    private void loadDialogAd() {
        if (AdConfig.adDisable || isFirstDialog) {
            isFirstDialog = false;
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }
    /*假期时间强制弹出插屏广告*/
    protected void loadVacationDialog() {
        if (AdConfig.adDisable || AdConfig.vacation == AdConfig.VACATION_WORKING) {
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    /*加载Banner广告*/
    private void showBannerAd(ViewGroup adContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).showBannerBottom(adContainer);
    }

    private void showMidBannerAd(ViewGroup adContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).showBannerMiddle(adContainer);
    }

    private void showSecondPageAd_BigBanner(ViewGroup adContainer) {
        loadVacationDialog();
        showMidBannerAd(adContainer);
    }

    protected void showSecondPage_SmallBanner(ViewGroup adContainer) {
        loadVacationDialog();
        showBannerAd(adContainer);
    }


    protected void adCloseCallBack() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent adCloseEvent) {
        String name = this.getClass().getName();
        // The first matching receiver nulls the field, so other live instances of the same class
        // skip the callback.
        if (name.equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    //插屏广告关闭事后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent adDialogCloseEvent) {
        // Clears the flag set by a dialog request. An event that arrives with no pending dialog
        // changes nothing.
        if (isShowDialog) {
            isShowDialog = false;
        }
    }
}
