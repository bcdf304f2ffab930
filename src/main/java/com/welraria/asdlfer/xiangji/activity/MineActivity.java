/*
 * Shows a screen whose back button closes it and whose three entries open either the feedback
 * screen or PrivacyActivity.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.base.BaseActivity;

public class MineActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }


    @Override
    protected void initView() {
        back.setOnClickListener(view -> finish());
    }

    @OnClick({
            R.id.feedback,
            R.id.policy,
            R.id.layoutPrivacy})
    public void viewClick(View view) {

        // Branches on the clicked view's id. The two privacy-related ids reach the same activity
        // and differ only in the integer passed to start: 0 for layoutPrivacy, 1 for policy.
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(MineActivity.this, 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(MineActivity.this, 1);
                break;
        }
    }
}
