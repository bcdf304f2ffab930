/*
 * Covers the About, Mine and Feedback screens and the hooks of their shared ad base. Each screen
 * is opened with setupActivity and checked through its shown texts, the intents it starts and the
 * dialogs it shows. CountingActivity and OtherActivity extend AboutActivity only to count
 * adCloseCallBack and onSystemPermissionBack calls. With them the tests show that a video-ad close
 * reaches only the screen that asked, that AdConfig.adDisable makes the callback immediate, and
 * that only request code 1025 counts as the settings return.
 */
package com.welraria.asdlfer.xiangji.activity;

import static com.welraria.asdlfer.xiangji.TestSupport.idle;
import static com.welraria.asdlfer.xiangji.TestSupport.shownDialogText;
import static com.welraria.asdlfer.xiangji.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ad.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The About, Mine and Feedback screens, and the ad frame under every AdActivity. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    /**
     * AdConfig.adDisable is static and outlives a test, so it is turned back on after each one.
     */
    @After
    public void adsOn() {
        AdConfig.adDisable = false;
    }

    @Test
    public void aboutShowsTitleAndVersionAndBackCloses() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        String shown = texts(about.getWindow().getDecorView());
        // The shown text is the failure message, so a failing run prints everything the screen
        // holds.
        assertTrue(shown, shown.contains("关于我们") && shown.contains("V1.2"));
        about.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void mineOpensFeedbackAndBothRulePages() {
        MineActivity mine = Robolectric.setupActivity(MineActivity.class);
        mine.findViewById(R.id.feedback).performClick();
        // Each click's intent is read from the shadow, and idle runs whatever the click posted
        // before the next click.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        idle();
        mine.findViewById(R.id.policy).performClick();
        // The policy row starts the rule page with type 1, while layoutPrivacy starts
        // PrivacyActivity with type 0.
        assertEquals(1, shadowOf(mine).getNextStartedActivity().getIntExtra("type", -1));
        idle();
        mine.findViewById(R.id.layoutPrivacy).performClick();
        Intent privacy = shadowOf(mine).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("type", -1));
        mine.findViewById(R.id.back).performClick();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndItsTwoKindsAreOneChoice() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        CheckBox check1 = feedback.findViewById(R.id.check1);
        CheckBox check2 = feedback.findViewById(R.id.check2);
        // Checking one kind clears the other, whichever was checked first.
        check2.performClick();
        assertTrue(check2.isChecked() && !check1.isChecked());
        idle();
        check1.performClick();
        assertTrue(check1.isChecked() && !check2.isChecked());
        idle();

        // Submitting with no text shows a prompt dialog and keeps the screen open; once text is
        // entered, submitting shows success and finishes.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertTrue(shownDialogText().contains("请输入反馈内容"));
        idle();
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etContent1)).setText("滤镜再多一些");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertTrue(shownDialogText().contains("提交成功"));
        idle();
        assertTrue(feedback.isFinishing());
    }

    /** An About screen that counts what the ad frame hands it. */
    public static class CountingActivity extends AboutActivity {
        int adClosed;
        int permissionBack;

        /**
         * Lets the tests call showVideoAd from outside the screen.
         */
        void askForVideo() {
            showVideoAd();
        }

        @Override
        protected void adCloseCallBack() {
            adClosed++;
        }

        @Override
        protected void onSystemPermissionBack() {
            permissionBack++;
        }
    }

    public static class OtherActivity extends CountingActivity {
    }

    @Test
    public void videoCloseReachesOnlyTheAskingScreen() {
        // Two counting screens are open at once, and only the one that called showVideoAd may see
        // the close.
        CountingActivity asking = Robolectric.setupActivity(CountingActivity.class);
        CountingActivity other = Robolectric.setupActivity(OtherActivity.class);
        asking.askForVideo();
        assertEquals(1, asking.adClosed);
        assertEquals(0, other.adClosed);
    }

    @Test
    public void withAdsOffTheVideoCallbackRunsAtOnce() {
        AdConfig.adDisable = true;
        CountingActivity asking = Robolectric.setupActivity(CountingActivity.class);
        asking.askForVideo();
        assertEquals(1, asking.adClosed);
    }

    @Test
    public void requestCode1025IsThePermissionSettingsReturn() {
        CountingActivity activity = Robolectric.setupActivity(CountingActivity.class);
        // Only request code 1025 reaches onSystemPermissionBack; code 7 is ignored, so the count
        // ends at 1.
        activity.onActivityResult(1025, 0, null);
        activity.onActivityResult(7, 0, null);
        assertEquals(1, activity.permissionBack);
    }
}
