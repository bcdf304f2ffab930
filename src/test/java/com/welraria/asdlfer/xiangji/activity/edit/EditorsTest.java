/*
 * Runs Robolectric tests with native graphics. Each test drives one picture editor on a generated
 * 400 by 300 gradient picture, using clicks, seek bars and synthetic drags. It confirms through
 * the top bar's right button, then decodes the file whose path the editor puts in the result
 * intent's "Image" extra. The gradient gives every pixel a known colour, so a crop, turn, flip or
 * warp can be checked by comparing saved pixels with colour(x, y). Each editor is opened through
 * the Screens rule, and confirmFinishes destroys it, so a test can then open a second editor.
 */
package com.welraria.asdlfer.xiangji.activity.edit;

import static com.welraria.asdlfer.xiangji.TestSupport.idle;
import static com.welraria.asdlfer.xiangji.TestSupport.texts;
import static com.welraria.asdlfer.xiangji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welraria.asdlfer.xiangji.TestSupport;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.adapter.SelectableAdapter;
import com.welraria.asdlfer.xiangji.util.ImageSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The crop, rotate, mosaic, distortion and filter editors, each opened on a picture of the test's own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {
    /**
     * Holds the generated picture and the broken files written by the tests; JUnit deletes it
     * after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /** Red rises from left to right, green from top to bottom. */
    private static int colour(int x, int y) {
        // Integer division maps x 0..399 and y 0..299 onto 0..255, so colour(399, 0) is rgb(255,
        // 0, 80) and colour(200, 150) has red 127 and green 127.
        return Color.rgb(x * 255 / 399, y * 255 / 299, 80);
    }

    /**
     * Builds the gradient row by row and saves it through ImageSaver into the temporary folder;
     * the returned string is what every editor intent receives as its picture.
     */
    private String picture() {
        int[] pixels = new int[400 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Index i is row-major, so i = 401 is pixel x 1, y 1.
            pixels[i] = colour(i % 400, i / 400);
        }
        return ImageSaver.saveBitmap(app, Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888), folder.getRoot().getPath());
    }

    private <T extends Activity> T open(Class<T> editor, Intent intent) {
        return screens.open(editor, intent);
    }

    /** Confirms in the top bar and gives the picture the editor returns. */
    private Bitmap confirm(Activity editor) throws Exception {
        confirmFinishes(editor, Activity.RESULT_OK);
        // The result intent carries only a file path, so the picture is read back from disk;
        // try-with-resources closes the stream even if decoding fails.
        try (InputStream saved = new FileInputStream(shadowOf(editor).getResultIntent().getStringExtra("Image"))) {
            return BitmapFactory.decodeStream(saved);
        }
    }

    /**
     * Finishing is waited for because editors save off the main thread before they finish; the
     * result code is read before screens.destroy tears the screen down.
     */
    private void confirmFinishes(Activity editor, int resultCode) throws InterruptedException {
        editor.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(editor::isFinishing);
        assertEquals(resultCode, shadowOf(editor).getResultCode());
        screens.destroy();
    }

    /**
     * Sends one down, one move and one up event 50 ms apart, so the view sees a single jump from
     * the start point to the end point rather than a gradual path.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void click(Activity activity, int id) {
        // idle runs the work the click posted, so the caller can assert on the updated views
        // straight away.
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The crop view gets its layout width only once the picture has loaded, and interacting before
     * that would drag an unsized window.
     */
    private CropActivity openCrop() throws InterruptedException {
        CropActivity crop = open(CropActivity.class, CropActivity.intentFactory.createIntent(app, picture()));
        View view = crop.findViewById(R.id.crop_view);
        waitFor(() -> view.getLayoutParams().width > 0);
        idle();
        return crop;
    }

    /**
     * At 2:1 the window spans the full 400-pixel width and is 200 high. The window is centred, so
     * its top lies at (300 - 200) / 2 = 50, and the first saved pixel should carry the green of
     * row 50.
     */
    @Test
    public void cropKeepsTheChosenRatioAtThePicturesResolution() throws Exception {
        CropActivity crop = openCrop();
        click(crop, R.id.rb_crop21);
        Bitmap cropped = confirm(crop);
        assertEquals(400, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals(Color.green(colour(0, 50)), Color.green(cropped.getPixel(0, 0)), 2);
    }

    @Test
    public void aDraggedCornerKeepsAFixedRatioUntilTheWindowIsFreed() throws Exception {
        CropActivity crop = openCrop();
        View view = crop.findViewById(R.id.crop_view);
        // The 1:1 window is taken to be a square as tall as the view, centred horizontally, so
        // left is its left edge and (left + side, side) its bottom-right corner.
        float side = view.getHeight();
        float left = (view.getWidth() - side) / 2;
        click(crop, R.id.rb_crop11);
        // Moving the bottom-right corner in by half the side also halves the height under 1:1,
        // which leaves a side/2 square anchored at the top-left.
        drag(view, left + side, side, left + side / 2, side);
        click(crop, R.id.rb_crop_free);
        // Once the ratio is freed, the same corner moves up alone from side/2 to side/8, so the
        // window becomes side/2 wide and side/8 high, a 4:1 shape.
        drag(view, left + side / 2, side / 2, left + side / 2, side / 8);
        Bitmap cropped = confirm(crop);
        // View pixels map to picture pixels by 400 / view width; for a view 400 wide and 300 high,
        // the saved crop would be 150 wide and about 37 high.
        assertEquals(Math.round(side / 2 * 400 / view.getWidth()), cropped.getWidth());
        assertEquals(4, cropped.getWidth() / (float) cropped.getHeight(), 0.15);
    }

    private static Bitmap shown(RotateActivity rotate) {
        return ((BitmapDrawable) ((ImageView) rotate.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
    }

    /**
     * Waits for a different Bitmap object in the image view, which signals that the turn posted by
     * the click has been applied.
     */
    private static void turn(RotateActivity rotate, int button) throws InterruptedException {
        Bitmap before = shown(rotate);
        rotate.findViewById(button).performClick();
        waitFor(() -> shown(rotate) != before);
    }

    private RotateActivity openRotate() throws InterruptedException {
        RotateActivity rotate = open(RotateActivity.class, RotateActivity.Companion.createIntent(app, picture()));
        waitFor(() -> ((ImageView) rotate.findViewById(R.id.iv_image)).getDrawable() != null);
        return rotate;
    }

    @Test
    public void rotateTurnsAndMirrorsAndSavesOnlyAChange() throws Exception {
        RotateActivity rotate = openRotate();
        for (int i = 0; i < 4; i++) {
            turn(rotate, R.id.qib_rotate_right);
            // A right turn swaps the sides, so the width goes 300, 400, 300, 400 and the fourth
            // turn restores the original orientation.
            assertEquals(i % 2 == 0 ? 300 : 400, shown(rotate).getWidth());
        }
        // A quick second tap shows the loading again before the first is closed: both close.
        rotate.findViewById(R.id.qib_rotate_left).performClick();
        rotate.findViewById(R.id.qib_rotate_right).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Four right turns, then a left and a right, leave the picture unchanged, so confirming is
        // expected to cancel rather than save.
        confirmFinishes(rotate, Activity.RESULT_CANCELED);

        rotate = openRotate();
        turn(rotate, R.id.qib_rotate_left);
        // A left turn moves the old top-right corner to the top-left, so pixel (0, 0) becomes
        // colour(399, 0).
        assertEquals(colour(399, 0), shown(rotate).getPixel(0, 0));
        turn(rotate, R.id.qib_rotate_flip_h);
        assertTrue(rotate.findViewById(R.id.qib_rotate_flip_h).isSelected());
        Bitmap saved = confirm(rotate);
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // After the left turn, new (x, y) is old (399 - y, x). The horizontal flip then takes
        // column 299 to column 0, so (0, 0) holds old (399, 299) and (0, 399) holds old (0, 299).
        assertEquals(colour(399, 299), saved.getPixel(0, 0));
        assertEquals(colour(0, 299), saved.getPixel(0, 399));
    }

    /** Asserts that the level x level block at x, y is one colour and its right neighbour another. */
    private static void assertBlock(Bitmap bitmap, int x, int y, int level) {
        // Every pixel of the block must equal its top-left one, and the pixel one block to the
        // right must differ. This places a block edge exactly at x + level, so x must lie on the
        // block grid.
        for (int dy = 0; dy < level; dy++) {
            for (int dx = 0; dx < level; dx++) {
                assertEquals(x + dx + "," + (y + dy), bitmap.getPixel(x, y), bitmap.getPixel(x + dx, y + dy));
            }
        }
        assertNotEquals(bitmap.getPixel(x, y), bitmap.getPixel(x + level, y));
    }

    /** Draws a line across the picture fitted in the doodle view, from x to x at y, in the picture's pixels. */
    private static void paint(View doodle, int fromX, int toX, int y) {
        // Mirrors a fit-centre layout: for a view 800 by 450, scale is min(2, 1.5) = 1.5, the
        // picture shows 600 by 450, and left = 100, top = 0.
        float scale = Math.min(doodle.getWidth() / 400f, doodle.getHeight() / 300f);
        float left = (doodle.getWidth() - 400 * scale) / 2;
        float top = (doodle.getHeight() - 300 * scale) / 2 + y * scale;
        drag(doodle, left + fromX * scale, top, left + toX * scale, top);
    }

    @Test
    public void mosaicPixelatesInBlocksOfItsLevelAndTheEraserRestores() throws Exception {
        MosaicActivity mosaic = open(MosaicActivity.class, MosaicActivity.Companion.createIntent(app, picture()));
        ViewGroup frame = mosaic.findViewById(R.id.fl_doodle);
        waitFor(() -> frame.getChildCount() > 0);
        idle();
        View doodle = frame.getChildAt(0);
        SeekBar size = mosaic.findViewById(R.id.sb_size_m);
        size.setProgress(50);
        // setProgress does not call onStopTrackingTouch, so the test delivers that callback itself
        // to apply the new brush size.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        // Each pair is a level button and the picture row its stroke crosses. Levels 1, 2 and 3
        // are later checked as blocks of 5, 20 and 50 pixels at rows 40, 100 and 200.
        int[][] strokes = {{R.id.rb_mosaic_level1, 40}, {R.id.rb_mosaic_level2, 120}, {R.id.rb_mosaic_level3, 225}};
        for (int[] stroke : strokes) {
            click(mosaic, stroke[0]);
            paint(doodle, 0, 399, stroke[1]);
        }
        click(mosaic, R.id.rb_mosaic_e);
        assertEquals(View.VISIBLE, mosaic.findViewById(R.id.cl_mosaic_e).getVisibility());
        // The eraser goes over the right quarter of the level-2 stroke, so (350, 120) should come
        // back to the original colour.
        paint(doodle, 300, 399, 120);

        Bitmap saved = confirm(mosaic);
        assertBlock(saved, 100, 40, 5);
        assertBlock(saved, 100, 100, 20);
        assertBlock(saved, 100, 200, 50);
        assertEquals(colour(350, 120), saved.getPixel(350, 120));
        // Row 290 lies below every stroke and must stay untouched.
        assertEquals(colour(100, 290), saved.getPixel(100, 290));
    }

    @Test
    public void distortionWarpsAndEachModeKeepsItsValue() throws Exception {
        DistortionActivity distortion = open(DistortionActivity.class, DistortionActivity.intentFactory.createIntent(app, picture()));
        waitFor(() -> distortion.findViewById(R.id.distortion_img).getLayoutParams().width > 0);
        idle();
        View bar = distortion.findViewById(R.id.two_line_seek_bar);
        TextView value = distortion.findViewById(R.id.tv_distortion);
        // Dragging from the bar's middle to its right end gives the full 100 in the default mode.
        // The horizontal mode then shows its own 0.0, so each mode keeps a separate value.
        drag(bar, bar.getWidth() / 2f, 10, bar.getWidth(), 10);
        assertEquals("100.0", value.getText().toString());
        click(distortion, R.id.rb_distortion_h);
        assertEquals("0.0", value.getText().toString());
        drag(bar, bar.getWidth() / 2f, 10, 0, 10);
        click(distortion, R.id.rb_distortion_scene);
        assertEquals("0.0", value.getText().toString());
        click(distortion, R.id.rb_distortion_h);
        assertEquals("-100.0", value.getText().toString());
        click(distortion, R.id.rb_distortion_v);
        assertEquals("100.0", value.getText().toString());

        Bitmap saved = confirm(distortion);
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // The corner pixel is expected to stay put under both warps.
        assertEquals(colour(0, 0), saved.getPixel(0, 0));
        // Down in the vertical mode and left in the horizontal one.
        assertTrue(Color.green(saved.getPixel(200, 150)) < Color.green(colour(200, 150)) - 30);
        assertTrue(Color.red(saved.getPixel(200, 150)) > Color.red(colour(200, 150)) + 30);
    }

    private static int centre(View view) {
        // Renders the view into an offscreen bitmap of its own size, so the test reads what is
        // drawn rather than the source picture.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static boolean grey(int colour) {
        // A channel spread of at most 2 allows for rounding in the black-and-white filter.
        return Math.abs(Color.red(colour) - Color.green(colour)) <= 2 && Math.abs(Color.green(colour) - Color.blue(colour)) <= 2;
    }

    private FilterActivity openFilter() throws InterruptedException {
        FilterActivity filter = open(FilterActivity.class, FilterActivity.Companion.createIntent(app, picture()));
        RecyclerView list = filter.findViewById(R.id.recycler_edit_img);
        // More than one row means the list holds at least the original entry and one filter.
        waitFor(() -> list.getChildCount() > 1);
        return filter;
    }

    @Test
    public void filterChangesTheShownColoursAndSavesAllButTheOriginal() throws Exception {
        // Confirming with the first entry still chosen is expected to cancel, since nothing was
        // changed.
        confirmFinishes(openFilter(), Activity.RESULT_CANCELED);

        FilterActivity filter = openFilter();
        RecyclerView list = filter.findViewById(R.id.recycler_edit_img);
        assertTrue(texts(list).startsWith("原图|黑白|"));
        View image = filter.findViewById(R.id.magic_image_view);
        assertFalse(grey(centre(image)));
        // The second row is the black-and-white filter, after which the drawn centre must turn
        // grey.
        list.getChildAt(1).performClick();
        assertTrue(grey(centre(image)));
        Bitmap saved = confirm(filter);
        assertEquals(400, saved.getWidth());
        assertTrue(grey(saved.getPixel(300, 50)));
    }

    @Test
    public void aMissingOrUnreadablePictureClosesEachEditor() throws Exception {
        // Mosaic and filter get bare intents with no extra at all; the others get an empty path.
        // Each editor must already be finishing when open returns.
        Intent[] empty = {CropActivity.intentFactory.createIntent(app, ""), RotateActivity.Companion.createIntent(app, ""),
                new Intent(app, MosaicActivity.class), DistortionActivity.intentFactory.createIntent(app, ""),
                new Intent(app, FilterActivity.class)};
        for (Intent intent : empty) {
            assertTrue(open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).isFinishing());
        }
        File notAPicture = folder.newFile("note.png");
        Files.write(notAPicture.toPath(), "not a picture".getBytes());
        Intent[] unreadable = {CropActivity.intentFactory.createIntent(app, notAPicture.getPath()),
                MosaicActivity.Companion.createIntent(app, notAPicture.getPath()), FilterActivity.Companion.createIntent(app, notAPicture.getPath())};
        for (Intent intent : unreadable) {
            // Cleared so that the latest toast comes from this editor alone.
            ShadowToast.reset();
            Activity editor = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            waitFor(editor::isFinishing);
            assertEquals("图片错误", ShadowToast.getTextOfLatestToast());
        }
        // The rotate screen stays open without a picture: its buttons turn nothing, and it closes unchanged.
        screens.destroy();
        RotateActivity rotate = open(RotateActivity.class, RotateActivity.Companion.createIntent(app, notAPicture.getPath()));
        rotate.findViewById(R.id.qib_rotate_right).performClick();
        rotate.findViewById(R.id.qib_rotate_flip_h).performClick();
        confirmFinishes(rotate, Activity.RESULT_CANCELED);
        // Nor does the distortion screen's confirm save anything before it has a picture.
        DistortionActivity distortion = open(DistortionActivity.class, DistortionActivity.intentFactory.createIntent(app, notAPicture.getPath()));
        idle();
        distortion.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void selectionMovesOnlyToAnotherRowOfTheList() {
        SelectableAdapter<String, BaseViewHolder> adapter = new SelectableAdapter<String, BaseViewHolder>(R.layout.item_filter, Arrays.asList("a", "b", "c")) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
            }
        };
        // Row 0 returns false, which the test takes as the current row, and row 3 is one past the
        // last of three rows.
        assertFalse(adapter.selectPosition(0));
        assertFalse(adapter.selectPosition(3));
        assertTrue(adapter.selectPosition(2));
        assertEquals("c", adapter.getSelectedItem());
        // A negative position clears the selection, so no item is selected.
        adapter.selectPosition(-1);
        assertNull(adapter.getSelectedItem());
    }
}
