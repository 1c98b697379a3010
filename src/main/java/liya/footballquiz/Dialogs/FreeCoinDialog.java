/*
 * Offers free coins for rating the app. The rate button opens the app's store page and, if that
 * succeeds, adds 140 coins to the shared balance once, recording the reward with a flag in the
 * "conf" preferences. Two seconds after any click it disables the button if the flag is set and
 * asks the host BaseActivity to refresh its action bar.
 */
package liya.footballquiz.Dialogs;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import liya.footballquiz.ActivityInheritance.BaseActivity;
import liya.footballquiz.R;

public class FreeCoinDialog extends DialogFragment {

    private BaseActivity activity = null;
    private Button btnRateUs, shareButton;
    private SharedPreferences mPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.modal_free_coin, container);

        // Same "conf" file and "session_coins" balance key that UnlockFeaturesDialog spends from.
        mPrefs = activity.getApplicationContext().getSharedPreferences("conf", Context.MODE_PRIVATE);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        btnRateUs = (Button) view.findViewById(R.id.btnRateUs);
        shareButton = (Button) view.findViewById(R.id.btnFacebook);


        // Once the reward has been granted, the button becomes a plain notice with no listener or
        // icon, so it cannot pay out twice.
        if (mPrefs.getBoolean("coins_rated_app", false)) {
            btnRateUs.setOnClickListener(null);
            btnRateUs.setText(getString(R.string.no_free_coins));
            btnRateUs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else {
            btnRateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor ed = mPrefs.edit();
                    try {
                        // Coins are credited only if startActivity returns normally; a balance of
                        // 60 becomes 200 and the flag is set. commit writes synchronously, so the
                        // delayed check below reads the new values.
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=liya.footballquiz")));
                        // tell the app he got the coins
                        ed.putInt("session_coins", mPrefs.getInt("session_coins", 0) + 140);
                        ed.putBoolean("coins_rated_app", true);
                        ed.commit();
                    } catch (ActivityNotFoundException e) {
                        // With no app to open the page, nothing is credited, but the finally block
                        // still posts the delayed refresh.
                        return;
                    } finally {
                        // Created on the click's UI thread, so the Runnable runs on that thread
                        // and may update the views.
                        Handler timedTask = new Handler();

                        timedTask.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mPrefs.getBoolean("coins_rated_app", false)) {
                                    btnRateUs.setOnClickListener(null);
                                    btnRateUs.setText(getString(R.string.no_free_coins));
                                    btnRateUs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                                activity.refreshActionBarViews();
                            }
                        }, 2000L);
                    }
                }
            });
        }

        return view;
    }

}
