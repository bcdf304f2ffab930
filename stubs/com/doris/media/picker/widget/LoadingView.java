package com.doris.media.picker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the media picker's loading view (not served): loading, a permission prompt with a
 * button, or hidden. It starts loading.
 */
public class LoadingView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView message;
    private final Button button;
    private final GradientDrawable border = new GradientDrawable();

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        button = new Button(context);
        button.setText("去授权");
        border.setStroke(3, Color.GRAY);
        button.setBackground(border);
        addView(progress);
        addView(message);
        addView(button);
        showLoading();
    }

    public void showLoading() {
        show(true, "正在加载...");
    }

    public void showPermission() {
        show(false, "未授予访问存储权限，无法访问本地图片！");
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setPermissionBtnBorderColor(int color) {
        border.setStroke(3, color);
    }

    public void setPermissionBtnColor(int color) {
        button.setTextColor(color);
    }

    public void setPermissionBtnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    private void show(boolean loading, String text) {
        setVisibility(VISIBLE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        button.setVisibility(loading ? GONE : VISIBLE);
        message.setText(text);
    }
}
