/*
 * Ignores whatever the AppContact script injected by PrivacyActivity returns; one shared INSTANCE
 * is passed each time.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.webkit.ValueCallback;

final class PrivacyQqScriptCallback implements ValueCallback<String> {
    public static final PrivacyQqScriptCallback INSTANCE = new PrivacyQqScriptCallback();

    PrivacyQqScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String value) {
    }
}
