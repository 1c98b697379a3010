package liya.footballquiz.Activity;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import liya.footballquiz.Utils.Utils;

/**
 * The application: keeps its context for Utils, and starts Utils (fonts, encoder, server
 * addresses) and the coin offers.
 */
public class FootballQuiz extends Application {

    private static Context context;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.initUtils();
        Utils.initOffers();
    }

    public static Context getAppContext() {
        return context;
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        }
        return tracker;
    }
}
