/*
 * Shows one of three legal or notice pages in a web view, picked by the int "type" extra that
 * Companion.start puts on the intent. initView sets up the back button and registers a
 * page-finished listener that injects app-specific text into whatever page loads. It then picks
 * the page: type 0 asks the server for the privacy text and falls back to a bundled asset, type 2
 * loads the purchase notice, and any other value loads the user agreement. All view access goes
 * through _$_findCachedViewById, which fills its map lazily.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ViewIds;
import com.welraria.asdlfer.xiangji.base.BaseActivity;
import com.welraria.asdlfer.xiangji.config.AppContact;
import com.welraria.asdlfer.xiangji.loginAndVip.model.PolicyModel;
import com.welraria.asdlfer.xiangji.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import l.f.i.r;
import l.f.i.t;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 隐私政策
 */
public final class PrivacyActivity extends BaseActivity {

    /**
     * Holds the launch helper; the static start below only forwards to it.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Maps view ids to views already found; it stays null until the first lookup creates it.
     */
    private HashMap _$_findViewCache;

    /**
     * Static entry point so Java callers can skip Companion; a null context does nothing here too.
     */
    public static final void start(Context context, int type) {
        Companion.start(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.this.finish();
            }
        });
        // Read once and captured by the listener below. An intent without the extra yields 0,
        // which is the privacy-policy page.
        final int type = getIntent().getIntExtra("type", 0);
        ((ProgressWebView) _$_findCachedViewById(ViewIds.webView)).setOnPageFinishedListener(new ProgressWebView.OnPageFinishedListener() {
            // Runs after a page finishes loading and calls page functions with values from string
            // resources and AppContact. Each script's result goes to a callback that ignores it.
            // The listener is set before any load call below, so the first page gets it as well.
            @Override
            public final void onPageFinished() {
                ((ProgressWebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", PrivacyCompanyScriptCallback.INSTANCE);
                ((ProgressWebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", PrivacyAppNameScriptCallback.INSTANCE);
                ((ProgressWebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("setqq('" + AppContact.qq + "')", PrivacyQqScriptCallback.INSTANCE);
                // Only the purchase notice (type 2) gets the VIP feature text; other types skip
                // this call.
                if (type == 2) {
                    ((ProgressWebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("setVipContent('图片编辑，精选滤镜，海量特效，人像抠图，无广告打扰')", PrivacyVipScriptCallback.INSTANCE);
                }
                // The extra notice is injected only when the channel string resource equals this
                // literal; other channels leave the page unchanged.
                if ("vivo".equals(PrivacyActivity.this.getString(R.string.channel))) {
                    ((ProgressWebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).evaluateJavascript("setNotice('3.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')", PrivacyNoticeScriptCallback.INSTANCE);
                }
            }
        });
        // Example: type 1 or 5 gives the user agreement asset, type 2 gives the purchase notice
        // asset, and type 0 falls through to the server-backed policy. Both asset branches return
        // early, so loadPolicy runs only for type 0.
        if (type != 0) {
            QMUITopBarLayout topBar = (QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar);
            if (type != 2) {
                topBar.setTitle("用户协议");
                ((ProgressWebView) _$_findCachedViewById(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
                return;
            }
            topBar.setTitle("购买须知");
            ((ProgressWebView) _$_findCachedViewById(ViewIds.webView)).loadUrl("file:///android_asset/vip.html");
            return;
        }
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle("隐私政策");
        loadPolicy();
    }

    /**
     * Shows a loading dialog, requests the policy for this package, then fills the web view. Each
     * callback below dismisses the dialog first. Anything but usable content ends on the bundled
     * privacy_policy.html asset.
     */
    private final void loadPolicy() {
        showLoading("加载中...");
        t request = r.q("api/getPolicy");
        request.t("umengid", "com.welraria.asdlfer.xiangji");
        ((f_2) request.b(PolicyModel.class).g(h_2.c(this))).c(new h.a.a.g.a<PolicyModel>() {
            @Override
            public void a() {
                PrivacyActivity.this.dismissLoadingDialog();
            }

            @Override
            public void e(PolicyModel policyModel) {
                PrivacyActivity.this.dismissLoadingDialog();
                // Server text is used only when code is 200, obj is present and privContent is
                // non-empty. For example, code 200 with an empty privContent still shows the
                // asset. The content passes through Html.fromHtml and only its text is kept, with
                // tags dropped and entities decoded, before it is loaded as text/html with no base
                // URL.
                if (policyModel.code == 200 && policyModel.obj != null && !TextUtils.isEmpty(policyModel.obj.privContent)) {
                    ((ProgressWebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).loadDataWithBaseURL(null, Html.fromHtml(policyModel.obj.privContent).toString(), "text/html", "UTF-8", null);
                    return;
                }
                ((ProgressWebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onError(Throwable th) {
                // A failed request shows the same local asset as unusable content does.
                PrivacyActivity.this.dismissLoadingDialog();
                ((ProgressWebView) PrivacyActivity.this._$_findCachedViewById(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    // Looks up a view once and keeps it cached by id
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        // A null result is stored too, but it reads back as null, so a missing id is looked up
        // again on each call.
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, int type) {
            // A null context does nothing. Otherwise the type goes out under the "type" key that
            // initView reads.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
            }
        }

        /**
         * Takes an ignored marker argument; used to build the static Companion field.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
