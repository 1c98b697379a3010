/*
 * Holds the app's shared static state: game-state and difficulty names, preference keys,
 * score-server URLs, fonts, background bitmaps, the coin offer list and a phone-call flag.
 * initUtils loads the fonts and, once per process, appends an encoder.encrypt result to each
 * action URL, so those URLs are only complete after it has run. The cloud and stadium bitmaps are
 * built lazily by their getters on first use. OFFERS stays null until initOffers fills it, and the
 * coin adapters read it.
 */
package liya.footballquiz.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Random;

import liya.footballquiz.Activity.FootballQuiz;
import liya.footballquiz.Model.Flag;
import liya.footballquiz.Model.Offer;
import liya.footballquiz.R;

public abstract class Utils {

        public final static String GAMEOVER = "gameover";
        public final static String PLAYING = "playing";
        public final static String PAUSED = "paused";
        public final static String RESUMEING = "resuming";

        /**
         * Difficulty names; CustomListAdapter.setDifficulty takes one of these and matches it with
         * equals to choose which highscore it shows.
         */
        public final static String DIFFICULTY_EASY = "easy";
        public final static String DIFFICULTY_MEDIUM = "medium";
        public final static String DIFFICULTY_HARD = "hard";
        public final static String DIFFICULTY_INSANE = "insane";

        //ADS
        public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";


        /**
         * Guards the one-time URL suffixing in initUtils; it is set before the appends, so no
         * later call appends again, even if an append threw.
         */
        public static boolean initialized = false;
        public static Encoder encoder;

        public static Typeface fontBold;
        public static boolean PAYEDGAME = false;
        /**
         * Both cloud bitmaps are set together by initClouds, which getCloud and getReverseCloud
         * call while their field is null.
         */
        public static Bitmap CLOUDS_IMG;
        public static Bitmap CLOUDS_REVERSE_IMG;
        public static Bitmap STADIUM_IMG;
        // The score server's address: the setting footballquiz.server, the real host by default.
        public static final String SERVER_URL = System.getProperty("footballquiz.server", "http://scores.example/");
        public static String AVATAR_IMG_URL = SERVER_URL + "img/avatars/";
        /**
         * Every action URL starts as the same base and gets its own suffix only when initUtils
         * appends the encoder result, so before that call they are all equal.
         */
        public static String REGISTER_URL = SERVER_URL + "foot.php?action=";
        public static String LOGIN_URL = SERVER_URL + "foot.php?action=";
        public static String HIGHSCORE_URL = SERVER_URL + "foot.php?action=";
        public static String PERSONAL_RANK_URL = SERVER_URL + "foot.php?action=";
        public static String WORLDRANK_URL = SERVER_URL + "foot.php?action=";
        public static String COUNTRYRANK_URL = SERVER_URL + "foot.php?action=";
        public static String AVATAR_URL = SERVER_URL + "foot.php?action=";
        public static String ALLCOUNTRYRANK_URL = SERVER_URL + "foot.php?action=";
        public static String MY_STATS_URL = SERVER_URL + "foot.php?action=";
        public static String UPDATE_SCORE_URL = SERVER_URL + "foot.php?action=";

        //SHARED PREFERENCES
        public final static String LOCAL_CONF = "conf";
        public final static String SESSION_COINS = "session_coins";
        public final static String SESSION_FIRST_TIME = "session_first_time";
        public static final String COINS_RATED_APP = "coins_rated_app";
        public static String HIGH_SCORE = "highscore";
        public static String HIGH_SCORE_EASY = "highscore_easy";
        public static String HIGH_SCORE_MEDIUM = "highscore_medium";
        public static String HIGH_SCORE_HARD = "highscore_hard";
        public static String HIGH_SCORE_INSANE = "highscore_insane";
        public static String COUNTRY = "country";
        public static String COUNTRY_LABEL = "country_label";
        public static String HASH = "hash";
        /**
         * Preference key for the stored player name; CustomListAdapter compares it with each row's
         * username to pick the highlighted row.
         */
        public static String USERNAME = "username";
        public static String HAVE_TO_UPDATE_HIGHSCORE = "have_to_update_highscore";
        public static String HAVE_TO_UPDATE_HIGHSCORE_DIFFICULTY = "have_to_update_highscore_diff";

        //FLAGS
        public static ArrayList<Flag> flags;

        //CONNECTIVITY
        public static final String NEED_UPLOAD_SCORE = "need_upload_score";

        //OFFERS
        public static ArrayList<Offer> OFFERS;

        //TELEPHONY MANAGER
        public static boolean PHONE_CALLING = false;

        //MYSTATS
        public static String NB_GAMES = "played_game";


        /**
         * Reads the two AlegreyaSans fonts from assets on every call, while the URL suffixes are
         * added only on the first. FootballQuiz.getAppContext must already return a context.
         */
        public static void initUtils(){
                fontBold = Typeface.createFromAsset(FootballQuiz.getAppContext().getAssets(), "fonts/AlegreyaSans-Bold.ttf");
                fontRegular = Typeface.createFromAsset(FootballQuiz.getAppContext().getAssets(), "fonts/AlegreyaSans-Regular.ttf");
                if(!initialized){



                        encoder = new Encoder();

                        initialized = true;
                        try {
                                // Each action name goes through encoder.encrypt and the result
                                // follows 'action=', so REGISTER_URL becomes SERVER_URL +
                                // 'foot.php?action=' + encrypt('register').
                                REGISTER_URL += encoder.encrypt("register");
                                LOGIN_URL += encoder.encrypt("login");
                                HIGHSCORE_URL += encoder.encrypt("highscore");
                                WORLDRANK_URL += encoder.encrypt("worldrank");
                                COUNTRYRANK_URL += encoder.encrypt("countryrank");
                                ALLCOUNTRYRANK_URL += encoder.encrypt("allcountries");
                                PERSONAL_RANK_URL += encoder.encrypt("personalRank");
                                MY_STATS_URL += encoder.encrypt("mystats");
                                AVATAR_URL += encoder.encrypt("avatar");
                                UPDATE_SCORE_URL += encoder.encrypt("updateallhighscores");


                        } catch (Exception e) {
                        // A failure is only printed; URLs not yet reached keep the bare base, and
                        // since initialized is already true no later call retries.
                        e.printStackTrace();
                }
                }
        }

        /**
         * Decodes the clouds drawable and builds a mirrored copy: setScale(-1, 1) flips x, and
         * createBitmap with filtering applies it over the full image.
         */
        public static void initClouds(){
                Utils.CLOUDS_IMG = BitmapFactory.decodeResource(FootballQuiz.getAppContext().getResources(),R.drawable.clouds);
                Matrix matrix = new Matrix();
                matrix.setScale(-1, 1);
                Utils.CLOUDS_REVERSE_IMG = Bitmap.createBitmap(CLOUDS_IMG, 0, 0, CLOUDS_IMG.getWidth(), CLOUDS_IMG.getHeight(), matrix, true);
        }

        /**
         * inScaled false decodes the stadium at its native pixel size with no density scaling; the
         * image is then enlarged only when narrower than the screen.
         */
        public static void initStadium(){
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                STADIUM_IMG = BitmapFactory.decodeResource(FootballQuiz.getAppContext().getResources(),R.drawable.stadium, options);
                DisplayMetrics metrics = FootballQuiz.getAppContext().getResources().getDisplayMetrics();
                final int widthScreen = metrics.widthPixels;
                // scaleBitmap fits the image into a square of the screen width: a 720x400 image on
                // a 1080-pixel screen gives ratio min(1.5, 2.7) = 1.5 and 1080x600.
                if(Utils.STADIUM_IMG.getWidth() < widthScreen)
                        Utils.STADIUM_IMG = Utils.scaleBitmap(Utils.STADIUM_IMG, widthScreen, true);
        }

        public static Bitmap getStadium(){
                if(Utils.STADIUM_IMG == null)
                        initStadium();
                return STADIUM_IMG;
        }

        public static Bitmap getCloud()
        {
                if(Utils.CLOUDS_IMG == null)
                        initClouds();
                return CLOUDS_IMG;
        }

        public static Bitmap getReverseCloud()
        {
                if(Utils.CLOUDS_REVERSE_IMG == null)
                        initClouds();
                return CLOUDS_REVERSE_IMG;
        }

        /**
         * Set alongside fontBold in initUtils and null until that runs.
         */
        public static Typeface fontRegular;
        /**
         * Returns a value from min inclusive to max exclusive: getRandomInt(3, 7) calls
         * nextInt(4), giving 0..3, then adds 3 for 3..6. max must exceed min, as nextInt throws
         * IllegalArgumentException for a bound of zero or less.
         */
        public static int getRandomInt(int min, int max){
                Random r = new Random();
                return r.nextInt(max - min) + min;
        }

        /**
         * One ratio is used for both sides, the smaller of maxImageSize over width and over
         * height, so the aspect ratio is kept and the larger side ends at maxImageSize; it shrinks
         * as well as enlarges.
         */
        public static Bitmap scaleBitmap(Bitmap realImage, float maxImageSize,
                                         boolean filter) {
                float ratio = Math.min(maxImageSize / realImage.getWidth(),
                        maxImageSize / realImage.getHeight());
                int width = Math.round(ratio * realImage.getWidth());
                int height = Math.round(ratio * realImage.getHeight());

                return Bitmap.createScaledBitmap(realImage, width,
                        height, filter);
        }

        /**
         * Rebuilds OFFERS with six entries for indexes 0 to 5, each a fresh Offer added in index
         * order; index 0 has zero coins and price and is drawn by the coin adapters as the free
         * row.
         */
        public static void initOffers(){
                Utils.OFFERS = new ArrayList<Offer>();
                Offer offer = new Offer();
                for(int i = 0; i<=5; i++){
                        offer = new Offer();
                        if(i == 0){
                                offer.setCoins(0);
                                offer.setPrice(0);
                        }else if(i == 1){
                                offer.setCoins(500);
                                offer.setPrice(0.99);
                        }else if(i == 2){
                                offer.setCoins(1100);
                                offer.setPrice(1.99);
                        }else if(i == 3){
                                offer.setCoins(3300);
                                offer.setPrice(4.99);
                        }else if(i == 4){
                                offer.setCoins(6600);
                                offer.setPrice(9.99);
                        }else if(i == 5){
                                offer.setCoins(15000);
                                offer.setPrice(19.99);
                        }
                                OFFERS.add(offer);
                }
        }

        /**
         * True when either the mobile or the wifi network reports CONNECTED; other network types
         * are not looked at.
         */
        public static boolean isConnectedToInternet(Context context){
                boolean connected = false;
                ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A device without a mobile radio or wifi has no network info of that type.
                NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // connected if the mobile or wifi network is connected
                if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
                        connected = true;
                }
                else if (mobile != null && wifi != null &&
                        mobile.getState() !=NetworkInfo.State.DISCONNECTED
                                &&  wifi.getState() ==NetworkInfo.State.DISCONNECTED ){

                }
                return connected;
        }
}
