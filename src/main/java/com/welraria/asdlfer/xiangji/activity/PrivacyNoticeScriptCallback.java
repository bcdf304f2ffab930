/*
 * Discards the result of the notice script PrivacyActivity runs for one channel; the single
 * INSTANCE is reused.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.webkit.ValueCallback;

final class PrivacyNoticeScriptCallback implements ValueCallback<String> {
    public static final PrivacyNoticeScriptCallback INSTANCE = new PrivacyNoticeScriptCallback();

    PrivacyNoticeScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
