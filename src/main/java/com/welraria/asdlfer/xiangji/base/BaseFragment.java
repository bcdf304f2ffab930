/*
 * Base for fragments. The N override inflates getLayoutId(), binds it with ButterKnife and calls
 * initView before returning the view, and the Y override calls lazyInit the first time it runs for
 * this instance. Loading and tip dialogs and EventBus registration follow the same pattern as in
 * BaseActivity, and onDestroy unregisters and cancels both dialogs.
 */
package com.welraria.asdlfer.xiangji.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.c;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends c {
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;
    // 防止重复加载数据
    private boolean firstLoad = true;
    protected FragmentActivity activity;
    protected Context context;

    /**
     * 获取布局文件id
     *
     */
    protected abstract @LayoutRes
    int getLayoutId();

    /**
     * contentView初始化完成后才可以加载的其他view等操作
     */
    protected void initView() {
    }

    //界面懒加载的时候操作
    protected void lazyInit() {
    }

    @Override
    protected View N() {
        // activity and context are refreshed each time the view is built, before initView reads
        // them.
        activity = getActivity();
        context = getContext();
        View contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, contentView);
        initView();
        return contentView;
    }

    /**
     * 注册事件注册
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void Y(View contentView) {
        super.Y(contentView);
        if (firstLoad) {
            lazyInit();
            firstLoad = false;
        }
    }

    protected void showSuccessTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(tip);
        // A tip still showing is closed first; each delayed dismissal closes its own tip only.
        dismissTipDialog(tipDialog);
        tipDialog = builder.create();
        tipDialog.show();
        QMUITipDialog shown = tipDialog;
        view.postDelayed(() -> dismissTipDialog(shown), 1000);
    }

    protected void showLoading(String tip) {
        // A loading still showing is closed first, so that none is left behind.
        dismissLoadingDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        // Unlike BaseActivity.showLoading, this creates a dialog the user cannot cancel.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Dismisses without dropping the reference; onDestroy still cancels it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 is forwarded; other results get no hook here.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onDestroy() {
        //取消事件注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // After this cancel, a delayed tip dismissal still pending finds isShowing false and does
        // nothing.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 取消dialog
     */
    private void dismissTipDialog(QMUITipDialog tip) {
        // Null and already closed tips are skipped, so the one-second dismissal can run after any
        // other close.
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
    }
}
