/*
 * Drives the background-replacement screen under Robolectric with native graphics, so bitmaps
 * decode and can be compared pixel by pixel. Each test builds the launch intent through the
 * screen's own Companion.start, opens it through the Screens rule and waits until the preview has
 * a drawable before touching any control. Tests then switch tabs, tap list items, pick a colour or
 * an album picture, and check which list shows, which item is selected and what the background
 * view or the saved album picture holds. Helpers shared with LayerEditorsTest and TestSupport do
 * the tapping, selection reading and waiting.
 */
package com.welraria.asdlfer.xiangji.activity;

import static com.welraria.asdlfer.xiangji.MediaSupport.albumPicture;
import static com.welraria.asdlfer.xiangji.MediaSupport.picture;
import static com.welraria.asdlfer.xiangji.TestSupport.idle;
import static com.welraria.asdlfer.xiangji.TestSupport.waitFor;
import static com.welraria.asdlfer.xiangji.activity.edit.LayerEditorsTest.pickRed;
import static com.welraria.asdlfer.xiangji.activity.edit.LayerEditorsTest.selected;
import static com.welraria.asdlfer.xiangji.activity.edit.LayerEditorsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.welraria.asdlfer.xiangji.TestSupport;
import com.welraria.asdlfer.xiangji.App;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.entity.ResMaterialModel;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The cut-out background screen: the picture over a chosen background, saved into the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundActivityTest {
    /**
     * Every screen here is opened through this rule, and its destroy is what
     * leavingTheScreenEmptiesTheCache calls to end the screen.
     */
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /** What BackgroundActivity.Companion.start starts from a screen. */
    private static Intent start(String path) {
        // A bare set-up Activity is the caller, so start gets a real context; the intent it would
        // launch is read back from the shadow instead of being opened, which lets a test edit its
        // extras first.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BackgroundActivity.Companion.start(home, path);
        return shadowOf(home).getNextStartedActivity();
    }

    private BackgroundActivity open(Intent intent) {
        return screens.open(BackgroundActivity.class, intent);
    }

    /** The screen with a blue 40x30 picture, once it shows. */
    private BackgroundActivity openBlue() throws InterruptedException {
        BackgroundActivity activity = open(start(picture(40, 30, Color.BLUE)));
        // The preview is filled later than create, so the screen is not handed back until the
        // drawable exists; idle then runs whatever that load posted to the main looper.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.ivPreview)).getDrawable() != null);
        idle();
        return activity;
    }

    /**
     * Checks the image, colour and custom-colour lists in that order and returns the id of the
     * first visible one, or 0 when none shows.
     */
    private static int shown(Activity activity) {
        for (int list : new int[]{R.id.recyclerBackgroundImg, R.id.recyclerBackgroundColor, R.id.recyclerBackgroundColorCustom}) {
            if (activity.findViewById(list).getVisibility() == View.VISIBLE) {
                return list;
            }
        }
        return 0;
    }

    /**
     * Sums the absolute red, green and blue differences and accepts anything under 24, ignoring
     * alpha, so small drift in the saved picture still matches; for example (255,0,0) against
     * (250,5,3) gives 5+5+3=13, which is near.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    @Test
    public void aMissingOrEmptyPathCloses() {
        // An empty path closes the screen at once, and so does an intent whose "Image" extra was
        // removed, so start must put the path under that key.
        assertTrue(open(start("")).isFinishing());
        Intent missing = start("x");
        missing.removeExtra("Image");
        assertTrue(open(missing).isFinishing());
    }

    @Test
    public void tabsSwitchListsAndAnItemIsTheOneBackground() throws Exception {
        BackgroundActivity activity = openBlue();
        ImageView back = activity.findViewById(R.id.ivBg);
        assertEquals(R.id.recyclerBackgroundImg, shown(activity));
        activity.findViewById(R.id.rb_background_color_custom).performClick();
        assertEquals(R.id.recyclerBackgroundColorCustom, shown(activity));
        activity.findViewById(R.id.rb_background_color).performClick();
        assertEquals(R.id.recyclerBackgroundColor, shown(activity));

        // After tapping colour position 2, its big icon resource, decoded, must be the very bitmap
        // in ivBg, and the image list must have no selection (-1).
        tap(activity, R.id.recyclerBackgroundColor, 2);
        Bitmap colour = BitmapFactory.decodeResource(activity.getResources(), ResMaterialModel.Companion.loadBgColor().get(2).getBigIcon());
        assertTrue(colour.sameAs(((BitmapDrawable) back.getDrawable()).getBitmap()));
        assertEquals(-1, selected(activity, R.id.recyclerBackgroundImg));

        // Tapping an image after a colour moves the single selection: the image list marks 3, the
        // colour list drops back to -1 and ivBg stays visible.
        activity.findViewById(R.id.rb_background_img).performClick();
        tap(activity, R.id.recyclerBackgroundImg, 3);
        assertEquals(3, selected(activity, R.id.recyclerBackgroundImg));
        assertEquals(-1, selected(activity, R.id.recyclerBackgroundColor));
        assertEquals(View.VISIBLE, back.getVisibility());
    }

    @Test
    public void aPickedColourFillsTheFrameAndSavingPutsItInTheAlbum() throws Exception {
        BackgroundActivity activity = openBlue();
        View frame = activity.findViewById(R.id.flBackground);
        activity.findViewById(R.id.rb_background_color_custom).performClick();
        // Custom position 0 opens the colour picker, answered with red under the
        // "BACKGROUND_COLOR" key; a custom colour paints the frame itself and hides ivBg.
        tap(activity, R.id.recyclerBackgroundColorCustom, 0);
        pickRed(activity, "BACKGROUND_COLOR");
        assertEquals(Color.RED, ((ColorDrawable) frame.getBackground()).getColor());
        assertEquals(View.GONE, activity.findViewById(R.id.ivBg).getVisibility());
        assertEquals(0, selected(activity, R.id.recyclerBackgroundColorCustom));
        assertEquals(-1, selected(activity, R.id.recyclerBackgroundImg));

        // Saving finishes the screen; the album picture has the frame's size, its centre comes
        // from the blue picture and the pixel at (2,2) from the red frame behind it.
        activity.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Bitmap saved = albumPicture();
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        assertTrue(near(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        assertTrue(near(Color.RED, saved.getPixel(2, 2)));
    }

    @Test
    public void theAlbumTabPicksABackgroundAndKeepsThePreviousTab() throws Exception {
        BackgroundActivity activity = openBlue();
        activity.findViewById(R.id.rb_background_color).performClick();
        // The album tab starts an ACTION_GET_CONTENT pick for a result, yet the checked button
        // stays rb_background_color instead of the album one.
        activity.findViewById(R.id.rb_background_album).performClick();
        assertEquals(R.id.rb_background_color, ((RadioGroup) activity.findViewById(R.id.rgBackgroundType)).getCheckedRadioButtonId());
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result carries a file URI of a 20x20 green picture; the test waits until ivBg holds
        // a bitmap whose top-left pixel is green.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture(20, 20, Color.GREEN)))));
        ImageView back = activity.findViewById(R.id.ivBg);
        waitFor(() -> back.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN);
        assertEquals(-1, selected(activity, R.id.recyclerBackgroundImg));
    }

    @Test
    public void leavingTheScreenEmptiesTheCache() throws Exception {
        // The file is created before the screen opens, so only the screen's teardown can remove
        // it.
        File cached = new File(App.getContext().getCacheDirPath(), "cut.png");
        assertTrue(cached.createNewFile());
        open(start(picture(40, 30, Color.BLUE)));
        screens.destroy();
        assertFalse(cached.exists());
    }
}
