/*
 * Binds three rows of the settings layout when lazyInit runs: one starts the feedback screen and
 * two start PrivacyActivity.
 */
package com.welraria.asdlfer.xiangji.fragment;

import android.content.Intent;
import android.view.View;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.activity.FeedbackActivity;
import com.welraria.asdlfer.xiangji.activity.PrivacyActivity;
import com.welraria.asdlfer.xiangji.base.BaseFragment;

/**
 * The settings tab: the rows the Mine screen has, feedback and the two rule pages.
 */
public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void lazyInit() {
        // The rows are looked up in the fragment's own view, which must exist by the time lazyInit
        // runs.
        View root = getView();
        root.findViewById(R.id.feedback).setOnClickListener(v -> startActivity(new Intent(context, FeedbackActivity.class)));
        // The policy row passes 1 and layoutPrivacy passes 0 to the same screen.
        root.findViewById(R.id.policy).setOnClickListener(v -> PrivacyActivity.start(context, 1));
        root.findViewById(R.id.layoutPrivacy).setOnClickListener(v -> PrivacyActivity.start(context, 0));
    }
}
