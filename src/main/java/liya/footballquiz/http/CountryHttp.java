/*
 * Holds a context, a progress dialog the user cannot cancel, and the private "conf" preferences
 * shared with the other HTTP classes; it defines no request methods.
 */
package liya.footballquiz.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class CountryHttp {   
	private Context context;
	private ProgressDialog loading;
	private SharedPreferences mPrefs;
	
	public CountryHttp(Context context) {
		this.context = context;
        loading = new ProgressDialog(context);
        loading.setCancelable(false);
        mPrefs = context.getSharedPreferences("conf", Context.MODE_PRIVATE);
    }
}
