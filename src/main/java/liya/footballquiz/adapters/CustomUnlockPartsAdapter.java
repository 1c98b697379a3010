/*
 * Builds grid cells for locked body parts: each cell shows the part's cost as text and an image
 * that stacks the part's drawable over the male_body_2 base. The part drawable is looked up by the
 * name from getImageName, so each name must match a drawable in the package.
 */
package liya.footballquiz.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import liya.footballquiz.Model.BodyPart;
import liya.footballquiz.R;

public class CustomUnlockPartsAdapter extends BaseAdapter {
	private Context mContext;
	
	private ArrayList<BodyPart> lockedsParts;
	public CustomUnlockPartsAdapter(Context c, ArrayList<BodyPart> lockedsParts)	{
		this.mContext = c;
		this.lockedsParts = lockedsParts;
	}
 
	public int getCount() {
		return this.lockedsParts.size();
	}
 
	/**
	 * Returns null here and id 0 below for every position, so callers must index lockedsParts
	 * themselves.
	 */
	public Object getItem(int position) {
		return null;
	}
 
	public long getItemId(int position) {
		return 0;
	}
 
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid;
		// The inflater is fetched on every call; a recycled convertView skips inflation.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
 
			grid = inflater.inflate(R.layout.grid_unlock_items, null);	
			grid.refreshDrawableState();
		} else {
			grid = convertView;
		}
		ImageView imageView = (ImageView) grid
				.findViewById(R.id.grid_image);
		TextView textView    = (TextView) grid.findViewById(R.id.grid_text);
						
		Resources resources = mContext.getResources();
		// getIdentifier returns 0 for a name with no drawable, and getDrawable then throws
		// Resources.NotFoundException.
		final int resourceId = resources.getIdentifier(this.lockedsParts.get(position).getImageName(), "drawable", mContext.getPackageName());
		textView.setText(String.valueOf(this.lockedsParts.get(position).getCost()));
		 
        // body image with the locked part drawn on top
        Drawable[] layers = new Drawable[2];
        layers[0] = resources.getDrawable(R.drawable.male_body_2);
        layers[1] = resources.getDrawable(resourceId);
 
        // LayerDrawable paints in array order, so layer 1, the part, sits on top of the body.
        LayerDrawable layerDrawable = new LayerDrawable(layers);
		imageView.setImageDrawable(layerDrawable);
		
		return grid;
	}
}
