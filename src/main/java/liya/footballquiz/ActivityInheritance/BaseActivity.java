/*
 * Gives screens an action bar with a title and a coin counter read from the shared preferences,
 * opens the buy and free coin dialogs, and credits a bought pack. initActionBar must run before
 * refreshActionBarViews, because it creates the counter view. setSku and setPurchasedCoins must be
 * called before startPurchase, which reads both fields and, only when Store.purchase returns true,
 * adds the coins to the stored balance and redraws the counter.
 */
package liya.footballquiz.ActivityInheritance;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.Store;

import liya.footballquiz.Dialogs.BuyCoinDialog;
import liya.footballquiz.Dialogs.FreeCoinDialog;
import liya.footballquiz.R;
import liya.footballquiz.Utils.Utils;

/**
 * Screens with the action bar: its title and the coin balance ("session_coins" in "conf"), the
 * coin panels and the purchase of a coin pack.
 */
public class BaseActivity extends ActionBarActivity {

    /**
     * Null until initActionBar runs, so refreshActionBarViews and startPurchase need that call
     * first.
     */
    private TextView tvCoins;
    private String sku;
    private int purchasedCoins;

    protected void initActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        tvCoins = new TextView(this);
        tvCoins.setTypeface(Utils.fontBold);
        tvCoins.setTextColor(Color.WHITE);
        tvCoins.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coins, 0, 0, 0);
        // The counter is pinned to the end of the bar and centred vertically, so it sits opposite
        // the title.
        actionBar.setCustomView(tvCoins, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayShowCustomEnabled(true);
        refreshActionBarViews();
    }

    public void refreshActionBarViews() {
        // The balance is read again on every refresh, so a change written by another screen or
        // dialog shows the next time; a missing key reads as 0.
        tvCoins.setText(String.valueOf(getSharedPreferences(Utils.LOCAL_CONF, Context.MODE_PRIVATE)
                .getInt(Utils.SESSION_COINS, 0)));
    }

    public void showBuyCoinPanel() {
        new BuyCoinDialog().show(getFragmentManager(), "BuyCoinDialog");
    }

    public void showFreeCoinPanel() {
        new FreeCoinDialog().show(getFragmentManager(), "FreeCoinDialog");
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPurchasedCoins(int purchasedCoins) {
        this.purchasedCoins = purchasedCoins;
    }

    /**
     * Buys the chosen pack from the store; its coins are added only once the store says it is
     * paid.
     */
    public void startPurchase() {
        if (Store.purchase(this, sku)) {
            SharedPreferences prefs = getSharedPreferences(Utils.LOCAL_CONF, Context.MODE_PRIVATE);
            // Read, add and write back with commit, which writes synchronously before the counter
            // is redrawn; for example, a balance of 10 and a pack of 1100 give 1110, as the shop
            // test expects.
            prefs.edit().putInt(Utils.SESSION_COINS, prefs.getInt(Utils.SESSION_COINS, 0) + purchasedCoins).commit();
            refreshActionBarViews();
        } else {
            Toast.makeText(this, getString(R.string.purchase_failed), Toast.LENGTH_LONG).show();
        }
    }
}
