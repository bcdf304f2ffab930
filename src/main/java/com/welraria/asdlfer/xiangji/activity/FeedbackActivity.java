/*
 * Validates the feedback form locally: onViewClick keeps the two boxes exclusive and, on submit,
 * rejects blank text or shows a tip and closes the screen.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 意见反馈. The two kinds of feedback are one choice, and the text may not be empty.
 */
public class FeedbackActivity extends BaseActivity {
    QMUITopBarLayout topBar;
    EditText etContent;
    CheckBox check1;
    CheckBox check2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.check1:
            case R.id.check2:
                // The tapped box always ends checked, so tapping a checked box does not clear the
                // choice.
                check1.setChecked(view == check1);
                check2.setChecked(view == check2);
                break;
            case R.id.btnSubmit:
                // Trimming makes text of only spaces or newlines count as empty.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    showErrorTip(topBar, "请输入反馈内容");
                    return;
                }
                showSuccessTip(topBar, "提交成功");
                // The one-second delay leaves the success tip on screen before finish.
                topBar.postDelayed(this::finish, 1000);
                break;
        }
    }
}
