/*
 * Builds quiz questions from the team and country tables. getQuestions loads every team that has
 * an image for one difficulty level, in random order. loadChoices picks up to three other team
 * names to offer as wrong answers for one question. loadChoices reads the id, rating and country
 * id that getQuestions sets, so a question must come from getQuestions before its choices are
 * loaded.
 */
package liya.footballquiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import liya.footballquiz.Model.Question;

public class QuestionHelper extends DatabaseHelper{

	public QuestionHelper(Context context) {
		super(context);
	}
	
	/**
	 * Maps the difficulty word to the numeric level 1 to 4 stored in team.difficulty, and to an
	 * allowed time of 30000, 20000, 15000 or 10000. An unknown word leaves diff at 0 and sets no
	 * allowed time.
	 */
	public ArrayList<Question> getQuestions(String difficulty) {
		
		int diff = 0;
		if(difficulty.equals("easy")){
			diff=1;
		}else if(difficulty.equals("medium")){
			diff=2;
		}else if(difficulty.equals("hard")){
			diff=3;
		}else if(difficulty.equals("insane")){
			diff=4;
		}
		
		ArrayList<Question> questions = new ArrayList<Question>();
		
		// The LEFT JOIN keeps teams that have no matching country; their country columns are then
		// null. Both the answer name and the country label come from the fr columns.
		String selectQuery = "SELECT T.id, T.image,  T.fr as name, C.fr as country, C.id as countryId, T.rating as rating FROM team T " +
				" LEFT JOIN country C ON C.id=T.country_id " +
				" WHERE difficulty="+diff+" AND T.image!='' ORDER BY RANDOM()";
		Cursor c = this.getReadableDatabase().rawQuery(selectQuery, null);
		
		if (c.moveToFirst()) {
	        do {				 
	        	Question question = new Question();
	        	
	        	// The allowed time is set on each question separately, from the same word that
	        	// chose diff.
	        	if(difficulty.equals("easy")){
	    			question.setAllowedTime(30000);
	    		}else if(difficulty.equals("medium")){
	    			question.setAllowedTime(20000);
	    		}else if(difficulty.equals("hard")){
	    			question.setAllowedTime(15000);
	    		}else if(difficulty.equals("insane")){
	    			question.setAllowedTime(10000);
	    		}
	        	
	        	question.setId(c.getInt(c.getColumnIndex("id")));
	        	question.setRightAnswer(c.getString(c.getColumnIndex("name")));
	        	question.setRating(c.getInt(c.getColumnIndex("rating")));
	        	question.setDifficulty(diff);
	        	
	        	
	        	question.setImageUrl(c.getString(c.getColumnIndex("image")));	 
	        	question.setCountryId(c.getInt(c.getColumnIndex("countryId")));
	        	question.setCountryLabel(c.getString(c.getColumnIndex("country")));
	        	
	        	questions.add(question);
	        	
        	}while (c.moveToNext());
	    }
		c.close();
		
		return questions;
	}
	
	/**
	 * Wrong answers are teams other than the answer whose rating lies within 1000 of the
	 * question's rating, taken first from the same country. For example, a rating of 2500 gives
	 * the range 1500 to 3500 inclusive.
	 */
	public ArrayList<String> loadChoices(Question question) {
		ArrayList<String> strings = new ArrayList<String>();
		int j = 0;
		int max = (question.getRating())+1000;
		int min = (question.getRating())-1000;
		int countryId = question.getCountryId();
		
		String selectQuery = "SELECT  T.fr as name FROM team T " +
				" WHERE id != "+question.getId()+" AND rating>="+min+" AND rating<="+max+
				" AND country_id="+countryId+" ORDER BY RANDOM() LIMIT 3;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		
		if (c.moveToFirst()) {
	        do {     
	        	strings.add(c.getString(c.getColumnIndex("name")));
	        	j++;
        	}while (c.moveToNext());
	    }
		
		
		// When the same-country query yields fewer than three names, its results are discarded and
		// the list is refilled from any country in the same rating range. The list therefore holds
		// names from one query only, and it can still hold fewer than three names if the range has
		// few teams.
		if(j<3){ // add other random teams
			strings = new ArrayList<String>();
			selectQuery = "SELECT  T.fr as name FROM team T " +
					" WHERE id != "+question.getId()+" AND rating>="+min+" AND rating<="+max+
					" ORDER BY RANDOM() LIMIT 3;";
			// The first cursor is closed before its variable is reused for the second query, and
			// the final close handles whichever cursor is current.
			c.close();
			c = db.rawQuery(selectQuery, null);
			
			if (c.moveToFirst()) {
		        do {      	        	
		        	strings.add(c.getString(c.getColumnIndex("name")));
		        	
	        	}while (c.moveToNext());
		    }
		}
		c.close();
		
		return strings;
	}
	
	
}
