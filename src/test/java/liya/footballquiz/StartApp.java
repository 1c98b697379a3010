/*
 * Starts the app the way a launcher tap would and reports what appears. The launch intent from the
 * package manager names the activity, which is built and brought up before the main looper runs
 * for a second. printTexts then walks the visible view tree for text. drawSurfaces paints each
 * animation surface into the picture, and the window itself is drawn over it afterwards.
 */
package liya.footballquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import liya.footballquiz.Animation.AnimationEngine;

/**
 * The start command (README), not part of the test run: starts the app from its manifest's
 * launcher activity, as a phone does (the application first), with the score server stand-in
 * running; prints the texts that the screen shows and writes a picture of it to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestSupport.startServer();
        TestSupport.registerSounds();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is known only at run time from the intent's component name, hence
        // the unchecked cast.
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // A second of main-looper time lets work posted during startup run before anything is
        // read.
        TestSupport.idle(1000);

        View window = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getSimpleName() + "; the screen shows:");
        printTexts(window);

        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // The host's compositor: each animated surface lies under the window, seen through it.
        drawSurfaces(window, canvas);
        // With its background left in place, the window would paint over the surfaces just drawn
        // beneath it.
        window.setBackground(null);
        window.draw(canvas);
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone hides its whole subtree, so its children are not
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void drawSurfaces(View view, Canvas canvas) {
        if (view instanceof AnimationEngine) {
            AnimationEngine engine = (AnimationEngine) view;
            // Each surface lives for one frame only: it is created, drawn once into its own
            // bitmap, then destroyed so that no animation thread is left running.
            engine.surfaceCreated(engine.getHolder());
            Bitmap surface = Bitmap.createBitmap(engine.getWidth(), engine.getHeight(), Bitmap.Config.ARGB_8888);
            engine.draw(new Canvas(surface));
            engine.surfaceDestroyed(engine.getHolder());
            int[] at = new int[2];
            // The surface bitmap is placed at the view's position in the window, matching where
            // the window draws its other views.
            engine.getLocationInWindow(at);
            canvas.drawBitmap(surface, at[0], at[1], null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }
}
