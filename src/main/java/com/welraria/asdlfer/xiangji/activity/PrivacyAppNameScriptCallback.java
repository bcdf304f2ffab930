/*
 * Receives and ignores the result of the app-name script PrivacyActivity runs; one shared INSTANCE
 * serves each call.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.webkit.ValueCallback;

final class PrivacyAppNameScriptCallback implements ValueCallback<String> {
    public static final PrivacyAppNameScriptCallback INSTANCE = new PrivacyAppNameScriptCallback();

    PrivacyAppNameScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
