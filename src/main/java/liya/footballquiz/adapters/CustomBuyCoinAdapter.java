/*
 * Feeds the buy-coins list from Utils.OFFERS, so initOffers must have run before the list asks for
 * its count. getView fills each custom_buy_coins_list row with the offer's coins and price in the
 * big_noodle_titling font, and turns position 0 into a green free-coins row.
 */
package liya.footballquiz.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import liya.footballquiz.Model.Offer;
import liya.footballquiz.R;
import liya.footballquiz.Utils.Utils;

public class CustomBuyCoinAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private final Typeface tf;

    public CustomBuyCoinAdapter(Activity activity) {
        this.activity = activity;
         // Loaded once per adapter rather than once per row.
         tf = Typeface.createFromAsset(activity.getAssets(), "fonts/big_noodle_titling.ttf");
    }

    @Override
    public int getCount() {
        return Utils.OFFERS.size();
    }

    @Override
    public Object getItem(int location) {
        return Utils.OFFERS.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, as offers carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Offer currentOffer = Utils.OFFERS.get(position);
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.custom_buy_coins_list, null);
        TextView lib =(TextView) convertView.findViewById(R.id.txtCoinsNumber);
        TextView price =(TextView) convertView.findViewById(R.id.txtPrice);
        ImageView img = (ImageView) convertView.findViewById(R.id.image);
        lib.setTypeface(tf);
        price.setTypeface(tf);
        lib.setText(String.valueOf(currentOffer.getCoins()));
        // String.valueOf on the double price gives, for example, '0.99 $' or '19.99 $'.
        price.setText(String.valueOf(currentOffer.getPrice()) + " $");

        // Position 0 overwrites the texts set just above: the label comes from the free_coins
        // string and the price is fixed at '0 $', whatever offer 0 holds.
        if(position == 0){
            lib.setText(R.string.free_coins);
            lib.setTextColor(Color.WHITE);
            price.setText("0 $");
            price.setTextColor(Color.WHITE);

            TableLayout table = (TableLayout) convertView.findViewById(R.id.row);
            table.setBackgroundColor(Color.parseColor("#5CA635"));

            img.setImageResource(R.drawable.coins);
        }else{
            // A recycled first row keeps its green background otherwise.
            convertView.findViewById(R.id.row).setBackgroundColor(Color.TRANSPARENT);
            img.setImageResource(R.drawable.coins);
        }
        return convertView;
    }

}
