package liya.footballquiz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import liya.footballquiz.Activity.MainActivity;
import liya.footballquiz.Activity.RegisterLoginActivity;
import liya.footballquiz.Utils.Utils;
import scoreserver.ScoreServer;

/** The host's part for the tests: sounds, the score server stand-in, time and waiting. */
public final class TestSupport {

    public static final int FRANCE = 4;
    private static int players = 0;

    private TestSupport() {
    }

    /**
     * A phone plays the raw sounds; Robolectric needs to be told what they are. They are given a
     * minute, so that the looping alarm does not loop within a test: the shadow's loops pile up.
     */
    public static void registerSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    public static void startServer() throws Exception {
        ScoreServer.start(Utils.SERVER_URL);
    }

    /** An address on this machine where nothing listens: the server is down. */
    public static String downServer() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/foot.php?action=";
        }
    }

    /** Lets the main looper run for that much time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for answers from another thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static String newName() {
        return "player" + System.nanoTime() % 100000 + "_" + ++players;
    }

    /** The register screen, as the menu's register button opens it. */
    public static RegisterLoginActivity registerScreen() throws ClassNotFoundException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnUsername).performClick();
        return openStarted(main);
    }

    public static void register(RegisterLoginActivity screen, String name, int country) {
        ((EditText) screen.findViewById(R.id.etRegisterUsername)).setText(name);
        ((Spinner) screen.findViewById(R.id.countrySpinner)).setSelection(country);
        screen.findViewById(R.id.registerBtn).performClick();
    }

    /** Registers a new player on the server stand-in through the register screen. */
    public static String registered(SharedPreferences prefs) throws Exception {
        String name = newName();
        register(registerScreen(), name, FRANCE);
        waitFor(() -> prefs.getString(Utils.HASH, null) != null);
        return name;
    }

    public static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the activity that the given one started last, as the phone would. */
    public static <T extends Activity> T openStarted(Activity from) throws ClassNotFoundException {
        return TestSupport.<T>started(from).get();
    }

    /** The same, under a controller that can pause and resume it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> started(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
