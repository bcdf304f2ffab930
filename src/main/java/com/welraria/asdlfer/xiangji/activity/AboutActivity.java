/*
 * Shows the about screen: a top bar titled "关于我们" whose back button finishes the activity, and a
 * version label.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.top_bar_right_image).setOnClickListener(v -> {
            finish();
        });

        // The version is a fixed literal and is not read from BuildConfig.VERSION_NAME, so the two
        // must be kept the same by hand.
        version.setText("V1.2");
    }
}
