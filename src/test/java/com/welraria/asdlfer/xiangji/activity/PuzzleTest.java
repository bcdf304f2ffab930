/*
 * Walks the picture pickers and collage screens end to end under native graphics. Test pictures
 * are put in the media store and storage permission granted through MediaSupport. Then
 * PuzzleActivity, PickerMedia1Activity and PickerMediaActivity are driven by tapping RecyclerView
 * cells and the next button, and their started or result intents carry the chosen paths in tap
 * order. PuzzleSplicingActivity, PuzzleGridCropActivity and SplicingTemplateNextActivity are
 * opened with such intents and saved, and the album files are decoded to check their size and
 * colours. The permission tests deny access, press the prompt's button and answer the settings
 * request with code 1025 after granting.
 */
package com.welraria.asdlfer.xiangji.activity;

import static com.welraria.asdlfer.xiangji.MediaSupport.mediaStore;
import static com.welraria.asdlfer.xiangji.MediaSupport.pictures;
import static com.welraria.asdlfer.xiangji.TestSupport.idle;
import static com.welraria.asdlfer.xiangji.TestSupport.shownDialogText;
import static com.welraria.asdlfer.xiangji.TestSupport.texts;
import static com.welraria.asdlfer.xiangji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welraria.asdlfer.xiangji.TestSupport;
import com.welraria.asdlfer.xiangji.MediaSupport;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.entity.MediaModel;
import com.welraria.asdlfer.xiangji.util.ImageSaver;
import com.xiaopo.flying.puzzle.PuzzleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The puzzle picker, the long picture, the grid crop, the template puzzle and the media picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {

    /**
     * findViewHolderForAdapterPosition gives null for a position not laid out, so callers first
     * wait on the child count or scroll.
     */
    private static View cell(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps in the given order, which matters because chosen paths come back in tap order; idle
     * runs once after all taps.
     */
    private static void tap(RecyclerView list, int... positions) {
        for (int position : positions) {
            cell(list, position).performClick();
        }
        idle();
    }

    /** The prompt's button opens the app's settings, where the user grants and comes back. */
    private static void grantInSettings(Activity activity, View button, String... permissions) {
        button.performClick();
        // The button must start settings for a result with code 1025; settings gives no result, so
        // the return is RESULT_CANCELED and the screen has to check the permission again itself.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1025, settings.requestCode);
        MediaSupport.grant(permissions);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void pickerTakesNineForTheLongPictureAndOneForTheGridCrop() throws Exception {
        // Ten pictures, one more than the long picture accepts.
        String[] paths = pictures(10);
        mediaStore().put("images", paths);
        MediaSupport.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PuzzleActivity puzzle = Robolectric.setupActivity(PuzzleActivity.class);
        RecyclerView list = puzzle.findViewById(R.id.recyclerPuzzle);
        waitFor(() -> list.getChildCount() == 10);
        View next = puzzle.findViewById(R.id.top_bar_right_image);

        // Grid crop wants at least one picture, and tapping 0 then 1 leaves only 1 marked, so it
        // is a single choice.
        puzzle.findViewById(R.id.rb_puzzle_grid_crop).performClick();
        next.performClick();
        assertTrue(shownDialogText().contains("最少一张图片"));
        tap(list, 0, 1);
        assertTrue(!cell(list, 0).findViewById(R.id.iv_item).isShown() && cell(list, 1).findViewById(R.id.iv_item).isShown());

        // One picture is too few for the long picture; eight more taps make nine, and the tenth
        // tap is refused with the at-most-nine dialog.
        puzzle.findViewById(R.id.rb_puzzle_long).performClick();
        tap(list, 1);
        next.performClick();
        assertTrue(shownDialogText().contains("最少两张图片"));
        tap(list, 3, 0, 2, 4, 5, 6, 7, 8);
        cell(list, 9).performClick();
        assertTrue(shownDialogText().contains("最多9张图片"));
        next.performClick();
        Intent started = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(PuzzleSplicingActivity.class.getName(), started.getComponent().getClassName());
        // The started list follows tap order, with 1 first because it was tapped before the
        // others.
        assertEquals(Arrays.asList(paths[1], paths[3], paths[0], paths[2], paths[4], paths[5], paths[6], paths[7], paths[8]),
                started.getStringArrayListExtra("Image"));
        assertTrue(puzzle.isFinishing());

        // The puzzle screen is already finishing, but its views still respond, so grid-crop mode
        // is checked on the same screen.
        puzzle.findViewById(R.id.rb_puzzle_grid_crop).performClick();
        tap(list, 4);
        next.performClick();
        started = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(PuzzleGridCropActivity.class.getName(), started.getComponent().getClassName());
        // Grid crop gets one path as a plain string under "Image", not a list.
        assertEquals(paths[4], started.getStringExtra("Image"));
    }

    @Test
    public void withoutPermissionThePromptOpensTheSettingsAndTheReturnLoads() throws Exception {
        mediaStore().put("images", pictures(2));
        PuzzleActivity puzzle = Robolectric.setupActivity(PuzzleActivity.class);
        MediaSupport.deny(puzzle);
        ViewGroup prompt = puzzle.findViewById(R.id.loadingView);
        assertTrue(texts(prompt).contains("去授权"));
        // The prompt's third child is taken as its button.
        grantInSettings(puzzle, prompt.getChildAt(2), Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        RecyclerView list = puzzle.findViewById(R.id.recyclerPuzzle);
        // Once settings returns with the grant, the list loads both pictures and the prompt is
        // hidden.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return screens.open(screen, intent);
    }

    private PuzzleSplicingActivity splicing(String... paths) {
        // Paths go in as an ArrayList under "Image", matching what the puzzle picker starts.
        return open(PuzzleSplicingActivity.class, new Intent().putStringArrayListExtra("Image", new ArrayList<>(Arrays.asList(paths))));
    }

    @Test
    public void longPictureShowsBothWaysOnceAndSavesTheJoinedPicture() throws Exception {
        PuzzleSplicingActivity splicing = splicing(pictures(1)[0], MediaSupport.picture(20, 40, Color.BLUE));
        LinearLayout vertical = splicing.findViewById(R.id.llSplicingV);
        LinearLayout horizontal = splicing.findViewById(R.id.llSplicingH);
        // The vertical strip is built on open; the horizontal one fills on its first switch, and
        // svSplicing then hides.
        waitFor(() -> vertical.getChildCount() == 2);
        View first = vertical.getChildAt(0);
        splicing.findViewById(R.id.rb_splicing_h).performClick();
        waitFor(() -> horizontal.getChildCount() == 2);
        assertEquals(View.GONE, splicing.findViewById(R.id.svSplicing).getVisibility());
        splicing.findViewById(R.id.rb_splicing_v).performClick();
        splicing.findViewById(R.id.rb_splicing_h).performClick();
        idle();
        // Switching back and forth must not rebuild the vertical strip: its first child is the
        // same view object.
        assertSame(first, vertical.getChildAt(0));

        splicing.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(splicing::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        // The first picture's height, 30; the 20x40 picture scaled to it adds 15 to the 40 width.
        Bitmap saved = MediaSupport.albumPicture();
        assertEquals(55, saved.getWidth());
        assertEquals(30, saved.getHeight());
        // x=10 lies in the first red picture and x=50 in the scaled blue part, which covers 40 to
        // 55.
        assertTrue(Color.red(saved.getPixel(10, 15)) > 200 && Color.blue(saved.getPixel(50, 15)) > 200);
    }

    @Test
    public void longPictureOfNothingReadableFailsAndAnEmptyListCloses() throws Exception {
        // An unreadable path still yields one child, but saving it shows the error dialog and
        // keeps the screen open.
        PuzzleSplicingActivity splicing = splicing("/nowhere/picture.jpg");
        waitFor(() -> ((ViewGroup) splicing.findViewById(R.id.llSplicingV)).getChildCount() == 1);
        splicing.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(tip -> texts(tip.getWindow().getDecorView()).contains("图片错误，保存失败")));
        assertFalse(splicing.isFinishing());

        // With no paths at all the screen closes straight away.
        assertTrue(splicing().isFinishing());
    }

    @Test
    public void gridCropSavesRowsTimesColumnsPiecesOfTheWindow() throws Exception {
        // Quarters of 400x300: red and green above, blue and white below.
        Integer[] quarters = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        int[] pixels = new int[400 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // i%400/200 is the column half and i/400/150 the row half, doubled; for i =
            // 400*200+250 that gives 1+1*2 = 3, white.
            pixels[i] = quarters[i % 400 / 200 + i / 400 / 150 * 2];
        }
        Context app = RuntimeEnvironment.getApplication();
        // The source picture is written to the cache dir, and its path is what grid crop receives.
        String path = ImageSaver.saveBitmap(app, Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888), app.getCacheDir().getPath());
        PuzzleGridCropActivity crop = open(PuzzleGridCropActivity.class, new Intent().putExtra("Image", path));
        View view = crop.findViewById(R.id.gridCropView);
        // The crop view gets its width only after the picture is measured, so no button is pressed
        // before then.
        waitFor(() -> view.getLayoutParams().width > 0);
        idle();
        // Three row reductions, one addition, one column reduction and then the 2:1 ratio must
        // leave 2 rows and 2 columns, read from tvRow and tvColumn.
        for (int button : new int[]{R.id.btnReduceRow, R.id.btnReduceRow, R.id.btnReduceRow, R.id.btnAddRow, R.id.btnReduceColumn, R.id.rb_grid_crop21}) {
            crop.findViewById(button).performClick();
        }
        assertEquals("2|2|", texts(crop.findViewById(R.id.tvRow)) + texts(crop.findViewById(R.id.tvColumn)));

        crop.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(crop::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        // The 2:1 window is the middle 400x200 of the picture; each piece is one quarter's colour.
        Set<Integer> colours = new HashSet<>();
        for (File piece : MediaSupport.album()) {
            Bitmap bitmap = BitmapFactory.decodeFile(piece.getPath());
            assertEquals(200, bitmap.getWidth());
            assertEquals(100, bitmap.getHeight());
            int centre = bitmap.getPixel(100, 50);
            // Each channel is snapped to 0 or 255 by /128*255, so slight drift in a saved piece
            // maps back to a pure quarter colour; 250 becomes 255 and 3 becomes 0.
            colours.add(Color.rgb(Color.red(centre) / 128 * 255, Color.green(centre) / 128 * 255, Color.blue(centre) / 128 * 255));
        }
        // Four pieces of 200x100 tile a 400x200 window split 2 by 2.
        assertEquals(4, MediaSupport.album().length);
        assertEquals(new HashSet<>(Arrays.asList(quarters)), colours);
    }

    @Test
    public void gridCropClosesWithoutAPictureAndOnAnUnreadableOne() throws Exception {
        // An empty "Image" closes the screen at once, while an unreadable path closes it after an
        // error toast.
        assertTrue(open(PuzzleGridCropActivity.class, new Intent().putExtra("Image", "")).isFinishing());
        PuzzleGridCropActivity crop = open(PuzzleGridCropActivity.class, new Intent().putExtra("Image", "/nowhere/picture.jpg"));
        waitFor(crop::isFinishing);
        assertEquals("图片错误", ShadowToast.getTextOfLatestToast());
    }

    private static PickerMedia1Activity picker(Intent intent, String[] paths) throws Exception {
        mediaStore().put("images", paths);
        MediaSupport.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The picker is handed back only when every picture has a cell.
        PickerMedia1Activity picker = Robolectric.buildActivity(PickerMedia1Activity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_video);
        waitFor(() -> list.getChildCount() == paths.length);
        return picker;
    }

    @Test
    public void templatePuzzleSavesTheChosenPicturesInTheChosenLayout() throws Exception {
        SplicingTemplateActivity templates = Robolectric.buildActivity(SplicingTemplateActivity.class, new Intent().putExtra("type", 2)).setup().get();
        RecyclerView layouts = templates.findViewById(R.id.recycler_splicing_template);
        // Scrolling first makes position 9 laid out so that cell can find it.
        layouts.scrollToPosition(9);
        idle();
        // The template list shows one cell per layout from PuzzleUtils.
        assertEquals(PuzzleUtils.getAllPuzzleLayouts().size(), layouts.getAdapter().getItemCount());
        cell(layouts, 9).performClick();
        // With type 2, tapping layout 9 shows a toast asking for two photos and starts the picker
        // with mtype 0 and piece_size 2.
        assertEquals("请选择2张照片！", ShadowToast.getTextOfLatestToast());
        Intent pick = shadowOf(templates).getNextStartedActivity();
        assertEquals(PickerMedia1Activity.class.getName(), pick.getComponent().getClassName());
        assertEquals(0, pick.getIntExtra("mtype", -1));
        assertEquals(2, pick.getIntExtra("piece_size", -1));

        String[] paths = pictures(3);
        PickerMedia1Activity picker = picker(pick, paths);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_video);
        View next = picker.findViewById(R.id.qmui_dialog_edit_right_icon);
        // With none chosen the picker asks for photos, with one it asks for two, and with two it
        // starts the puzzle carrying the tapped paths in order and theme_id 9, the tapped layout's
        // position.
        next.performClick();
        assertTrue(shownDialogText().contains("请选择照片"));
        tap(list, 2);
        next.performClick();
        assertTrue(shownDialogText().contains("请选择2图片"));
        tap(list, 0);
        next.performClick();
        Intent puzzleIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(Arrays.asList(paths[2], paths[0]), puzzleIntent.getStringArrayListExtra("imgs"));
        assertEquals(9, puzzleIntent.getIntExtra("theme_id", -1));
        assertTrue(picker.isFinishing());

        // The puzzle screen is opened with the picker's own intent, and the test waits until the
        // top bar's save button exists.
        SplicingTemplateNextActivity puzzle = Robolectric.buildActivity(SplicingTemplateNextActivity.class, puzzleIntent).setup().get();
        waitFor(() -> puzzle.findViewById(R.id.top_bar_right_image) != null);
        puzzle.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(puzzle::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        // Two strips side by side: the first tapped picture (blue) left, the other (red) right.
        Bitmap saved = MediaSupport.albumPicture();
        // The saved picture is 1080 wide; (100,540) falls in the left strip and (980,540) in the
        // right.
        assertEquals(1080, saved.getWidth());
        assertTrue(Color.blue(saved.getPixel(100, 540)) > 200 && Color.red(saved.getPixel(980, 540)) > 200);
    }

    @Test
    public void singlePicturePickerTakesOneAndReturnsIt() throws Exception {
        String[] paths = pictures(2);
        PickerMedia1Activity picker = picker(new Intent(), paths);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_video);
        // Without piece_size the picker takes one picture, so two checked is refused; tapping 0
        // again unchecks it, leaving only 1.
        tap(list, 0, 1);
        picker.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertTrue(shownDialogText().contains("请选择1张图片"));
        tap(list, 0);
        picker.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        // A single pick is returned as the screen's result, with no other screen started.
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(paths[1]), shadowOf(picker).getResultIntent().getStringArrayListExtra("imgs"));
    }

    /** A screen of the app that takes the pictures the picker returns. */
    public static class Host extends ComponentActivity {
        /**
         * Filled by the picker's callback once the result comes back.
         */
        ArrayList<MediaModel> picked;
    }

    @Test
    public void mediaPickerAsksForPermissionAndReturnsTheCheckedPictures() throws Exception {
        String[] paths = pictures(3);
        // A video is in the store too, but a picture picker must list only the three images.
        mediaStore().put("images", paths).put("video", "/sdcard/clip.mp4");
        Host host = Robolectric.setupActivity(Host.class);
        // Asked for two pictures from a tap, once the screen shows.
        PickerMediaActivity.show(host, PickerMediaActivity.typePicture, 2, 2, list -> host.picked = list);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, request.intent).setup().get();
        // Access is denied after the picker opens, so its empty view shows the no-permission
        // message.
        MediaSupport.deny(picker);
        View empty = picker.findViewById(R.id.empty_picker_media);
        assertTrue(texts(empty).contains("未授予访问存储权限，无法访问本地图片！"));
        // This picker asks for read and write storage rather than the all-files permission.
        grantInSettings(picker, empty.findViewById(R.id.empty_view_button), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        waitFor(() -> list.getChildCount() == 3);

        View ok = picker.findViewById(R.id.top_bar_right_image);
        ok.performClick();
        // None chosen asks for pictures and one asks for at least two; tapping 0 and then 1 adds
        // only 0, because the result holds 2 then 0.
        assertTrue(shownDialogText().contains("请选择图片"));
        tap(list, 2);
        ok.performClick();
        assertTrue(shownDialogText().contains("最少2张图片"));
        tap(list, 0, 1);
        ok.performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to host, whose callback fills
        // picked.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, host.picked.size());
        assertEquals(Arrays.asList(paths[2], paths[0]), Arrays.asList(host.picked.get(0).getPath(), host.picked.get(1).getPath()));
    }
}
