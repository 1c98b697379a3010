/*
 * Registration screen where the user picks a country from a spinner and types a username. register
 * checks both inputs, then passes the name and the matching country code to UserHttp.register with
 * Utils.REGISTER_URL. The spinner labels and the country codes come from two string arrays that
 * are read at the same position.
 */
package liya.footballquiz.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import liya.footballquiz.ActivityInheritance.BaseActivity;
import liya.footballquiz.R;
import liya.footballquiz.Utils.Utils;
import liya.footballquiz.http.UserHttp;

public class RegisterLoginActivity extends BaseActivity {
    private Spinner countrySpinner;
    private Button registerBtn;
    private EditText registerUsername;
    private TextView tvBig, tvSmall;

    private SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resgister_login);

        ((FootballQuiz) getApplication()).getTracker();

        initActionBar(getString(R.string.username));

        countrySpinner = (Spinner) findViewById(R.id.countrySpinner);

        // Labels come from countries_array, while register reads the code at the same position in
        // countries_array_index. Both arrays must list countries in the same order and have the
        // same length.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.countries_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);

        tvBig = (TextView) findViewById(R.id.tvBig);
        tvSmall = (TextView) findViewById(R.id.tvSmall);
        registerUsername = (EditText) findViewById(R.id.etRegisterUsername);
        registerBtn = (Button) findViewById(R.id.registerBtn);

        tvBig.setTypeface(Utils.fontBold);
        tvSmall.setTypeface(Utils.fontBold);
        registerBtn.setTypeface(Utils.fontBold);

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                register();
            }
        });

    }


    private void register() {
        String pseudo = registerUsername.getText().toString();

        // The country is checked first, and a code of "0" counts as no selection. After that the
        // username must be non-empty and at least 6 characters: "abcdef" passes, "abcde" gets the
        // error. Both errors are shown on the username field.
        if (getResources().getStringArray(R.array.countries_array_index)[countrySpinner.getSelectedItemPosition()].equals("0")) {
            registerUsername.setError(getText(R.string.select_country));
        } else if (TextUtils.isEmpty(pseudo) || pseudo.length() < 6) {
            registerUsername.setError(getText(R.string.error_pass_length));
        } else {

            // Reads the same array and position as the check above, so the code sent is never "0".
            String coutryCode = getResources().getStringArray(R.array.countries_array_index)[countrySpinner.getSelectedItemPosition()];

            UserHttp userHttp = new UserHttp(this);
            userHttp.register(Utils.REGISTER_URL, pseudo, coutryCode);

        }
    }

    public void saveUsername() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start follows super.onStart and stop precedes super.onStop, as on the other
        // screens.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }
}
