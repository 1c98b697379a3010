/*
 * Holds one quiz question: team data filled in through setters, the four shuffled choices, the
 * time limit and the player's result. The right answer must be set before loadChoices runs,
 * because loadChoices adds it to the names from QuestionHelper and shuffles them into answer1 to
 * answer4. Until then, the four choices are null. The game records its outcome through
 * setAnswerTime, setAnswered and setAnsweredCorrectly.
 */
package liya.footballquiz.Model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import liya.footballquiz.db.QuestionHelper;

/**
 * One logo to recognise: the team (id, name, rating, country), its time limit, the four choices
 * shown and how the player answered.
 */
public class Question {

    private int id;
    private int difficulty;
    private int rating;
    private int countryId;
    private String countryLabel;
    private String imageUrl;
    private String rightAnswer;
    private String answer1, answer2, answer3, answer4;
    /**
     * The default limit of 30000 holds unless setAllowedTime replaces it.
     */
    private long allowedTime = 30000;
    private long answerTime = 0;
    private boolean answered = false;
    /**
     * The answer time and both flags start at 0 and false until the game records an answer.
     */
    private boolean answeredCorrectly = false;

    /**
     * Puts the right answer and the other names from QuestionHelper.loadChoices, in random order,
     * into answer1 to answer4.
     */
    public void loadChoices(Context context) {
        // The helper must return at least three names: with the right answer added, get(3) needs
        // four entries, and names beyond the fourth are dropped after the shuffle.
        ArrayList<String> choices = new QuestionHelper(context).loadChoices(this);
        choices.add(rightAnswer);
        // Shuffling after the add lets the right answer land in any slot; without the shuffle, it
        // would always sit last in the list.
        Collections.shuffle(choices);
        answer1 = choices.get(0);
        answer2 = choices.get(1);
        answer3 = choices.get(2);
        answer4 = choices.get(3);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCountryLabel(String countryLabel) {
        this.countryLabel = countryLabel;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public long getAllowedTime() {
        return allowedTime;
    }

    public void setAllowedTime(long allowedTime) {
        this.allowedTime = allowedTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean isAnsweredCorrectly() {
        return answeredCorrectly;
    }

    public void setAnsweredCorrectly(boolean answeredCorrectly) {
        this.answeredCorrectly = answeredCorrectly;
    }
}
