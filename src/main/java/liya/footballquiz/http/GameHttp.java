/*
 * Stores a finished game's score as the local high score for its difficulty, then posts it to the
 * high-score server through the shared Volley queue. The request carries the username and hash
 * that the login or registration listeners saved in the "conf" preferences. The response listeners
 * record in HAVE_TO_UPDATE_HIGHSCORE whether publishing failed, leaving a flag that other code can
 * read, and they show a toast with the outcome.
 */
package liya.footballquiz.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import liya.footballquiz.Model.Game;
import liya.footballquiz.R;
import liya.footballquiz.Utils.Utils;

import org.json.JSONObject;

/**
 * Class communicating with the server to publish high scores
 */
public class GameHttp {
	private Context context;
	private ProgressDialog loading;
	private SharedPreferences mPrefs;
	
	public GameHttp(Context context) {
		this.context = context;
        loading = new ProgressDialog(context);
        loading.setCancelable(false);
        // Must run before saveHighScore calls getRequestQueue, which throws if no queue exists.
        // The first construction creates the shared queue and image loader; later ones keep them.
        MyVolley.init(context);
        mPrefs = context.getSharedPreferences("conf", Context.MODE_PRIVATE);
    }

	/**
	 * Saves the highscore locally and publishes it on the server
	 * @param game
	 */
    public void saveHighScore(Game game){
    	
    	// The value written is the current score as it is, with no comparison against the stored
    	// one. An unknown difficulty writes no score, though commit still runs.
    	SharedPreferences.Editor editor = mPrefs.edit();
    	
	 	if("easy".equals(game.getDifficuty())){
			editor.putFloat(Utils.HIGH_SCORE_EASY, game.getCurrentScore());
		}else if("medium".equals(game.getDifficuty())){
			editor.putFloat(Utils.HIGH_SCORE_MEDIUM, game.getCurrentScore());
		}else if("hard".equals(game.getDifficuty())){
			editor.putFloat(Utils.HIGH_SCORE_HARD,game.getCurrentScore());
		}else if("insane".equals(game.getDifficuty())){
			editor.putFloat(Utils.HIGH_SCORE_INSANE, game.getCurrentScore());
		}
	 	// commit writes synchronously, so the local score is stored even if the network request
	 	// later fails.
	 	editor.commit();
	 	
	 	RequestQueue queue = MyVolley.getRequestQueue();
	 	Map<String, String> params = new HashMap<String, String>();
	 	
	 	// Username and hash are null when no login or registration has succeeded, and those nulls
	 	// go into the params map.
	 	params.put("username", mPrefs.getString(Utils.USERNAME, null));
	 	params.put("hash", mPrefs.getString(Utils.HASH, null));
	 	params.put("highscore", String.valueOf(game.getCurrentScore()));
	 	params.put("difficulty", game.getDifficuty());
	 	
	 	CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, Utils.HIGHSCORE_URL, params,
	 			highscoreSuccessListener(), highscoreErrorListener());
			
	 	queue.add(jsObjRequest);
    }

    /**
     * Status and message are passed through Utils.encoder.decrypt before comparison. A status of
     * "error" sets HAVE_TO_UPDATE_HIGHSCORE to true, and any other status clears it.
     */
    private Response.Listener<JSONObject> highscoreSuccessListener() {
       return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            	try {
            		String status = Utils.encoder.decrypt(response.getString("status"));
            		if(status.equals("error")){
            			final String message = Utils.encoder.decrypt(response.getString("message"));
            			
            			SharedPreferences.Editor editor = mPrefs.edit();
         				editor.putBoolean(Utils.HAVE_TO_UPDATE_HIGHSCORE, true);
         				editor.commit();
         				
            			Toast.makeText(context, context.getText(R.string.highscore_error), Toast.LENGTH_LONG).show();
            			
            			Log.e("tanna", message);
            		}else{
            			SharedPreferences.Editor editor = mPrefs.edit();
         				editor.putBoolean(Utils.HAVE_TO_UPDATE_HIGHSCORE, false);
         				editor.commit();
         				Toast.makeText(context, context.getText(R.string.highscore_published), Toast.LENGTH_LONG).show();
            		}
				} catch (Exception e) {
					// When getString or decrypt throws, control reaches here before any preference
					// write, so the flag keeps its previous value and no toast is shown.
					e.printStackTrace();
					if (loading!=null)
	            		loading.dismiss();
				}
            }
        };
    }
    
    /**
     * A network or HTTP failure marks the high score as unpublished by setting
     * HAVE_TO_UPDATE_HIGHSCORE, then shows the internet error toast.
     */
    private Response.ErrorListener highscoreErrorListener() {
    	return new Response.ErrorListener() {
            
    		@Override
    		public void onErrorResponse(VolleyError error) {
    			if (loading!=null)
            		loading.dismiss();
    			SharedPreferences.Editor editor = mPrefs.edit();
 				editor.putBoolean(Utils.HAVE_TO_UPDATE_HIGHSCORE, true);
 				editor.commit();
 				Toast.makeText(context, context.getText(R.string.error_internet), Toast.LENGTH_LONG).show();
            	error.printStackTrace();
            }
        };
    }
	
}
