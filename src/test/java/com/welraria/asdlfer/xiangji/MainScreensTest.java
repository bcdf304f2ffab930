/*
 * Drives the app's screens in Robolectric through clicks, touch events and faked activity results.
 * It checks which activity each action starts, with which extras, and what the screen then shows.
 * Screens open through the shared rule, and each open first clears the record of dialogs. Pictures
 * come from MediaSupport as saved single-colour files, so a picture's width tells which file a
 * screen holds. Work off the main thread is awaited with TestSupport.waitFor, and adsOn restores
 * the ad setting that some tests turn off.
 */
package com.welraria.asdlfer.xiangji;

import static com.welraria.asdlfer.xiangji.TestSupport.idle;
import static com.welraria.asdlfer.xiangji.TestSupport.shownDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.welraria.asdlfer.xiangji.activity.BackgroundActivity;
import com.welraria.asdlfer.xiangji.activity.FeedbackActivity;
import com.welraria.asdlfer.xiangji.activity.PuzzleActivity;
import com.welraria.asdlfer.xiangji.activity.StartActivity;
import com.welraria.asdlfer.xiangji.ad.AdConfig;
import com.welraria.asdlfer.xiangji.fragment.BlankFragment;
import com.welraria.asdlfer.xiangji.fragment.SettingFragment;
import com.welraria.asdlfer.xiangji.home.HomeFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.welraria.asdlfer.xiangji.activity.EditImgActivity;
import com.welraria.asdlfer.xiangji.activity.edit.StickerActivity;
import com.welraria.asdlfer.xiangji.util.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start, the main screen's tabs, the home page and the edit hub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreensTest {
    /**
     * Each screen opened through this rule is destroyed after the test, so none stays subscribed
     * into the next one.
     */
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @After
    public void adsOn() {
        // adDisable is static and outlives a test, so later tests must start with ads on again.
        AdConfig.adDisable = false;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Clearing the dialog record first means getLatestDialog and shownDialogText only see
        // dialogs from this screen.
        ShadowDialog.reset();
        return screens.open(screen, intent);
    }

    /**
     * A tool of -1 makes the hub start no editor on its own. A mipmap id makes it open that tool
     * at once, as the next two tests check.
     */
    private static Intent editIntent(String path, int tool) {
        return new Intent(RuntimeEnvironment.getApplication(), EditImgActivity.class).putExtra("Image", path).putExtra("requestCode", tool);
    }

    @Test
    public void editHubOpensEachEditorAndTakesItsResult() {
        // The width of 40 tells the original picture apart from the 20-wide one returned later.
        String path = MediaSupport.picture(40, 30, Color.WHITE);
        EditImgActivity hub = open(EditImgActivity.class, editIntent(path, -1));
        assertNull(shadowOf(hub).getNextStartedActivity());
        RecyclerView tools = hub.findViewById(R.id.recycler_edit_tools);
        Set<String> editors = new HashSet<>();
        ShadowActivity.IntentForResult last = null;
        for (int i = 0; i < 10; i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not bound. Scrolling
            // to each row and idling first binds it before the click.
            tools.scrollToPosition(i);
            idle();
            tools.findViewHolderForAdapterPosition(i).itemView.performClick();
            last = shadowOf(hub).getNextStartedActivityForResult();
            assertEquals(path, last.intent.getStringExtra("Image"));
            editors.add(last.intent.getComponent().getClassName());
        }
        // Ten distinct class names prove that each tool row opens a different editor.
        assertEquals(10, editors.size());

        ImageView shown = hub.findViewById(R.id.iv_edit_img);
        // A cancelled result keeps the original picture. An OK result with a new path swaps in the
        // 20-wide one.
        shadowOf(hub).receiveResult(last.intent, Activity.RESULT_CANCELED, null);
        assertEquals(40, shown.getDrawable().getIntrinsicWidth());
        shadowOf(hub).receiveResult(last.intent, Activity.RESULT_OK, new Intent().putExtra("Image", MediaSupport.picture(20, 20, Color.WHITE)));
        assertEquals(20, shown.getDrawable().getIntrinsicWidth());

        // The top bar's right image saves the picture: a dialog confirms it, and exactly one file
        // lands in the album.
        hub.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(shownDialogText().contains("保存成功"));
        assertEquals(1, MediaSupport.album().length);
    }

    @Test
    public void editHubOpensTheToolItWasStartedForOrClosesOnAnUnreadablePicture() throws Exception {
        EditImgActivity hub = open(EditImgActivity.class, editIntent(MediaSupport.picture(40, 30, Color.WHITE), R.mipmap.ic_edit_img_sticker));
        assertEquals(StickerActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // An empty temp file cannot be decoded, so the hub shows a toast, finishes and starts no
        // editor.
        EditImgActivity broken = open(EditImgActivity.class, editIntent(File.createTempFile("broken", ".png").getPath(), R.mipmap.ic_edit_img_sticker));
        assertEquals("图片错误", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.isFinishing());
        assertNull(shadowOf(broken).getNextStartedActivity());
    }

    @Test
    public void firstStartAsksForConsentAndALaterStartGoesStraightIn() {
        // Preferences are empty in a fresh test, so the first start must show the consent.
        StartActivity first = open(StartActivity.class, null);
        assertTrue(shownDialogText().contains("《隐私政策》"));
        TextView consent = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy);
        // Equal heights mean the whole consent text is laid out in view, with nothing clipped.
        assertEquals(consent.getLayout().getHeight(), consent.getHeight());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // Disagreeing saved nothing, so the second start asks again.
        StartActivity second = open(StartActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());

        // Without this reset, the earlier dialog would still count as the latest one, and the null
        // check below would prove nothing.
        ShadowDialog.reset();
        StartActivity later = open(StartActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tabs are hit by index in view order. The down and up land at the same point 50 ms apart,
     * which counts as a tap through the tab's own touch handling.
     */
    private static void tapTab(MainActivity main, int index) {
        List<View> tabs = new ArrayList<>();
        collectTabs(main.findViewById(R.id.tabs), tabs);
        View tab = tabs.get(index);
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /**
     * A tab's children are not searched, so each tab is collected once, in depth-first order.
     */
    private static void collectTabs(View view, List<View> tabs) {
        if (view instanceof QMUITabView) {
            tabs.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    @Test
    public void mainTabsChangeOnTapNotOnSwipeAndTheBannerFollowsTheAdSetting() {
        MainActivity main = open(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof HomeFragment && pages.getItem(1) instanceof BlankFragment
                && pages.getItem(2) instanceof SettingFragment);
        tapTab(main, 2);
        assertEquals(2, pager.getCurrentItem());
        // A 290 px leftward drag in 40 ms. The pager still reports page 2 afterwards.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 10, 200, 0));
        idle();
        assertEquals(2, pager.getCurrentItem());
        // With ads on, the banner container holds the ad service's banner and its text.
        assertTrue(TestSupport.texts(main.findViewById(R.id.banner_view)).contains("广告"));

        // With ads off, MyBanner.initBanner returns before the ad service is called, so the
        // container stays empty.
        AdConfig.adDisable = true;
        MainActivity adFree = open(MainActivity.class, null);
        assertEquals(0, ((ViewGroup) adFree.findViewById(R.id.banner_view)).getChildCount());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        MainActivity main = open(MainActivity.class, null);
        tapTab(main, 2);
        main.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.policy).performClick();
        // The policy row passes type 1 and the privacy row passes type 0, the same values as the
        // consent's two links.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        main.findViewById(R.id.layoutPrivacy).performClick();
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
    }

    /** Taps a home button and answers the picture picker it opens with the file. */
    private static void pick(MainActivity main, int button, String path) {
        // The click and idle must come first, so that the picker request is recorded before it is
        // read.
        main.findViewById(button).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The file is answered as a file Uri, as a picker would return it.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
    }

    @Test
    public void homeButtonsOpenPuzzleEditAndTools() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.btnPuzzle).performClick();
        assertEquals(PuzzleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each pair is a home button and the requestCode extra EditImgActivity must receive. -1 is
        // the plain edit, as in editIntent.
        int[][] buttons = {{R.id.btnEditImg, -1}, {R.id.btnLightEffect, R.mipmap.ic_edit_img_light_effect},
                {R.id.btnDistortion, R.mipmap.ic_edit_img_distortion},
                {R.id.btnSpecialEffects, R.mipmap.ic_edit_img_special_effects}, {R.id.btnSticker, R.mipmap.ic_edit_img_sticker}};
        for (int[] button : buttons) {
            pick(main, button[0], MediaSupport.picture(40, 30, Color.WHITE));
            Intent edit = shadowOf(main).getNextStartedActivity();
            assertEquals(EditImgActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(button[1], edit.getIntExtra("requestCode", 0));
        }
    }

    @Test
    public void cutoutPassesTheAdGateCutsOutAndOpensTheBackgroundScreen() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        pick(main, R.id.btnCutout, MediaSupport.picture(40, 30, Color.WHITE));
        // The cut-out runs off the main thread, so the loop keeps running the looper until a start
        // is recorded.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent background = shadowOf(main).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), background.getComponent().getClassName());
        Bitmap cutout = ImageSaver.loadBitmap(background.getStringExtra("Image"));
        // The cut-out keeps the source width of 40.
        assertEquals(40, cutout.getWidth());

        // With ads off a double tap opens the picker twice; the second cut-out fails on a picture
        // it cannot read, and both loadings close.
        AdConfig.adDisable = true;
        // Two clicks with no idle in between give two picker requests, read in order below.
        main.findViewById(R.id.btnCutout).performClick();
        main.findViewById(R.id.btnCutout).performClick();
        idle();
        File unreadable = File.createTempFile("broken", ".png");
        // The first request gets a readable picture and the second gets the empty file.
        for (String path : new String[]{MediaSupport.picture(40, 30, Color.WHITE), unreadable.getPath()}) {
            ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
            shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        }
        // The tip closes itself a second later, so the dialog shown last is read, open or not.
        TestSupport.waitFor(() -> TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("图片读取失败")
                && shadowOf(main).peekNextStartedActivity() != null);
        idle();
        // No shown dialog may stay open, neither the loadings nor the tip.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // Leaving the main screen while a cut-out is saved ends the cut-out quietly.
        List<Throwable> crashes = new ArrayList<>();
        // Crashes on background threads reach the default handler, so it is swapped for a
        // collector and restored in finally for later tests.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            pick(main, R.id.btnCutout, MediaSupport.picture(40, 30, Color.WHITE));
            File cutouts = new File(App.getContext().getSaveDir());
            int saved = cutouts.list().length;
            // Destroying the screens now leaves the cut-out to finish with no activity alive.
            screens.destroy();
            // A new file in the save directory marks the save as done. The extra 200 ms gives any
            // late crash time to be reported.
            TestSupport.waitFor(() -> cutouts.list().length > saved);
            Thread.sleep(200);
            assertEquals(new ArrayList<>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
