/*
 * Launch screen that moves on to the main screen, waiting on the privacy dialog's buttons when
 * showPrivacy returns true.
 */
package com.welraria.asdlfer.xiangji.activity;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.MainActivity;
import com.welraria.asdlfer.xiangji.base.BaseActivity;
import com.welraria.asdlfer.xiangji.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 启动界面
 */
public final class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        // When showPrivacy returns false, the main screen opens at once. Otherwise the listener
        // decides: positive opens the main screen, and negative only closes this screen. Each
        // branch finishes this activity.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, MainActivity.class, new Pair[0]);
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        }))
        {
            AnkoInternals.internalStartActivity(this, MainActivity.class, new Pair[0]);
            finish();
        }
    }
}
