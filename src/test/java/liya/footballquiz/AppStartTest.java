/*
 * Checks the main menu's startup state and the animated stadium background behind it. The first
 * test reads the menu, opens and closes the play picker, then seeds the shared preferences and
 * starts a new activity to see them take effect. The second test calls the background view's
 * surface callbacks by hand and samples pixels of frames drawn into a bitmap.
 */
package liya.footballquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import liya.footballquiz.Activity.MainActivity;
import liya.footballquiz.Animation.AnimationEngine;
import liya.footballquiz.Animation.AnimationThread;

/**
 * Native graphics mode makes drawing paint real pixels, which the pixel checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void menuShowsAndPlayOpensThePicker() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnUsername).getVisibility());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        // The action bar's custom view shows the session coins, which read 0 with empty
        // preferences.
        assertEquals("0", ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString());
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playLayout).getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuLayout).getVisibility());

        // This is the same preference file the activity reads, so the new activity must hide the
        // register button once a username is stored.
        activity.getSharedPreferences("conf", 0).edit().putString("username", "someone").putInt("session_coins", 42).commit();
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.btnUsername).getVisibility());
        assertEquals("42", ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString());
    }

    @Test
    public void theStadiumBackgroundIsAnimated() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AnimationEngine engine = (AnimationEngine) ((ViewGroup) activity.findViewById(R.id.menuLayout).getParent()).getChildAt(0);
        // the host's part: the surface appears
        engine.surfaceCreated(engine.getHolder());
        // surfaceCreated must have started the animation thread by the time it returns.
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof AnimationThread));

        Bitmap frame = Bitmap.createBitmap(engine.getWidth(), engine.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        engine.draw(canvas);
        assertEquals(Color.parseColor("#189fb5"), frame.getPixel(engine.getWidth() - 1, 100));
        assertEquals(Color.rgb(90, 90, 100), frame.getPixel(5, engine.getHeight() - 5));
        assertEquals(Color.rgb(250, 250, 250), frame.getPixel(15, 32));
        // the clouds scroll by a pixel a frame
        for (int i = 0; i < 10; i++) {
            engine.draw(canvas);
        }
        // Ten more frames move the clouds ten pixels, so (15, 32), near-white before, now shows
        // the right edge's colour.
        assertEquals(Color.parseColor("#189fb5"), frame.getPixel(15, 32));

        engine.surfaceDestroyed(engine.getHolder());
        // This is checked at once, so surfaceDestroyed must end the thread before returning.
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof AnimationThread));
    }
}
