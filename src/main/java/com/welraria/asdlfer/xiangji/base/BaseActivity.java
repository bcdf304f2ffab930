/*
 * Base for activities. onCreate sets the status bar mode and the opening transition, then calls
 * initBeforeView, sets getLayoutId() as content, binds views with ButterKnife and calls initView,
 * in that order, so bound views are usable from initView on. It keeps one loading dialog and one
 * short-lived tip dialog; the show methods replace them and onDestroy cancels them. It also routes
 * permission requests and activity results to hooks that subclasses can override. EventBus
 * registration is opt-in through registerEventBus and is undone in onDestroy.
 */
package com.welraria.asdlfer.xiangji.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;

import com.welraria.asdlfer.xiangji.R;
import com.qmuiteam.qmui.arch.b;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends b {
    protected Context context;
    protected BaseActivity activity;
    /**
     * The current loading dialog; only one is kept, and showLoading, showLoadingNoCancel and
     * dismissLoadingDialog all act on it.
     */
    private QMUITipDialog loadingDialog;
    /**
     * The latest success or error tip, closed by the next tip or after one second.
     */
    private QMUITipDialog tipDialog;
    /**
     * 获取布局文件
     */
    protected abstract @LayoutRes
    int getLayoutId();
    /** 初始化布局前做些事 */
    protected void initBeforeView() {
    }

    /**
     * contentView初始化完成后才可以加载的其他view等操作
     * */
    protected abstract void initView();

    /** 是否设置深色状态栏 */
    protected boolean isStatusBarDark() {
        // Returning true makes onCreate call setStatusBarLightMode; false makes it call
        // setStatusBarDarkMode.
        return true;
    }

    /**
     * 注册事件注册
     */
    protected void registerEventBus() {
        // The isRegistered check stops repeated calls from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showSuccessTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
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
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showLoadingNoCancel(String tip) {
        dismissLoadingDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        // Unlike showLoading, create(false) builds a dialog that the user cannot cancel.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }


    /**
     * Dismisses but keeps the reference, so onDestroy can still cancel it.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showErrorTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(tip);
        dismissTipDialog(tipDialog);
        tipDialog = builder.create();
        tipDialog.show();
        QMUITipDialog shown = tipDialog;
        view.postDelayed(() -> dismissTipDialog(shown), 1000);
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /** Asks for the permissions; permissionSuc follows once all of them are granted. */
    protected void getPermission(String... permissions) {
        // The callback acts only when all is true; a partial grant leads to nothing further.
        XXPermissions.with(this).permission(permissions).request((granted, all) -> {
            if (all) {
                permissionSuc();
            }
        });
    }

    /** Hook for when every permission that getPermission asked for is granted. */
    protected void permissionSuc() {
    }

    @Override
    public void finish() {
        super.finish();
        //修改转场的动画，不采用系统的
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 goes only to onSystemPermissionBack and returns; every other code
        // reaches onOtherActivityResult.
        if (requestCode == 1025) {
            onSystemPermissionBack();
            return;
        }
        onOtherActivityResult(requestCode, resultCode, data);
    }

    protected void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isStatusBarDark()){
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }else{
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        activity = this;
        // The entry transition is set during onCreate so that it applies to this activity's
        // opening.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        initBeforeView();
        setContentView(getLayoutId());
        // Binding must follow setContentView, since ButterKnife looks up views in the content just
        // set.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 取消dialog
     */
    private void dismissTipDialog(QMUITipDialog tip) {
        // Checking isShowing lets a delayed dismissal run harmlessly after the tip has already
        // closed.
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        //取消事件注册
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // A delayed dismissal still pending after this cancel sees isShowing false and does
        // nothing.
        if(tipDialog != null){
            tipDialog.cancel();
            tipDialog = null;
        }
        if(loadingDialog != null){
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
