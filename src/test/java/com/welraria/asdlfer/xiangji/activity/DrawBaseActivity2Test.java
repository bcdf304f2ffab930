/*
 * Exercises the drawing screen on a 400x200 red picture passed as "camera_path", with "type"
 * choosing the starting pen. open drives the lifecycle by hand so one tool click lands right after
 * create, then waits until scrawlTools is set. Strokes are dispatched to the dbv board as down,
 * move and up events, and results are read from the scrawlTools bitmap. The checks cover the
 * fitted bitmap's aspect, marker and crayon dab shapes, the eraser bringing back red, a green
 * stamp, and saving a .jpg into the album.
 */
package com.welraria.asdlfer.xiangji.activity;

import static com.welraria.asdlfer.xiangji.TestSupport.idle;
import static com.welraria.asdlfer.xiangji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.welraria.asdlfer.xiangji.MediaSupport;
import com.welraria.asdlfer.xiangji.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The drawing screen: pens, eraser and stamps on the picture, then saving it to the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawBaseActivity2Test {
    /**
     * The opaque colour that marker and crayon strokes leave, compared exactly against single
     * pixels.
     */
    private static final int PEN = 0xffadb8bd;

    private DrawBaseActivity2 open(int type) throws Exception {
        String path = MediaSupport.picture(400, 200, Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawBaseActivity2.class)
                .putExtra("camera_path", path).putExtra("type", type);
        ActivityController<DrawBaseActivity2> screen = Robolectric.buildActivity(DrawBaseActivity2.class, intent).create();
        // A tool tapped before the board is measured is ignored.
        screen.get().onViewClick(screen.get().findViewById(R.id.eraser));
        // The rest of the lifecycle runs only after that early click; scrawlTools is set some time
        // later, so the test waits for it before drawing.
        DrawBaseActivity2 activity = screen.start().postCreate(null).resume().visible().get();
        waitFor(() -> activity.scrawlTools != null);
        idle();
        return activity;
    }

    private static void stroke(DrawBaseActivity2 activity, float fromX, float toX, float y) {
        View board = activity.findViewById(R.id.dbv);
        // Three events 10 ms apart on one row: down at fromX, move and up at toX; with fromX equal
        // to toX the stroke is a single dab.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static int pixel(DrawBaseActivity2 activity, int x, int y) {
        return activity.scrawlTools.getBitmap().getPixel(x, y);
    }

    @Test
    public void toolsDrawEraseAndStampThenSaveToTheAlbum() throws Exception {
        DrawBaseActivity2 activity = open(3);
        Bitmap fitted = activity.scrawlTools.getBitmap();
        View drawLayout = activity.findViewById(R.id.drawLayout);
        // The float overload with a tolerance of one width checks width*200 against height*400, so
        // the bitmap keeps the picture's 2:1 shape; a fitted 800x400 bitmap gives 160000 on both
        // sides.
        assertEquals(fitted.getWidth() * 200, fitted.getHeight() * 400, fitted.getWidth());
        // Fitting means one side fills drawLayout exactly, while the other may fall short.
        assertTrue(fitted.getWidth() == drawLayout.getWidth() || fitted.getHeight() == drawLayout.getHeight());

        // Type 3 is the marker: its square dab colours the corners around the stroke too.
        stroke(activity, 40, 80, 40);
        assertEquals(PEN, pixel(activity, 60, 40));
        assertEquals(PEN, pixel(activity, 40 - 11, 40 - 11));

        // The eraser retraces the same stroke, and the red picture under it must come back at
        // (60,40).
        activity.findViewById(R.id.eraser).performClick();
        idle();
        stroke(activity, 40, 80, 40);
        assertEquals(Color.RED, pixel(activity, 60, 40));

        activity.findViewById(R.id.stamp).performClick();
        idle();
        // A stamp tap with no movement at (100,60) must leave green at that exact point.
        stroke(activity, 100, 100, 60);
        assertEquals(0xff00ff00, pixel(activity, 100, 60));

        // Saving shows the toast and finishes the screen, and the album's first entry must be a
        // .jpg.
        activity.findViewById(R.id.ib_save).performClick();
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(MediaSupport.album()[0].getName().endsWith(".jpg"));
    }

    @Test
    public void crayonIsRoundAndBackCloses() throws Exception {
        DrawBaseActivity2 activity = open(4);
        // A dab at one point: the centre takes the pen while the point 11 pixels off on the
        // diagonal stays red, the opposite of the marker's square dab.
        stroke(activity, 40, 40, 40);
        assertEquals(PEN, pixel(activity, 40, 40));
        assertEquals(Color.RED, pixel(activity, 40 - 11, 40 - 11));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
