/*
 * Discards the result of the VIP-content script PrivacyActivity runs on the purchase-notice page;
 * one INSTANCE is shared.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.webkit.ValueCallback;

final class PrivacyVipScriptCallback implements ValueCallback<String> {
    public static final PrivacyVipScriptCallback INSTANCE = new PrivacyVipScriptCallback();

    PrivacyVipScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
