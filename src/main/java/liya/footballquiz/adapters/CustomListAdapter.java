/*
 * Fills leaderboard rows of the list_row layout from a list of User objects: username, the score
 * for the difficulty given to setDifficulty, rank, an avatar fetched through Volley from
 * AVATAR_IMG_URL plus the user's avatar name, and a flag drawable named 'img_' plus the country.
 * The row whose username matches the one stored in the LOCAL_CONF preferences gets a tint, and
 * every other row is made transparent so recycled views lose it. difficulty starts null, and while
 * it matches none of the four names the rating text is left as the view already had it.
 */
package liya.footballquiz.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import liya.footballquiz.Model.User;
import liya.footballquiz.R;
import liya.footballquiz.Utils.Utils;
import liya.footballquiz.http.MyVolley;

/**
 * Adapter class which is responsible for populating
 * the content of each cell in the list view.
 */
public class CustomListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Held by reference; getCount and getView read it on every call.
	 */
	private List<User> users;
    private final Typeface tf;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private Context context;
    private ImageView avatar;
    /**
     * Null until setDifficulty is called; compared with the Utils difficulty names.
     */
    private String difficulty;
    private SharedPreferences mPrefs;

	public CustomListAdapter(Activity activity, List<User> users,Context context) {
		this.activity = activity;
		this.users = users;
        this.context = context;
        tf = Typeface.createFromAsset(activity.getAssets(), "fonts/big_noodle_titling.ttf");
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int location) {
		return users.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        // The preferences are opened again for every row drawn.
        mPrefs = context.getSharedPreferences(Utils.LOCAL_CONF,context.MODE_PRIVATE);


        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView rating = (TextView) convertView.findViewById(R.id.rating);
        TextView rank = (TextView) convertView.findViewById(R.id.rank);
        title.setTypeface(tf);
        rating.setTypeface(tf);
        rank.setTypeface(tf);

        NetworkImageView avatar = (NetworkImageView) convertView
                .findViewById(R.id.avatar);
        ImageView countryFlag = (ImageView) convertView.findViewById(R.id.countryFlag);

        // Each call builds a new ImageLoader with its own LruCache of 10 entries; LruCache counts
        // entries by default, so it holds up to 10 bitmaps keyed by URL, and only for requests
        // made through that loader.
        mRequestQueue = MyVolley.getRequestQueue();
        mImageLoader = new ImageLoader(mRequestQueue,
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
                            10);

                    public void putBitmap(String url, Bitmap bitmap) {
                        mCache.put(url, bitmap);
                    }

                    public Bitmap getBitmap(String url) {
                        return mCache.get(url);
                    }
                });
        // getting user data for the row
        User user = users.get(position);
        // With no stored name the default empty string is compared, which matches only a user
        // whose username is empty.
        if(mPrefs.getString(Utils.USERNAME,"").equals(user.getUsername())){
            // ARGB colour with alpha 0xa2, about 64% opaque, so the row is tinted over what lies
            // behind it.
            convertView.setBackgroundColor(Color.parseColor("#a29a292f"));
        }else{
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Clears any selection state carried by a recycled view.
        convertView.setSelected(false);
        // username
        title.setText(user.getUsername());

        // rating for the selected difficulty
        if(Utils.DIFFICULTY_EASY.equals(difficulty)){
            // A highscoreEasy of 120 shows as '120 ' followed by the points string.
            rating.setText(String.valueOf(user.getHighscoreEasy())
                    + " "
                    + this.context.getString(R.string.points));
        }else if(Utils.DIFFICULTY_MEDIUM.equals(difficulty)){
            rating.setText(String.valueOf(user.getHighscoreMedium())
                    + " "
                    + this.context.getString(R.string.points));
        }else if(Utils.DIFFICULTY_HARD.equals(difficulty)){
            rating.setText(String.valueOf(user.getHighscoreHard())
                    + " "
                    + this.context.getString(R.string.points));
        }else if(Utils.DIFFICULTY_INSANE.equals(difficulty)){
            rating.setText(String.valueOf(user.getHighscoreInsane())
                    + " "
                    + this.context.getString(R.string.points));
        }

        // rank
        rank.setText(user.getRank()+"");

        // avatar
        avatar.setImageUrl(Utils.AVATAR_IMG_URL+user.getAvatar(), mImageLoader);

        //flag
        countryFlag.setImageResource(activity.getResources().getIdentifier("img_"+user.getCountry(),"drawable", activity.getPackageName()));

        return convertView;
    }

    /**
     * Rows already on screen show the new difficulty only when getView runs for them again.
     */
    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }
}
