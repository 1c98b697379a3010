/*
 * Sends the player's account, ranking, avatar and score requests to the quiz server over a shared
 * Volley queue, and applies the JSON replies to local preferences and to the calling screen. Each
 * public method builds a POST parameter map, often filled from the "conf" preferences, and pairs a
 * CustomRequest with a listener made by a private factory. Each reply field is passed through
 * Utils.encoder.decrypt before use, and any JSON or number parsing failure lands in that
 * listener's catch block. The ranking, avatar and score calls send back the username and hash that
 * registration stores, and send empty strings until then. The constructor's Context is also cast
 * to RegisterLoginActivity, RankActivity or StatsActivity in the matching listener, so each
 * instance must be created by the screen that issues its requests.
 */
package liya.footballquiz.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import liya.footballquiz.Activity.MainActivity;
import liya.footballquiz.Activity.RankActivity;
import liya.footballquiz.Activity.RegisterLoginActivity;
import liya.footballquiz.Activity.StatsActivity;
import liya.footballquiz.Model.User;
import liya.footballquiz.R;
import liya.footballquiz.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserHttp
{
	/**
	 * Used for toasts, strings and dialogs, and cast to the concrete screen type inside the
	 * listeners.
	 */
	private Context context;
	/**
	 * One non-cancelable dialog shared by register and saveAvatar; every listener dismisses it,
	 * including listeners for requests that never showed it.
	 */
	private ProgressDialog loading;
	private SharedPreferences mPrefs;
	/**
	 * Assigned from context only when a ranking reply is parsed, then used within that same
	 * callback.
	 */
	private RankActivity rankActivity;
	private StatsActivity statsActivity;
	
	public UserHttp(Context context)
	{
		this.context = context;
		loading = new ProgressDialog(context);
		loading.setCancelable(false);
		// The "conf" file holds the scores, the username, the hash and the upload flag.
		mPrefs = context.getSharedPreferences("conf", Context.MODE_PRIVATE);
		// Runs before any request method can fetch the queue from MyVolley.
		MyVolley.init(context); 
	}

	
	public void register(String url,String username,String country)
	{
		loading.setMessage("Registering");
		loading.show();
                
		RequestQueue queue = MyVolley.getRequestQueue();
		
		Map<String, String> params = new HashMap<String, String>();
		
	      params.put("username", username);
	      // Unplayed levels default to 0.0f, so a new player registers with "0.0" for each
	      // difficulty; a stored 12.5 is sent as "12.5".
	      params.put("score_easy", String.valueOf(mPrefs.getFloat(Utils.HIGH_SCORE_EASY, 0.0f)));
	      params.put("score_medium", String.valueOf(mPrefs.getFloat(Utils.HIGH_SCORE_MEDIUM, 0.0f)));
	      params.put("score_hard",String.valueOf(mPrefs.getFloat(Utils.HIGH_SCORE_HARD, 0.0f)));
	      params.put("score_insane", String.valueOf(mPrefs.getFloat(Utils.HIGH_SCORE_INSANE, 0.0f)));
	      params.put("country", country);
	      
	      CustomRequest jsObjRequest = new CustomRequest(Method.POST, url, params, registerSuccessListener(), errorListener());
	      	
	      queue.add(jsObjRequest);
	}

	private Response.Listener<JSONObject> registerSuccessListener()
	{
		return new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    { 
                      try 
                	{
                    	  // A missing "status" or "message" key throws JSONException, and the
                    	  // catch block reports a connection error instead.
                    	  String status = Utils.encoder.decrypt(response.getString("status"));
                    	  String message = Utils.encoder.decrypt(response.getString("message"));
                    	
              		  	// Only "error" shows the server message without storing anything; any
              		  	// other status stores the returned profile.
              		  	if(status.equals("error"))
              			{
              				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
              			}
              			else
              			{
              				SharedPreferences.Editor editor = mPrefs.edit();
              				editor.putString(Utils.USERNAME, Utils.encoder.decrypt(response.getString("username")));
              				editor.putString(Utils.HASH, Utils.encoder.decrypt(response.getString("hash")));
              				editor.putString(Utils.COUNTRY, Utils.encoder.decrypt(response.getString("country")));
              				editor.putString(Utils.COUNTRY_LABEL, Utils.encoder.decrypt(response.getString("country_label")));
              				// commit() writes synchronously, so the username and hash are saved
              				// before MainActivity starts and before later requests read them.
              				editor.commit();
              					
              				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
              			}
              			if(loading!=null)
                    	{
                    		loading.dismiss();
                    	}
                  
              			// Navigation needs exactly "success"; a status that is neither this nor
              			// "error" stores the profile but stays on this screen.
              			if(status.equals("success"))
              			{
              				// Requires the constructor's context to be a RegisterLoginActivity;
              				// otherwise the cast throws, and the catch block shows the internet
              				// error toast.
              				RegisterLoginActivity activity = (RegisterLoginActivity) context;
              				Intent intent = new Intent(activity, MainActivity.class);
              				context.startActivity(intent);
              			}
                	}
                	catch(Exception e) 
                	{
                		e.printStackTrace();
                		if(loading!=null)
                    	{
                    		loading.dismiss();
                    	}
                		Toast.makeText(context, context.getText(R.string.error_internet), Toast.LENGTH_LONG).show();
                	}
                    }
                };
	}
	
	/**
	 * Needs no stored credentials; the reply goes to successListener("world"), which casts the
	 * context to RankActivity.
	 */
	public void getWorldRanking(String difficulty)
	{
		RequestQueue queue = MyVolley.getRequestQueue();
		Map<String, String> params = new HashMap<String, String>();		
	    	
	      params.put("difficulty", difficulty);
	     
	      CustomRequest jsObjRequest = new CustomRequest(Method.POST, Utils.WORLDRANK_URL, params, successListener("world"), errorListener());
	    	
	      queue.add(jsObjRequest);
	}
	
	public void getMyRanking(String difficulty)
	{
		RequestQueue queue = MyVolley.getRequestQueue();
		Map<String, String> params = new HashMap<String, String>();		

		params.put("difficulty", difficulty);   
		// Falls back to empty strings when registration has not stored a username or hash.
		params.put("username",mPrefs.getString(Utils.USERNAME, "")); 
		params.put("hash", mPrefs.getString(Utils.HASH, ""));   
		   
	    CustomRequest jsObjRequest = new CustomRequest(Method.POST, Utils.MY_STATS_URL, params, successListener("stats"), errorListener());
	    	
	    queue.add(jsObjRequest);
	}
	
	/**
	 * activityName chooses the target screen: "world" means RankActivity, and any other value
	 * means StatsActivity.
	 */
	private Response.Listener<JSONObject> successListener(final String activityName)
	{
		return new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    { 
				try
				{ 
					// On an "error" status the screen's dialog is hidden here, because no list
					// update follows.
					if(Utils.encoder.decrypt(response.getString("status")).equals("error"))
					{
						String message = Utils.encoder.decrypt(response.getString("message"));
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						hideScreenDialog();
					}
					else
						{
							JSONArray users = response.getJSONArray("users");
							User oUser;
							
							if(activityName.equals("world"))
								rankActivity = (RankActivity) context;
							else
								statsActivity = (StatsActivity) context;
							
							// A field that fails to decrypt or parse ends the loop in the catch
							// block, after the earlier users have already been added.
							for  (int i = 0 ;i < users.length() ;i++)        			
							{
								JSONObject jsonUser = (JSONObject) users.get(i);
								oUser = new User();
								oUser.setHighscoreEasy(Float.parseFloat(Utils.encoder.decrypt(jsonUser.getString("easy"))));
								oUser.setHighscoreMedium(Float.parseFloat(Utils.encoder.decrypt(jsonUser.getString("medium"))));
								oUser.setHighscoreHard(Float.parseFloat(Utils.encoder.decrypt(jsonUser.getString("hard"))));
								oUser.setHighscoreInsane(Float.parseFloat(Utils.encoder.decrypt(jsonUser.getString("insane"))));		
								oUser.setUsername(Utils.encoder.decrypt(jsonUser.getString("username")));
								oUser.setCountry(Utils.encoder.decrypt(jsonUser.getString("country")));
								oUser.setAvatar(Utils.encoder.decrypt(jsonUser.getString("avatar")));
								// When "rank" is absent, the list position is used instead: the
								// third entry, i = 2, gets rank 3.
								if(jsonUser.has("rank"))
									oUser.setRank(Integer.parseInt(Utils.encoder.decrypt(jsonUser.getString("rank"))));
								else
									oUser.setRank(i+1);
								
								if(activityName.equals("world"))
									rankActivity.addUserToList(oUser);
								else
									statsActivity.addUserToList(oUser);
							}
							
							// The adapter is notified once after the loop rather than once per
							// user, and only then is the screen's dialog hidden.
							if(activityName.equals("world"))
							{
								rankActivity.getAdapter().notifyDataSetChanged();
								rankActivity.hidePDialog();
							}
							else
							{
								statsActivity.getAdapter().notifyDataSetChanged();
								statsActivity.hidePDialog();
							}
						}
					} 
			    	catch(Exception e) 
			    	{
			    		e.printStackTrace();
			    		// Only this class's dialog is dismissed here; the screen's own dialog is
			    		// left as it is.
			    		if(loading!=null)
			        	{
			        		loading.dismiss();
			        	}
			    	}
			    }
		};		
	}

	/**
	 * The image string is sent unchanged alongside the stored username and hash.
	 */
	public void saveAvatar(String url,String base64img)
	{
		loading.setMessage(context.getString(R.string.uploadingImg));
		loading.show();
		
		RequestQueue queue = MyVolley.getRequestQueue();
		
		Map<String, String> params = new HashMap<String, String>();
		
	      params.put("username",mPrefs.getString(Utils.USERNAME, ""));
	      params.put("hash", mPrefs.getString(Utils.HASH, ""));
	      params.put("base64img", base64img);
	      	      
	    CustomRequest jsObjRequest = new CustomRequest(Method.POST, url, params, saveAvatarSuccessListener(), errorListener());
	      	
	    queue.add(jsObjRequest);
	}
	
	private Response.Listener<JSONObject> saveAvatarSuccessListener()
	{
		return new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    { 
                      try 
                	{
                    	  String status = Utils.encoder.decrypt(response.getString("status"));
                    	  Utils.encoder.decrypt(response.getString("message"));
                    	  if(loading!=null)
                          { 
              				loading.dismiss();
                          }
                    	
              			// The toast depends only on status: exactly "success" gives the success
              			// text, and any other value gives the upload error.
              			if(status.equals("success"))
              			{
              				Toast.makeText(context, context.getString(R.string.success_avatar), Toast.LENGTH_LONG).show();
              			}
              			else
              			{
              				Toast.makeText(context, context.getString(R.string.error_uploading_avatar), Toast.LENGTH_LONG).show();
              			}
                	}
                	catch(Exception e) 
                	{
                		e.printStackTrace();
                		if(loading!=null)
                    	{
                    		loading.dismiss();
                    	}
                		Toast.makeText(context, context.getText(R.string.error_internet), Toast.LENGTH_LONG).show();
                	}
                    }
                };
	}
	
	/**
	 * A ranking or stats screen shows its own loading dialog; a failed request hides it.
	 */
	private void hideScreenDialog()
	{
		// When the context is neither of these screens, nothing is hidden.
		if(context instanceof RankActivity)
			((RankActivity) context).hidePDialog();
		else if(context instanceof StatsActivity)
			((StatsActivity) context).hidePDialog();
	}

	/**
	 * Shared by the register, ranking and avatar requests; it clears whichever dialog is showing
	 * and reports a network failure.
	 */
	private Response.ErrorListener errorListener()
	{
		return new Response.ErrorListener()
		{
		    @Override
		    public void onErrorResponse(VolleyError error)
		    {
		    	if(loading!=null)
	    		{
	    			loading.dismiss();
	    		}
		    	hideScreenDialog();
		    	Toast.makeText(context, context.getText(R.string.error_internet), Toast.LENGTH_LONG).show();
		    	error.printStackTrace();
		    }
		};
		
	}

	/**
	 * Publishes the stored high scores only when a username exists; otherwise it records in
	 * need_upload_score that an upload is still pending.
	 */
	public void uploadScore()
	{
		// A null default tells a missing key apart from a stored name, so an empty stored name
		// still counts as registered.
		if(mPrefs.getString(Utils.USERNAME, null)!=null)
		{
			RequestQueue queue = MyVolley.getRequestQueue();
		    System.out.println("tannana : "+String.valueOf(""+mPrefs.getFloat(Utils.HIGH_SCORE_HARD, 0.0f)));
		      Map<String, String> params = new HashMap<String, String>();
		      
		      params.put("username", mPrefs.getString(Utils.USERNAME, ""));
		      params.put("hash", mPrefs.getString(Utils.HASH, ""));
		      // The score keys here are "easy" through "insane", unlike the "score_"-prefixed keys
		      // sent at registration.
		      params.put("easy", String.valueOf(mPrefs.getFloat(Utils.HIGH_SCORE_EASY, 0.0f)));
		      params.put("medium",String.valueOf(mPrefs.getFloat(Utils.HIGH_SCORE_MEDIUM, 0.0f)));
		      params.put("hard", String.valueOf(mPrefs.getFloat(Utils.HIGH_SCORE_HARD, 0.0f)));
		      params.put("insane", String.valueOf(mPrefs.getFloat(Utils.HIGH_SCORE_INSANE, 0.0f)));
		      
		      // Uses its own listeners so that the pending-upload flag is cleared on success and
		      // set again on failure.
		      CustomRequest jsObjRequest = new CustomRequest(Method.POST, Utils.UPDATE_SCORE_URL, params, saveScoreListener(), errorScoreListener());
		      	
		      queue.add(jsObjRequest);
		}
		else
		{
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("need_upload_score", true);
			editor.commit();
			Toast.makeText(context, context.getString(R.string.need_username), Toast.LENGTH_LONG).show();
		}
	}
	

	private Response.Listener<JSONObject> saveScoreListener()
	{
		return new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    { 
                      try 
                	{
                    	  // An "error" status shows the server message and leaves
                    	  // need_upload_score unchanged.
                    	  if(Utils.encoder.decrypt(response.getString("status")).equals("error"))
              			{
              				String message = Utils.encoder.decrypt(response.getString("message"));
              				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
              			}
              			else
              			{
              				SharedPreferences.Editor editor = mPrefs.edit();
              				// Clearing the flag marks the stored scores as published.
              				editor.putBoolean("need_upload_score", false);
              				editor.commit();
              				Toast.makeText(context, context.getString(R.string.highscore_published), Toast.LENGTH_LONG).show();
              			}
                	}
                	catch(Exception e) 
                	{
                		e.printStackTrace();
                		if(loading!=null)
                    	{
                    		loading.dismiss();
                    	}
                	}
                    }
                };
	}
	
	private Response.ErrorListener errorScoreListener()
	{
		return new Response.ErrorListener()
		{
		    @Override
		    public void onErrorResponse(VolleyError error)
		    {
		    	if(loading!=null)
	    		{
	    			loading.dismiss();
	    		}
		    	// A network failure marks the scores as still pending, the same state uploadScore
		    	// sets when no username is stored.
		    	SharedPreferences.Editor editor = mPrefs.edit();
				editor.putBoolean("need_upload_score", true);
				editor.commit();
		    	error.printStackTrace();
		    	Toast.makeText(context, context.getText(R.string.highscore_error), Toast.LENGTH_LONG).show();
		    }
		};
		
	}
}
