/*
 * Discards the result of the company-name script PrivacyActivity runs after each page load;
 * INSTANCE is reused.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.webkit.ValueCallback;

final class PrivacyCompanyScriptCallback implements ValueCallback<String> {
    public static final PrivacyCompanyScriptCallback INSTANCE = new PrivacyCompanyScriptCallback();

    PrivacyCompanyScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
