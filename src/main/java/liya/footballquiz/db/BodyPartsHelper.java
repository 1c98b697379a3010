/*
 * Reads avatar image rows from the avatar_images table through the inherited getReadableDatabase
 * and getWritableDatabase, maps each row to a BodyPart, and records purchases. getBodyParts
 * returns the free or already unlocked images for one gender and one part kind. getLockedBodyParts
 * returns the paid images of a gender that are still locked. setAsUnlocked sets an image's
 * unlocked flag, so later getBodyParts calls include it and getLockedBodyParts calls drop it.
 */
package liya.footballquiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import liya.footballquiz.Model.BodyPart;

public class BodyPartsHelper extends DatabaseHelper{

	public BodyPartsHelper(Context context) {
		super(context);
	}
	
	/**
	 * isMale is written into the query as the number compared with is_male. part picks the single
	 * is_* flag column that must equal 1, and one of body, hair, moustache, mouth, clothe or eyes
	 * is expected. Only items with cost 0 or unlocked=1 are returned; for example, a hair image
	 * with cost 50 appears only after setAsUnlocked has run for it.
	 */
	public ArrayList<BodyPart> getBodyParts(int isMale, String part){
		ArrayList<BodyPart> parts = new ArrayList<BodyPart>();
		String selectQuery = "SELECT * FROM avatar_images  WHERE is_male="+ isMale+" AND ";
		if(part.equals("body")){
			selectQuery += " is_body=1";
		}else if(part.equals("hair")){
			selectQuery += " is_hair=1";
		}else if(part.equals("moustache")){
			selectQuery += " is_moustache=1";
		}else if(part.equals("mouth")){
			selectQuery += " is_mouth=1";
		}else if(part.equals("clothe")){
			selectQuery += " is_clothe=1";
		}else if(part.equals("eyes")){
			selectQuery += " is_eyes=1";
		}
		selectQuery += " and (cost=0 OR unlocked=1)";
		
		Cursor c = this.getReadableDatabase().rawQuery(selectQuery, null);
			
		c.moveToFirst();
		// moveToFirst returns false on an empty result, so the do-while runs only when at least
		// one row exists; otherwise an empty list is returned.
		if (c.moveToFirst()) {
	        do {				 
	        	BodyPart bodyPart = new BodyPart();
	        	// Flags are stored as integers, and any non-zero value maps to true.
	        	bodyPart.setBody(c.getInt(c.getColumnIndex("is_body"))!=0);
	        	bodyPart.setHair(c.getInt(c.getColumnIndex("is_hair"))!=0);
	        	bodyPart.setMoustache(c.getInt(c.getColumnIndex("is_moustache"))!=0);
	        	bodyPart.setMouth(c.getInt(c.getColumnIndex("is_mouth"))!=0);
	        	bodyPart.setClothe(c.getInt(c.getColumnIndex("is_clothe"))!=0);
	        	bodyPart.setEyes(c.getInt(c.getColumnIndex("is_eyes"))!=0);
	        	bodyPart.setUnlocked(c.getInt(c.getColumnIndex("unlocked"))!=0);
	        	bodyPart.setImageName(c.getString(c.getColumnIndex("name")));
	        	bodyPart.setCost(c.getInt(c.getColumnIndex("cost")));
	        	
	        	parts.add(bodyPart);
	        }while (c.moveToNext());
	    }
		c.close();
		
		return parts;
	}

	/**
	 * Returns rows of the given gender that have a positive cost and unlocked=0, across all part
	 * kinds at once, mapped the same way as getBodyParts.
	 */
	public ArrayList<BodyPart> getLockedBodyParts(int isMale){
		ArrayList<BodyPart> parts = new ArrayList<BodyPart>();
		String selectQuery = "SELECT * FROM avatar_images  WHERE is_male="+ isMale+" AND ";
		selectQuery += " cost>0 AND unlocked=0";
		
		Cursor c = this.getReadableDatabase().rawQuery(selectQuery, null);
			
		c.moveToFirst();
		if (c.moveToFirst()) {
	        do {				 
	        	BodyPart bodyPart = new BodyPart();
	        	bodyPart.setBody(c.getInt(c.getColumnIndex("is_body"))!=0);
	        	bodyPart.setHair(c.getInt(c.getColumnIndex("is_hair"))!=0);
	        	bodyPart.setMoustache(c.getInt(c.getColumnIndex("is_moustache"))!=0);
	        	bodyPart.setMouth(c.getInt(c.getColumnIndex("is_mouth"))!=0);
	        	bodyPart.setClothe(c.getInt(c.getColumnIndex("is_clothe"))!=0);
	        	bodyPart.setEyes(c.getInt(c.getColumnIndex("is_eyes"))!=0);
	        	bodyPart.setUnlocked(c.getInt(c.getColumnIndex("unlocked"))!=0);
	        	bodyPart.setImageName(c.getString(c.getColumnIndex("name")));
	        	bodyPart.setCost(c.getInt(c.getColumnIndex("cost")));
	        	
	        	parts.add(bodyPart);
	        }while (c.moveToNext());
	    }
		c.close();
		
		return parts;
	}
	
	/**
	 * Matches on name alone, so every row with that image name, of either gender, gets unlocked=1.
	 * The name is bound as a parameter, not concatenated into the statement.
	 */
	public void setAsUnlocked(BodyPart bodyPart){
		String selectQuery = "UPDATE avatar_images  SET  unlocked=1 WHERE name=?";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(selectQuery, new Object[]{bodyPart.getImageName()});
	}
	
}
