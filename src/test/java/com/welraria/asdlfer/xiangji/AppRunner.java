/*
 * Launches the app as a user would, with the launcher intent and the activities it leads to,
 * inside one Robolectric run. Each screen's class is read from the intent that starts it.
 * Robolectric only records the activity that the first screen starts after the consent is agreed
 * to, so the runner builds that screen itself and lets its main-thread work run. It then walks the
 * visible view trees to standard output and draws the main screen's decor view into a PNG.
 */
package com.welraria.asdlfer.xiangji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric from its launcher as a user would: agrees to the consent, lands on
 * the main screen, prints what that screen shows and writes it to target/screenshot.png.
 * Not a test: README's start command runs it with `mvn -q test -Dtest=AppRunner`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume, so the consent dialog is already showing when this
        // returns.
        Activity start = Robolectric.buildActivity(screen(launch), launch).setup().get();
        // Preferences start empty in each Robolectric run, so the latest dialog is the consent. It
        // would be null if nothing had been shown.
        View consent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        print(consent, "");
        consent.findViewById(R.id.btn_agree).performClick();

        // The recorded intent is the only way to learn which screen comes next.
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(screen(next), next).setup().get();
        // Lets delayed posts and fragment work settle, so the printed tree and the screenshot show
        // the finished screen.
        TestSupport.idle();
        View screen = main.getWindow().getDecorView();
        System.out.println("\n" + main.getClass().getSimpleName() + ":");
        print(screen, "");
        // The decor view has been laid out by setup, so its width and height are non-zero.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("\nscreenshot: target/screenshot.png");
    }

    private static Class<? extends Activity> screen(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work here, since the class name comes from the intent's component.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** One line a shown view: its kind, its id and its text. */
    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof QMUIQQFaceView ? " \"" + ((QMUIQQFaceView) view).getText() + "\"" : "";
        // App resource ids lie above 0xFFFFFF. Ids from View.generateViewId and NO_ID (-1) do not,
        // so those views print without a name.
        String id = view.getId() > 0xFFFFFF ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
