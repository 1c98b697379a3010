/*
 * Shows the current user's ranking for each difficulty. It uses the same layout, tab set and list
 * flow as the world leaderboard screen but requests data through UserHttp.getMyRanking. Tab
 * positions 0 to 3 map to easy, medium, hard and insane, and each selection clears userList, sets
 * the adapter's difficulty and requests that difficulty. addUserToList appends to the list behind
 * the adapter, hidePDialog closes the loading dialog, and getAdapter exposes the adapter to
 * outside callers.
 */
package liya.footballquiz.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;

import liya.footballquiz.Model.User;
import liya.footballquiz.R;
import liya.footballquiz.adapters.CustomListAdapter;
import liya.footballquiz.http.UserHttp;

public class StatsActivity extends ActionBarActivity implements ActionBar.TabListener {

    private ActionBar actionBar;
    private ListView listView;
    private CustomListAdapter adapter;
    /**
     * The adapter is built on this same list object, so it is emptied and refilled in place, never
     * reassigned.
     */
    private List<User> userList = new ArrayList<User>();
    private ProgressDialog pDialog;
    private SharedPreferences mPrefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Reuses the leaderboard layout, so the ListView is found under R.id.list as in
        // RankActivity.
        setContentView(R.layout.activity_rank);

        ((FootballQuiz) getApplication()).getTracker();

        mPrefs = getApplicationContext().getSharedPreferences("conf", getApplicationContext().MODE_PRIVATE);

        // Action bar tabs
        actionBar = getSupportActionBar();
        // Tabs go in at fixed positions 0 to 3 without being selected. The first request is made
        // directly in onCreate.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.Tab tabEasy = actionBar.newTab()
                .setText(R.string.easy_mode)
                .setTabListener(this);

        ActionBar.Tab tabMedium = actionBar.newTab()
                .setText(getText(R.string.normal_mode))
                .setTabListener(this);

        ActionBar.Tab tabHard = actionBar.newTab()
                .setText(getText(R.string.hard_mode))
                .setTabListener(this);

        ActionBar.Tab tabInsane = actionBar.newTab()
                .setText(getText(R.string.insane_mode))
                .setTabListener(this);

        actionBar.addTab(tabEasy, 0, false);
        actionBar.addTab(tabMedium, 1, false);
        actionBar.addTab(tabHard, 2, false);
        actionBar.addTab(tabInsane, 3, false);

        // The initial request is for "easy", matching the adapter's difficulty set below.
        UserHttp userHttp = new UserHttp(this);
        userHttp.getMyRanking("easy");

        listView = (ListView) findViewById(R.id.list);
        adapter = new CustomListAdapter(this, userList, this);
        adapter.setDifficulty("easy");
        listView.setAdapter(adapter);

        pDialog = new ProgressDialog(this);

        pDialog.setMessage("Loading...");
        pDialog.show();

    }

    /**
     * Only appends to the backing list and does not notify the adapter.
     */
    public void addUserToList(User user) {
        userList.add(user);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

    /**
     * Each selection opens a new dialog, empties the list, and sets the same difficulty on the
     * adapter and the request. For example, position 1 sends "medium". A position outside 0 to 3
     * would only clear the list.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        pDialog = new ProgressDialog(this);

        // Showing progress dialog before making http request
        pDialog.show();
        pDialog.setMessage("Loading...");
        userList.clear();

        if (tab.getPosition() == 0) {
            adapter.setDifficulty("easy");
            UserHttp userHttp = new UserHttp(this);
            userHttp.getMyRanking("easy");
        } else if (tab.getPosition() == 1) {
            adapter.setDifficulty("medium");
            UserHttp userHttp = new UserHttp(this);
            userHttp.getMyRanking("medium");
        } else if (tab.getPosition() == 2) {
            adapter.setDifficulty("hard");
            UserHttp userHttp = new UserHttp(this);
            userHttp.getMyRanking("hard");
        } else if (tab.getPosition() == 3) {
            adapter.setDifficulty("insane");
            UserHttp userHttp = new UserHttp(this);
            userHttp.getMyRanking("insane");
        }

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // probably ignore this event
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    /**
     * Safe to call more than once: after the first dismissal the field is null and later calls
     * skip.
     */
    public void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    public CustomListAdapter getAdapter() {
        return adapter;
    }

}
