/*
 * Registers and logs in users against the server with POST requests on the shared Volley queue,
 * showing a blocking progress dialog while each request runs. On a successful reply the listeners
 * store the decrypted username, hash, country and country label in the "conf" preferences, where
 * GameHttp later reads the username and hash, and then start MainActivity. register and login
 * share one failure listener, and their success listeners follow the same steps. The context
 * passed in must be a RegisterLoginActivity, because a success reply casts it to that type.
 */
package liya.footballquiz.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import liya.footballquiz.Activity.MainActivity;
import liya.footballquiz.Activity.RegisterLoginActivity;
import liya.footballquiz.R;
import liya.footballquiz.Utils.Utils;

import org.json.JSONObject;

/**
 * Class communicating with the server to register and log in users
 */
public class QuestionHttp {
	private Context context;
	/**
	 * Shown by register and login, and dismissed on every listener path: success, network failure
	 * or exception.
	 */
	private ProgressDialog loading;
	private SharedPreferences mPrefs;
	
	public QuestionHttp(Context context) {
	   this.context = context;
       loading = new ProgressDialog(context);
       loading.setCancelable(false);
       mPrefs = context.getSharedPreferences("conf", Context.MODE_PRIVATE);
       // Creates the shared queue and image loader if no instance has yet.
       MyVolley.init(context);
	}

	/**
 	* Send information for a new user to be registered
 	*/
	public void register(String url, String username, String password, String country){
		// The dialog is shown before the request is queued and stays up until a listener dismisses
		// it. The user cannot cancel it, so a reply or an error must arrive to close it.
		loading.setMessage("Registering");
    	loading.show();
    	
    	RequestQueue queue = MyVolley.getRequestQueue();
    	Map<String, String> params = new HashMap<String, String>();
    	
    	params.put("username", username);
    	params.put("password", password);
    	params.put("country", country);
    	
    	CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
    			registerSuccessListener(), registerFailureListener());
			
    	queue.add(jsObjRequest);
	}
	
    /**
     * On "error" only the decrypted message is toasted. On any other status the four identity
     * fields are decrypted and committed before the message is toasted.
     */
    private Response.Listener<JSONObject> registerSuccessListener() {
        return new Response.Listener<JSONObject>() {
         	@Override
            public void onResponse(JSONObject response) {
         		
         		try {
         			String status = Utils.encoder.decrypt(response.getString("status"));
         			String message = Utils.encoder.decrypt(response.getString("message"));
         			if(status.equals("error")){
 	            	 	Toast.makeText(context, message, Toast.LENGTH_LONG).show();		    
	            	}else{
	            		SharedPreferences.Editor editor = mPrefs.edit();
	            		editor.putString(Utils.USERNAME, Utils.encoder.decrypt(response.getString("username")));
	    				editor.putString(Utils.HASH, Utils.encoder.decrypt(response.getString("hash")));
	    				editor.putString(Utils.COUNTRY, Utils.encoder.decrypt(response.getString("country")));
	    				editor.putString(Utils.COUNTRY_LABEL, Utils.encoder.decrypt(response.getString("country_label")));
	    				editor.commit();
	    				Toast.makeText(context, message, Toast.LENGTH_LONG).show();				
	         		}
         			// The dialog is dismissed before any navigation. Only a status of exactly
         			// "success" opens MainActivity, so a status that is neither "error" nor
         			// "success" still saves the identity but stays on the current screen.
         			if (loading!=null)
	            		loading.dismiss();
		         	 if(status.equals("success")){	 
		         		// The cast needs the context to be a RegisterLoginActivity. Any other
		         		// context throws ClassCastException, which the catch below turns into the
		         		// internet error toast.
		         		RegisterLoginActivity activity = (RegisterLoginActivity) context;
		 	        	Intent intent = new Intent(activity, MainActivity.class);
		 	            context.startActivity(intent);
		         	} 
				} catch (Exception e) {
					// Missing keys, a failed decrypt or the cast above end here. The dialog is
					// closed, and a generic connection error is shown instead of the server
					// message.
					e.printStackTrace();
					if (loading!=null)
	            		loading.dismiss();
					Toast.makeText(context, context.getText(R.string.error_internet), Toast.LENGTH_LONG).show();
				}
            }
        };
       
    }
    
    /**
     * Shared by register and login: a network or HTTP error closes the dialog and shows the
     * internet error toast, without touching stored preferences.
     */
    private Response.ErrorListener registerFailureListener() {
       
    	return new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	            	if (loading!=null)
	            		loading.dismiss();
	            	error.printStackTrace();
	            	Toast.makeText(context, context.getText(R.string.error_internet), Toast.LENGTH_LONG).show();
	            }
	        };
    }
    
    /** 
     * Sends login information to the server to login a existing user
     */
    public void login(String url, String username, String password){
		// Same flow as register but without a country. The reply is handled by
		// loginSuccessListener and failures by the shared registerFailureListener.
		loading.setMessage("Logging");
    	loading.show();
    	
    	RequestQueue queue = MyVolley.getRequestQueue();
    	Map<String, String> params = new HashMap<String, String>();
    	
    	params.put("username", username);
    	params.put("password", password);
    	
    	CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, loginSuccessListener(), registerFailureListener());
			
    	queue.add(jsObjRequest);
	}
	
    /**
     * Mirrors registerSuccessListener, but its catch block shows the error toast without printing
     * the stack trace.
     */
    private Response.Listener<JSONObject> loginSuccessListener() {
        return new Response.Listener<JSONObject>() {
         	@Override
            public void onResponse(JSONObject response) {
         		try {
         			String status = Utils.encoder.decrypt(response.getString("status"));
         			String message = Utils.encoder.decrypt(response.getString("message"));
         			if(status.equals("error")){
         				Toast.makeText(context, message, Toast.LENGTH_LONG).show();		    
	            	}else{
	            		// The identity written here replaces any identity stored by an earlier
	            		// login or registration, so the next high score is posted under this user.
	            		SharedPreferences.Editor editor = mPrefs.edit();
	    				editor.putString(Utils.USERNAME, Utils.encoder.decrypt(response.getString("username")));
	    				editor.putString(Utils.HASH, Utils.encoder.decrypt(response.getString("hash")));
	    				editor.putString(Utils.COUNTRY, Utils.encoder.decrypt(response.getString("country")));
	    				editor.putString(Utils.COUNTRY_LABEL, Utils.encoder.decrypt(response.getString("country_label")));
	    				editor.commit();
	    				Toast.makeText(context, message, Toast.LENGTH_LONG).show();						
	         		}
	         	    if (loading!=null)
	            		loading.dismiss();
	            	
	            	if(status.equals("success")){
	            		RegisterLoginActivity activity = (RegisterLoginActivity) context;
			        	Intent intent = new Intent(activity, MainActivity.class);
			            context.startActivity(intent);
	            	}
				} catch (Exception e) {
					if (loading!=null)
	            		loading.dismiss();
					Toast.makeText(context, context.getText(R.string.error_internet), Toast.LENGTH_LONG).show();
				}
            }
        };
    }    
}
