/*
 * Shows a consent dialog once, with two tappable labels that each open PrivacyActivity with their
 * own type. The agreed flag lives in the private "privacy" preferences file, and showPrivacy reads
 * it before building any view. When it is set, nothing is shown and the caller gets false.
 * Otherwise the dialog cannot be cancelled, so the listener hears one of two outcomes: agreeing
 * writes the flag, then dismisses and calls onPositiveClick; disagreeing only dismisses and calls
 * onNegtiveClick, so the consent comes back on the next start.
 */
package com.welraria.asdlfer.xiangji.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.activity.PrivacyActivity;

/**
 * The consent asked for at the first start, with links to the user agreement and the privacy
 * policy. Agreeing is remembered, and the consent is not asked for again.
 */
public class PrivacyDialog {

    /** Shows the consent and returns true, or returns false when the user has agreed before. */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences("privacy", Activity.MODE_PRIVATE);
        if (preferences.getBoolean("agreed", false)) {
            return false;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用").append(activity.getString(R.string.app_name))
                .append("！使用前请阅读");
        // The first label passes type 1 to PrivacyActivity.start and the second passes type 0.
        link(text, "《用户协议》", activity, 1);
        text.append("和");
        link(text, "《隐私政策》", activity, 0);
        text.append("，点击同意即表示您已阅读并同意全部条款。");
        TextView content = view.findViewById(R.id.tv_privacy);
        content.setText(text);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        view.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // apply writes to disk later, but the value is in memory at once, so an immediate
            // second showPrivacy already returns false.
            preferences.edit().putBoolean("agreed", true).apply();
            dialog.dismiss();
            listener.onPositiveClick();
        });
        view.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNegtiveClick();
        });
        dialog.show();
        return true;
    }

    private static void link(SpannableStringBuilder text, String label, Activity activity, int type) {
        // The start is taken before appending, so the span covers exactly the label. For example,
        // with 10 characters already there, a 6-character label spans 10..16. EXCLUSIVE_EXCLUSIVE
        // keeps the text appended next from joining the link.
        int start = text.length();
        text.append(label).setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
