package com.welraria.asdlfer.xiangji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.welraria.asdlfer.xiangji.ad.AdConfig;
import com.welraria.asdlfer.xiangji.ad.AdManager;

/**
 * The home page's banner: the ad service puts its banner in here, unless ads are off.
 */
public class MyBanner extends FrameLayout {

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initBanner(Fragment fragment) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(fragment.requireActivity()).showBannerBottom(this);
    }
}
