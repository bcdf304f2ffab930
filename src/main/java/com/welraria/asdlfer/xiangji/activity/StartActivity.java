package com.welraria.asdlfer.xiangji.activity;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.common.SimpleActivity;
import com.welraria.asdlfer.xiangji.view.PrivacyDialog;

import i.Pair;

import org.jetbrains.anko.c.AnkoInternals;

/**
 * 启动界面
 */
public final class StartActivity extends SimpleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        // When showPrivacy returns false, the launcher opens at once. Otherwise the choice is left
        // to the listener, and declining just closes this screen.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        }))
        {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
