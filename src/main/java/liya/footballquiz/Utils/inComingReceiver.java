/*
 * Tracks incoming calls in Utils.PHONE_CALLING: each broadcast that carries extras sets the flag
 * true when its telephony state is ringing or equals 'incoming_number' ignoring case, and false
 * for any other state.
 */
package liya.footballquiz.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

public class inComingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
                // With no extras the flag keeps its previous value.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                        Log.i("MYTAG", bundle.toString());
                        String state = bundle.getString(TelephonyManager.EXTRA_STATE);
                        Log.i("MYTAG", "State: " + state);
                        if(state.equalsIgnoreCase("incoming_number") || state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)){
                                Utils.PHONE_CALLING = true;
                        }else{
                                Utils.PHONE_CALLING = false;
                        }

                }
        }

}
