/*
 * Home screen of the quiz. It shows a main menu and, after Play is pressed, a panel of four
 * difficulty buttons, swapping two TableLayouts in place instead of opening a new screen. onCreate
 * binds the views, wires the click handlers and may trigger the rating prompt, all reading one
 * SharedPreferences file named "conf". The ranking, stats and avatar buttons look up the stored
 * username on every click and send the user to RegisterLoginActivity when none is saved. Back
 * undoes the menu swap, and onStart/onStop report the activity's visible span to Google Analytics.
 */
package liya.footballquiz.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import liya.footballquiz.ActivityInheritance.BaseActivity;
import liya.footballquiz.R;
import liya.footballquiz.Utils.AppRater;
import liya.footballquiz.Utils.Utils;

public class MainActivity extends BaseActivity {

    /**
     * Meant to show one at a time: menuLayout at start, playLayout after Play is pressed, and
     * onBackPressed switches back.
     */
    private TableLayout menuLayout, playLayout;
    private Button playBtn, easyGameBtn, mediumGameBtn, hardGameBtn, insaneGameBtn, worldRankBtn, statsBtn,btnUsername;
    private Button btnAvatar;
    /**
     * Holds the rating flags ("dontshowagain", "launch_count") and the username stored under
     * Utils.USERNAME.
     */
    private SharedPreferences mPrefs;
    private TextView tvAppVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initActionBar(getString(R.string.app_name));

        ((FootballQuiz) getApplication()).getTracker();

        // RankActivity and StatsActivity open the same "conf" file in the same mode, so they see
        // the same stored values.
        mPrefs = getApplicationContext().getSharedPreferences("conf", getApplicationContext().MODE_PRIVATE);

        // The rating prompt is considered only while "dontshowagain" is false and "launch_count"
        // has reached 5. A count of 4 skips AppRater entirely, while 5 or more hands off to
        // AppRater.app_launched. Absent keys default to false and 0, so with no stored values
        // AppRater is not reached here.
        if (!mPrefs.getBoolean("dontshowagain", false)) {
            long launchCount = mPrefs.getLong("launch_count", 0);
            if (launchCount >= 5) {
                AppRater.app_launched(this);
            }
        }

        // bindViews must run first because bindAction attaches listeners to the buttons it looks
        // up, and the btnUsername check below uses one of them.
        bindViews();
        bindAction();

        // Only a missing username (null) makes the username button visible. The check runs once
        // per onCreate.
        String userpseudo = mPrefs.getString(Utils.USERNAME, null);
        if (userpseudo == null) {
            btnUsername.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up every widget and gives each button the shared bold typeface from Utils.fontBold. It
     * then shows the installed package's versionName in the version TextView.
     */
    private void bindViews() {
        playLayout = (TableLayout) findViewById(R.id.playLayout);
        menuLayout = (TableLayout) findViewById(R.id.menuLayout);

        playBtn = (Button) findViewById(R.id.btnPlay);
        playBtn.setTypeface(Utils.fontBold);

        easyGameBtn = (Button) findViewById(R.id.easyGameBtn);
        easyGameBtn.setTypeface(Utils.fontBold);

        mediumGameBtn = (Button) findViewById(R.id.mediumGameBtn);
        mediumGameBtn.setTypeface(Utils.fontBold);

        hardGameBtn = (Button) findViewById(R.id.hardGameBtn);
        hardGameBtn.setTypeface(Utils.fontBold);

        insaneGameBtn = (Button) findViewById(R.id.insaneGameBtn);
        insaneGameBtn.setTypeface(Utils.fontBold);

        worldRankBtn = (Button) findViewById(R.id.worldRank);
        worldRankBtn.setTypeface(Utils.fontBold);

        btnAvatar = (Button) findViewById(R.id.btnAvatar);
        btnAvatar.setTypeface(Utils.fontBold);

        statsBtn = (Button) findViewById(R.id.stats);
        statsBtn.setTypeface(Utils.fontBold);

        btnUsername = (Button) findViewById(R.id.btnUsername);
        btnUsername.setTypeface(Utils.fontBold);

        tvAppVersion = (TextView) findViewById(R.id.app_version);
        // Queries the app's own package with no extra flags. A NameNotFoundException is only
        // logged.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        tvAppVersion.setText(version);
    }


    /**
     * Attaches one click listener per button. The four game buttons start their difficulty
     * activity unconditionally. The account-bound buttons re-read the username at click time, so a
     * name saved after onCreate takes effect at once.
     */
    private void bindAction() {
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the menu and shows the difficulty panel on the same screen. INVISIBLE
                // keeps the hidden layout's space, unlike GONE.
                menuLayout.setVisibility(TableLayout.INVISIBLE);
                playLayout.setVisibility(TableLayout.VISIBLE);
            }
        });

        worldRankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registered users go to the world ranking with a push transition. Others are
                // routed to registration with a fade.
                String userpseudo = mPrefs.getString(Utils.USERNAME, null);
                if (userpseudo != null) {
                    Intent i = new Intent(MainActivity.this, RankActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_up_out);
                } else {
                    Intent i = new Intent(MainActivity.this, RegisterLoginActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        easyGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, GameEasyActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        mediumGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, GameMediumActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        hardGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, GameHardActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        insaneGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, GameInsaneActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        statsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same username gate as the ranking button, but the registration fallback
                // starts without a custom transition.
                String userpseudo = mPrefs.getString(Utils.USERNAME, null);
                if (userpseudo != null) {
                    Intent i = new Intent(MainActivity.this, StatsActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_up_out);
                } else {
                    Intent i = new Intent(MainActivity.this, RegisterLoginActivity.class);
                    startActivity(i);
                }

            }
        });

        btnAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userpseudo = mPrefs.getString(Utils.USERNAME, null);
                if (userpseudo != null) {
                    Intent i = new Intent(MainActivity.this, AvatarActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_up_out);
                } else {
                    Intent i = new Intent(MainActivity.this, RegisterLoginActivity.class);
                    startActivity(i);
                }

            }
        });

        btnUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while no username is stored. Once a name exists, clicks do nothing.
                String userpseudo = mPrefs.getString(Utils.USERNAME, null);
                if (userpseudo == null) {
                    Intent i = new Intent(MainActivity.this, RegisterLoginActivity.class);
                    startActivity(i);
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start is reported after super.onStart and stop before super.onStop, so the reported span
        // falls inside the visible part of the lifecycle.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

    @Override
    public void onBackPressed() {
        // While the difficulty panel is up, back restores the menu. The default back handling is
        // not invoked in this method.
        if (menuLayout.getVisibility() == TableLayout.INVISIBLE) {
            playLayout.setVisibility(TableLayout.INVISIBLE);
            menuLayout.setVisibility(TableLayout.VISIBLE);
        }
    }
}
