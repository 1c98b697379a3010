package liya.footballquiz;

import static liya.footballquiz.TestSupport.FRANCE;
import static liya.footballquiz.TestSupport.newName;
import static liya.footballquiz.TestSupport.register;
import static liya.footballquiz.TestSupport.registerScreen;
import static liya.footballquiz.TestSupport.registered;
import static liya.footballquiz.TestSupport.waitFor;
import static liya.footballquiz.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import liya.footballquiz.Activity.MainActivity;
import liya.footballquiz.Activity.RankActivity;
import liya.footballquiz.Activity.RegisterLoginActivity;
import liya.footballquiz.Activity.StatsActivity;
import liya.footballquiz.Model.Game;
import liya.footballquiz.Model.User;
import liya.footballquiz.Utils.Utils;
import liya.footballquiz.http.GameHttp;
import liya.footballquiz.http.QuestionHttp;
import liya.footballquiz.http.UserHttp;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    /**
     * The account is stored in the preference file "conf"; tests read the Utils keys from it and
     * clear it to look logged out.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        prefs = Robolectric.setupActivity(MainActivity.class).getSharedPreferences("conf", Context.MODE_PRIVATE);
    }

    @Test
    public void registerStoresTheAccountAndOpensTheMenu() throws Exception {
        RegisterLoginActivity screen = registerScreen();
        String name = newName();
        register(screen, name, FRANCE);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(name, prefs.getString(Utils.USERNAME, null));
        // The server's hash is expected to be 32 characters, and the spinner position FRANCE is
        // expected to give the code fr and the label France.
        assertEquals(32, prefs.getString(Utils.HASH, "").length());
        assertEquals("fr", prefs.getString(Utils.COUNTRY, null));
        assertEquals("France", prefs.getString(Utils.COUNTRY_LABEL, null));
    }

    @Test
    public void registerRefusals() throws Exception {
        RegisterLoginActivity screen = registerScreen();
        EditText username = (EditText) screen.findViewById(R.id.etRegisterUsername);
        // Position 0 of the country spinner counts as no country chosen, and the error is shown on
        // the username field.
        register(screen, newName(), 0);
        assertEquals(screen.getString(R.string.select_country), username.getError().toString());
        // The five-character name is refused with the length error, also shown on the username
        // field.
        register(screen, "short", FRANCE);
        assertEquals(screen.getString(R.string.error_pass_length), username.getError().toString());

        String registerUrl = Utils.REGISTER_URL;
        // Nothing listens at this port, so the request fails with the generic internet error
        // rather than a server message.
        Utils.REGISTER_URL = TestSupport.downServer();
        try {
            register(screen, newName(), FRANCE);
            waitForToast(screen.getString(R.string.error_internet));
        } finally {
            Utils.REGISTER_URL = registerUrl;
        }
        // After the failure no account is stored and no screen is opened.
        assertNull(prefs.getString(Utils.USERNAME, null));
        assertNull(shadowOf(screen).getNextStartedActivity());

        String taken = registered(prefs);
        // The registered name is kept but the preferences are cleared, so the same name is sent
        // again as a new player and the server's refusal text comes back as the toast.
        prefs.edit().clear().commit();
        register(screen, taken, FRANCE);
        waitForToast("The username " + taken + " is already taken");
        assertNull(prefs.getString(Utils.USERNAME, null));
    }

    /**
     * Rows arrive from another thread, so the list is polled, with the main looper idled between
     * checks, until the adapter has at least one row.
     */
    private ListView rankingList(ActionBarActivity screen) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void worldRankingAndMyStatsListTheServersRows() throws Exception {
        String name = registered(prefs);
        // The insane high score 999.5 is what the first ranking row must show later.
        prefs.edit().putFloat(Utils.HIGH_SCORE_INSANE, 999.5f).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        new UserHttp(main).uploadScore();
        waitForToast(main.getString(R.string.highscore_published));

        main.findViewById(R.id.worldRank).performClick();
        RankActivity rank = TestSupport.openStarted(main);
        ListView list = rankingList(rank);
        // After the tab at index 3 is selected, the wait goes on until its first row is this
        // player.
        rank.getSupportActionBar().getTabAt(3).select();
        waitFor(() -> list.getAdapter().getCount() > 0
                && name.equals(((User) list.getAdapter().getItem(0)).getUsername()));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) first.findViewById(R.id.rank)).getText().toString());
        assertEquals(name, ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The rating is shown with one decimal and the word for points, and the flag comes from
        // the stored country code.
        assertEquals("999.5 " + rank.getString(R.string.points), ((TextView) first.findViewById(R.id.rating)).getText().toString());
        assertEquals(R.drawable.img_fr, shadowOf(((android.widget.ImageView) first.findViewById(R.id.countryFlag)).getDrawable()).getCreatedFromResId());
        // The first row, the player's own, is highlighted. A following row, present only if other
        // players are ranked, keeps colour 0.
        assertEquals(Color.parseColor("#a29a292f"), ((ColorDrawable) first.getBackground()).getColor());
        if (list.getAdapter().getCount() > 1) {
            assertEquals(0, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
        }

        main.findViewById(R.id.stats).performClick();
        StatsActivity stats = TestSupport.openStarted(main);
        ListView own = rankingList(stats);
        // The own stats screen lists exactly one row, the player's.
        assertEquals(1, own.getAdapter().getCount());
        assertEquals(name, ((TextView) own.getAdapter().getView(0, null, own).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFailedRankingHidesItsLoadingDialog() throws Exception {
        registered(prefs);
        // The server does not know this hash, so it refuses with its own message.
        prefs.edit().putString(Utils.HASH, "0").commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.stats).performClick();
        TestSupport.openStarted(main);
        // This is the loading dialog shown while the stats load; it must be dismissed once the
        // error toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitForToast("Wrong username or hash");
        assertFalse(loading.isShowing());

        String rankUrl = Utils.WORLDRANK_URL;
        Utils.WORLDRANK_URL = TestSupport.downServer();
        try {
            main.findViewById(R.id.worldRank).performClick();
            TestSupport.openStarted(main);
            Dialog ranking = ShadowDialog.getLatestDialog();
            waitForToast(main.getString(R.string.error_internet));
            // A request that never reaches a server must hide its dialog too.
            assertFalse(ranking.isShowing());
        } finally {
            Utils.WORLDRANK_URL = rankUrl;
        }
    }

    @Test
    public void aDeviceWithoutAMobileRadioIsOnlineOnWifi() {
        Context context = Robolectric.setupActivity(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no mobile network entry at all, only a connected Wi-Fi network, and the check
        // must still report online.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isConnectedToInternet(context));
    }

    @Test
    public void aFailedScoreUploadStaysPending() throws Exception {
        registered(prefs);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String uploadUrl = Utils.UPDATE_SCORE_URL;
        // Port 0 lets the system pick a free port, and this server answers 200 with an HTML page
        // instead of JSON.
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notJson.createContext("/", exchange -> {
            byte[] page = "<html>maintenance</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        notJson.start();
        try {
            // The two failures are a port where nothing listens and a reply that is not JSON.
            for (String url : new String[]{TestSupport.downServer(), "http://127.0.0.1:" + notJson.getAddress().getPort() + "/foot.php"}) {
                // Each round starts with the flag false and no toasts, so a leftover from the
                // previous round cannot pass the checks.
                prefs.edit().putBoolean(Utils.NEED_UPLOAD_SCORE, false).commit();
                ShadowToast.reset();
                Utils.UPDATE_SCORE_URL = url;
                new UserHttp(main).uploadScore();
                waitForToast(main.getString(R.string.highscore_error));
                // Either failure must set the pending-upload flag.
                assertTrue(prefs.getBoolean(Utils.NEED_UPLOAD_SCORE, false));
            }
        } finally {
            Utils.UPDATE_SCORE_URL = uploadUrl;
            notJson.stop(0);
        }
        // a wrong hash is the server's error: its message, and the flag is left as it was
        prefs.edit().putString(Utils.HASH, "0").putBoolean(Utils.NEED_UPLOAD_SCORE, false).commit();
        new UserHttp(main).uploadScore();
        waitForToast("Wrong username or hash");
        assertFalse(prefs.getBoolean(Utils.NEED_UPLOAD_SCORE, true));
    }

    @Test
    public void loginRegisterAndHighScorePublishing() throws Exception {
        RegisterLoginActivity screen = registerScreen();
        String name = newName();
        // Registers straight through the HTTP helper with the code es, bypassing the form.
        new QuestionHttp(screen).register(Utils.REGISTER_URL, name, "secret1", "es");
        waitFor(() -> name.equals(prefs.getString(Utils.USERNAME, null)));
        assertEquals("Spain", prefs.getString(Utils.COUNTRY_LABEL, null));
        // The hash is kept to check that the later login restores the same one.
        String hash = prefs.getString(Utils.HASH, null);

        prefs.edit().clear().commit();
        new QuestionHttp(screen).login(Utils.LOGIN_URL, name, "wrong");
        waitForToast("Wrong username or password");
        assertNull(prefs.getString(Utils.USERNAME, null));
        new QuestionHttp(screen).login(Utils.LOGIN_URL, name, "secret1");
        waitFor(() -> hash.equals(prefs.getString(Utils.HASH, null)));

        // One question of the hard game is answered correctly.
        Game game = new Game(Utils.DIFFICULTY_HARD, screen);
        game.getQuestions().get(0).setAnsweredCorrectly(true);
        game.setGoodAnswers(1);
        // The flag asks for the upload and is expected to be cleared once the server accepts the
        // score, which the published toast confirms.
        prefs.edit().putBoolean(Utils.HAVE_TO_UPDATE_HIGHSCORE, true).commit();
        new GameHttp(screen).saveHighScore(game);
        // This is checked before any waiting, so the local high score is written during the
        // saveHighScore call itself; one right answer at hard is expected to give 4 points.
        assertEquals(4f, prefs.getFloat(Utils.HIGH_SCORE_HARD, 0), 0);
        waitFor(() -> !prefs.getBoolean(Utils.HAVE_TO_UPDATE_HIGHSCORE, true));
        assertEquals(screen.getString(R.string.highscore_published), ShadowToast.getTextOfLatestToast());

        // The stats screen is opened directly rather than from the menu, and its tab at index 2
        // must list the player with the 4.0 points just uploaded.
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
        stats.getSupportActionBar().getTabAt(2).select();
        ListView own = (ListView) stats.findViewById(R.id.list);
        waitFor(() -> own.getAdapter().getCount() > 0 && ((TextView) own.getAdapter().getView(0, null, own)
                .findViewById(R.id.rating)).getText().toString().equals("4.0 " + stats.getString(R.string.points)));
    }
}
