/*
 * Runs Robolectric tests on the editors that put text, stickers, effects or a background over a
 * solid-colour picture from MediaSupport. Each test taps list rows through tap, picks colours
 * through pickRed in the shared colour picker dialog, and confirms through the top bar. It then
 * reads the saved file named in the result's "Image" extra. Most checks compare pixels with plain
 * blue: any other colour shows that the layer was merged. Confirming with nothing added, or
 * opening with a missing or unreadable picture, must finish the editor without an OK result.
 */
package com.welraria.asdlfer.xiangji.activity.edit;

import static com.welraria.asdlfer.xiangji.TestSupport.idle;
import static com.welraria.asdlfer.xiangji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welraria.asdlfer.xiangji.TestSupport;
import com.welraria.asdlfer.xiangji.MediaSupport;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.adapter.SelectableAdapter;
import com.welraria.asdlfer.xiangji.entity.ResMaterialModel;
import com.welraria.asdlfer.xiangji.view.ColorPickerDialog;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.e_2;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The editors that lay text, stickers, effects or a background over the picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerEditorsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /**
     * The activity class comes from the intent's component name, and the unchecked cast lets each
     * caller receive its own editor type.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return screens.open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * Scrolling first makes sure the row at position is bound, because
     * findViewHolderForAdapterPosition gives no holder for rows off screen; each idle flushes the
     * resulting layout or click work.
     */
    public static void tap(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Gives -1 when nothing in that list is selected, as the background test checks.
     */
    public static int selected(Activity activity, int listId) {
        return ((SelectableAdapter<?, ?>) ((RecyclerView) activity.findViewById(listId)).getAdapter()).getSelectedPosition();
    }

    private static void confirm(Activity activity) {
        // Only clicks; result does the waiting, and confirmWithNothingAddedClosesWithoutAResult
        // idles instead.
        activity.findViewById(R.id.top_bar_right_image).performClick();
    }

    /**
     * Waits for the editor to finish, demands RESULT_OK, then decodes the saved picture from the
     * path in the "Image" extra.
     */
    private static Bitmap result(Activity activity) throws InterruptedException {
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("Image"));
    }

    /** Picks red in the open colour picker, through its red bar, and confirms it. */
    public static void pickRed(FragmentActivity activity, String tag) {
        // The dialog fragment is looked up by the tag its editor used to show it. Its first seek
        // bar in depth-first order is the red one, and setting it to 255 makes the choice red.
        idle();
        AlertDialog dialog = (AlertDialog) ((ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        firstBar(dialog.getWindow().getDecorView()).setProgress(255);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Searches depth first, children before the view itself, and gives null when no seek bar lies
     * under view.
     */
    private static SeekBar firstBar(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar bar = firstBar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return view instanceof SeekBar ? (SeekBar) view : null;
    }

    /**
     * Stops at the first pixel that is not pure blue; an unchanged 400 by 300 picture checks all
     * 120000 pixels.
     */
    private static boolean changed(Bitmap picture) {
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (picture.getPixel(x, y) != Color.BLUE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void textStickersAreAddedEditedStyledAndSaved() throws Exception {
        TextActivity text = open(TextActivity.Companion.createIntent(app(), MediaSupport.picture(400, 300, Color.BLUE)));
        RecyclerView typefaces = text.findViewById(R.id.recycler_text_typeface);
        // The typeface list loads asynchronously and is expected to end with exactly two entries,
        // the default one first.
        waitFor(() -> typefaces.getAdapter() != null && typefaces.getAdapter().getItemCount() == 2);
        List<?> loaded = ((SelectableAdapter<?, ?>) typefaces.getAdapter()).getData();
        assertEquals(Typeface.DEFAULT, loaded.get(0));

        StickerView stickers = text.findViewById(R.id.sticker_view);
        text.findViewById(R.id.btn_text_add).performClick();
        e_2 sticker = (e_2) stickers.getCurrentSticker();
        assertEquals("双击编辑", sticker.B());
        assertEquals(255, sticker.A());

        EditText field = text.findViewById(R.id.et_content);
        // Pressing done with an empty field shows a prompt toast instead of changing the sticker.
        text.findViewById(R.id.btn_text_done).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        field.setText("你好");
        text.findViewById(R.id.btn_text_done).performClick();
        assertEquals("你好", sticker.B());

        tap(text, R.id.recycler_text_typeface, 1);
        assertEquals(loaded.get(1), sticker.E());
        text.findViewById(R.id.rb_text_color).performClick();
        // Colour row 2 is expected to be black, and row 0 opens the picker tagged TEXT_COLOR.
        tap(text, R.id.recycler_text_color, 2);
        assertEquals(Color.BLACK, sticker.C());
        tap(text, R.id.recycler_text_color, 0);
        pickRed(text, "TEXT_COLOR");
        assertEquals(Color.RED, sticker.C());
        SeekBar opacity = text.findViewById(R.id.sb_opacity);
        // Progress 100 is expected to give 155, that is 255 minus 100.
        opacity.setProgress(100);
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        assertEquals(155, sticker.A());

        // A touch at (1, 1), away from the sticker, clears the current sticker, so the next done
        // adds a new sticker and leaves the first with its text.
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(stickers.getCurrentSticker());
        field.setText("再见");
        text.findViewById(R.id.btn_text_done).performClick();
        assertEquals("再见", ((e_2) stickers.getCurrentSticker()).B());
        assertEquals("你好", sticker.B());

        confirm(text);
        Bitmap saved = result(text);
        assertEquals(400, saved.getWidth());
        // The blue picture must come back at full width with some non-blue pixel from the text.
        assertTrue(changed(saved));
    }

    @Test
    public void stickerCategoriesSwitchTheGridAndATapAddsTheSticker() throws Exception {
        StickerActivity sticker = open(StickerActivity.Launcher.createIntent(app(), MediaSupport.picture(400, 300, Color.BLUE)));
        RecyclerView grid = sticker.findViewById(R.id.recycler_sticker);
        waitFor(() -> grid.getAdapter() != null);
        // Category 1 is expected to fill the grid with 11 stickers, and category 5 to start with
        // its own icon.
        tap(sticker, R.id.recycler_sticker_type, 1);
        assertEquals(11, grid.getAdapter().getItemCount());
        tap(sticker, R.id.recycler_sticker_type, 5);
        assertEquals(R.mipmap.ic_sticker_s72, ((ResMaterialModel) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(0)).getSmallIcon());
        tap(sticker, R.id.recycler_sticker, 0);
        confirm(sticker);
        // Tapping the first sticker places it over the centre, so the centre pixel must no longer
        // be blue.
        assertNotEquals(Color.BLUE, result(sticker).getPixel(200, 150));
    }

    /** Taps an effect, hides it with the first entry, shows it again and confirms. */
    private void effectJob(Activity editor, int listId, int overlayId) throws Exception {
        ImageView overlay = editor.findViewById(overlayId);
        waitFor(() -> ((RecyclerView) editor.findViewById(listId)).getAdapter() != null);
        tap(editor, listId, 3);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        tap(editor, listId, 0);
        assertEquals(View.GONE, overlay.getVisibility());
        tap(editor, listId, 3);
        confirm(editor);
        Bitmap merged = result(editor);
        assertEquals(400, merged.getWidth());
        assertNotEquals(Color.BLUE, merged.getPixel(200, 150));
    }

    @Test
    public void lightEffectShowsOverThePictureAndIsMerged() throws Exception {
        effectJob(open(LightEffectActivity.Companion.createIntent(app(), MediaSupport.picture(400, 300, Color.BLUE))),
                R.id.recycler_edit_img, R.id.iv_light_effect);
    }

    @Test
    public void specialEffectShowsOverThePictureAndIsMerged() throws Exception {
        effectJob(open(SpecialEffectsActivity.Launcher.createIntent(app(), MediaSupport.picture(400, 300, Color.BLUE))),
                R.id.recyclerEditImg, R.id.ivSpecialEffect);
    }

    @Test
    public void confirmWithNothingAddedClosesWithoutAResult() throws Exception {
        String path = MediaSupport.picture(40, 30, Color.BLUE);
        // Each editor gets a small 40 by 30 picture and is confirmed untouched; idle lets the
        // finish happen before the checks.
        for (Activity editor : new Activity[]{
                open(TextActivity.Companion.createIntent(app(), path)),
                open(StickerActivity.Launcher.createIntent(app(), path)),
                open(LightEffectActivity.Companion.createIntent(app(), path)),
                open(SpecialEffectsActivity.Launcher.createIntent(app(), path))}) {
            confirm(editor);
            idle();
            assertTrue(editor.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        }
    }

    /** A background editor on a 3:4 picture, once the picture shows. */
    private BgActivity openBg() throws Exception {
        // A 300 by 400 picture, so the original-size option should give a 3:4 frame.
        BgActivity bg = open(BgActivity.Companion.createIntent(app(), MediaSupport.picture(300, 400, Color.BLUE)));
        waitFor(() -> ((ImageView) bg.findViewById(R.id.iv_img)).getDrawable() != null);
        return bg;
    }

    @Test
    public void bgSizesFitTheFrameInsideTheContainer() throws Exception {
        BgActivity bg = openBg();
        View frame = bg.findViewById(R.id.fl_edit_img_bg);
        View container = bg.findViewById(R.id.fl_edit_img);
        int[][] ratios = {{R.id.rb_bg_size11, 1, 1}, {R.id.rb_bg_size21, 2, 1}, {R.id.rb_bg_size32, 3, 2}, {R.id.rb_bg_size43, 4, 3}, {R.id.rb_bg_size_original, 3, 4}};
        // For each size, the frame must keep the ratio within 0.02, stay inside the container and
        // touch it on at least one side, which is the largest fit.
        for (int[] ratio : ratios) {
            bg.findViewById(ratio[0]).performClick();
            idle();
            assertEquals((float) ratio[1] / ratio[2], (float) frame.getWidth() / frame.getHeight(), 0.02f);
            assertTrue(frame.getWidth() <= container.getWidth() && frame.getHeight() <= container.getHeight());
            assertTrue(frame.getWidth() == container.getWidth() || frame.getHeight() == container.getHeight());
        }
    }

    @Test
    public void bgColoursAndImagesAreOneChoiceAndTheFrameIsReturned() throws Exception {
        BgActivity bg = openBg();
        ImageView back = bg.findViewById(R.id.iv_bg);
        FrameLayout frame = bg.findViewById(R.id.fl_edit_img_bg);
        // Colour row 3 is expected to be black and hides the background image; row 0 brings the
        // image back; row 1 opens the picker tagged BG_COLOR.
        tap(bg, R.id.recycler_bg_color, 3);
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(Color.BLACK, ((ColorDrawable) frame.getBackground()).getColor());
        tap(bg, R.id.recycler_bg_color, 0);
        assertEquals(View.VISIBLE, back.getVisibility());
        tap(bg, R.id.recycler_bg_color, 1);
        pickRed(bg, "BG_COLOR");
        assertEquals(Color.RED, ((ColorDrawable) frame.getBackground()).getColor());
        assertEquals(1, selected(bg, R.id.recycler_bg_color));

        bg.findViewById(R.id.rb_bg_img).performClick();
        tap(bg, R.id.recycler_bg_img, 2);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(2, selected(bg, R.id.recycler_bg_img));
        // Choosing a background image clears the colour selection, so colours and images hold a
        // single choice between them.
        assertEquals(-1, selected(bg, R.id.recycler_bg_color));

        // Image row 0 starts a content picker. Returning a file URI puts in an image that is not a
        // list row, so the image selection drops to -1.
        tap(bg, R.id.recycler_bg_img, 0);
        Intent pick = shadowOf(bg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(bg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(MediaSupport.picture(20, 20, Color.BLUE)))));
        assertEquals(-1, selected(bg, R.id.recycler_bg_img));

        confirm(bg);
        Bitmap saved = result(bg);
        // The saved picture is the frame at its on-screen size, not the original picture.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
    }

    @Test
    public void everyEditorClosesWithoutAReadablePicture() throws Exception {
        File broken = folder.newFile("broken.png");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        List<Function<String, Intent>> factories = Arrays.asList(
                path -> TextActivity.Companion.createIntent(app(), path),
                path -> StickerActivity.Launcher.createIntent(app(), path),
                path -> LightEffectActivity.Companion.createIntent(app(), path),
                path -> SpecialEffectsActivity.Launcher.createIntent(app(), path),
                path -> BgActivity.Companion.createIntent(app(), path));
        for (Function<String, Intent> factory : factories) {
            // Checks three cases for each editor: an empty path finishes at once, and so does an
            // intent with the "Image" extra removed. A three-byte file finishes only after loading
            // fails, with an error toast.
            assertTrue(open(factory.apply("")).isFinishing());
            Intent missing = factory.apply("");
            missing.removeExtra("Image");
            assertTrue(open(missing).isFinishing());
            ShadowToast.reset();
            Activity unreadable = open(factory.apply(broken.getPath()));
            waitFor(unreadable::isFinishing);
            assertEquals("图片错误", ShadowToast.getTextOfLatestToast());
        }
    }
}
