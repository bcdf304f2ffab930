/*
 * Fragment counterpart of AdActivity. It is registered with EventBus for its own lifetime and asks
 * AdManager for ads on behalf of its host activity. It writes its class name into
 * AdActivity.curVideoClass, so fragments and activities share one slot. An ADCloseEvent then runs
 * fragmentAdClose only for the fragment class that made the latest request.
 */
package com.welraria.asdlfer.xiangji.ad;

import android.os.Bundle;

import com.welraria.asdlfer.xiangji.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    /**
     * Set when a dialog ad is requested and cleared by ADDialogCloseEvent. This class has no
     * first-dialog skip like AdActivity's isFirstDialog.
     */
    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd() {
        showVideoAd1();
    }

    protected void showVideoAd1() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        AdActivity.curVideoClass = this.getClass().getName();
        if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
            // getActivity() gives the host at call time. After the fragment detaches, it returns
            // null and that null is passed to setActivity.
            AdManager.getInstance().setActivity(getActivity()).showVideoAd();
        } else {
            AdManager.getInstance().setActivity(getActivity()).showVideoAd1();
        }
    }

    /*加载插屏广告*/
    private void loadDialogAd() {
        if (AdConfig.adDisable) {
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(getActivity()).loadDialogAdNew();
    }

    protected void fragmentAdClose() {

    }

    /*假期时间强制弹出插屏广告*/
    protected void loadVacationDialog() {
        if (AdConfig.adDisable || AdConfig.vacation == AdConfig.VACATION_WORKING) {
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(getActivity()).loadDialogAdNew();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent adCloseEvent) {
        String name = this.getClass().getName();
        if (name.equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    //插屏广告关闭事后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent adDialogCloseEvent) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }
}
