/*
 * Shows a list of coin packs and hands the picked row to the hosting BaseActivity. Row 0 opens the
 * free-coin panel and closes the dialog. Rows 1 to 5 set a product SKU and a coin amount on the
 * activity, then start its purchase flow.
 */
package liya.footballquiz.Dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import liya.footballquiz.ActivityInheritance.BaseActivity;
import liya.footballquiz.R;
import liya.footballquiz.adapters.CustomBuyCoinAdapter;

public class BuyCoinDialog extends DialogFragment {
    private BaseActivity activity = null;
    private ListView list;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; any other activity throws
        // ClassCastException here.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.modal_buy_coin, container);
        CustomBuyCoinAdapter adapter = new CustomBuyCoinAdapter(getActivity());

        list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(adapter);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // clear any previously selected product
                activity.setSku(null);
                // Positions map straight to rows of the adapter, so the SKU and coin count chosen
                // for each index must follow the order of the list it shows.
                if (position == 0) {
                    activity.showFreeCoinPanel();
                    dismiss();
                }
                else {
                    if (position == 1) {
                        activity.setSku("fq500coins");
                        activity.setPurchasedCoins(500);
                    }
                    if (position == 2) {
                        activity.setSku("fq1100coins");
                        activity.setPurchasedCoins(1100);
                    }
                    if (position == 3) {
                        activity.setSku("fq3300coins");
                        activity.setPurchasedCoins(3300);
                    }
                    if (position == 4) {
                        activity.setSku("fq6600coins");
                        activity.setPurchasedCoins(6600);
                    }
                    if (position == 5) {
                        activity.setSku("fq15000coins");
                        activity.setPurchasedCoins(15000);
                    }
                    // Runs for every position other than 0; for a position outside 1 to 5 the SKU
                    // stays null from the reset above. The dialog is not dismissed on this path.
                    activity.startPurchase();
                }
            }
        });
        return view;
    }
}
