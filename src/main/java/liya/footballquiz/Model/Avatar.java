/*
 * Holds one character's appearance choices as plain fields and tints drawable layers by color
 * name. Part choices are stored as int indices and colors as strings. updateLayerColor is the only
 * method with logic: it maps a color name to a color value and applies it as a filter on the given
 * layer.
 */
package liya.footballquiz.Model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import liya.footballquiz.R;

public class Avatar {

    private boolean isMale = true;
    private int body = 0;
    /**
     * Hair, eyes, moustache, mouth and clothes start at -1 while body starts at 0; nothing in this
     * class checks or interprets either value.
     */
    private int hair = -1;
    private int eyes = -1;
    private int  moustache = -1;
    private int mouth = -1;
    private int clothes = -1;
    /**
     * Both colors stay null until set, so they must be set before being passed to
     * updateLayerColor, which calls equals on its color argument.
     */
    private String hairColor = null;
    private String moustacheColor = null;

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    public int getBody() {
        return body;
    }

    public void setBody(int body) {
        this.body = body;
    }

    public int getHair() {
        return hair;
    }

    public void setHair(int hair) {
        this.hair = hair;
    }

    public int getEyes() {
        return eyes;
    }

    public void setEyes(int eyes) {
        this.eyes = eyes;
    }

    public int getMoustache() {
        return moustache;
    }

    public void setMoustache(int moustache) {
        this.moustache = moustache;
    }

    public int getMouth() {
        return mouth;
    }

    public void setMouth(int mouth) {
        this.mouth = mouth;
    }

    public int getClothes() {
        return clothes;
    }

    public void setClothes(int clothes) {
        this.clothes = clothes;
    }

    public String getHairColor() {
        return hairColor;
    }

    public void setHairColor(String hairColor) {
        this.hairColor = hairColor;
    }

    public String getMoustacheColor() {
        return moustacheColor;
    }

    public void setMoustacheColor(String moustacheColor) {
        this.moustacheColor = moustacheColor;
    }

    public Drawable updateLayerColor( Drawable layer, String color, Context context) {

        // Any string matching none of the five color resources keeps this default. The comparison
        // is exact and case-sensitive against the localized text from context, and a null color
        // throws NullPointerException at the first equals.
        String newColor = "#282828"; //black default

        if(color.equals(context.getString(R.string.color_red)))  {
            newColor = "#E86F6F";
        }
        else if(color.equals(context.getString(R.string.color_yellow)))  {
            newColor = "#bf9f62";
        }
        else if(color.equals(context.getString(R.string.color_brown)))  {
            newColor = "#6d4141";
        }
        else if(color.equals(context.getString(R.string.color_black)))  {
            newColor = "#282828";
        }
        else if(color.equals(context.getString(R.string.color_grey)))  {
            newColor = "#B8B8B8";
        }

        // SRC_ATOP paints the color only where the layer already has pixels, so its shape and
        // transparency are kept; the same Drawable is changed in place and returned.
        layer.setColorFilter(Color.parseColor( newColor ), PorterDuff.Mode.SRC_ATOP);
        return layer;
    }
}
