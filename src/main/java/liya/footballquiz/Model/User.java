/*
 * Plain data holder for a player's profile: name, thumbnail URL, country, rank, maxQuestionsInRow,
 * an avatar string, and an overall high score plus one per difficulty. It has no logic; every
 * field is read and written through a matching getter and setter and stays at Java's default of
 * null or 0 until set.
 */
package liya.footballquiz.Model;

public class User {

    private String username;
    private String thumbnailUrl;
    /**
     * High scores are floats, the same type Game.getCurrentScore returns, so two-decimal scores
     * can be stored as they are.
     */
    private float highscore;
    private float highscoreEasy;
    private float highscoreMedium;
    private float highscoreInsane;
    private float highscoreHard;
    private int maxQuestionsInRow;
    private String country;
    private int rank;
    /**
     * The avatar is kept as a single string rather than an Avatar object; this class does not
     * convert between the two.
     */
    private String avatar;

    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {

        this.username = username;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl  = thumbnailUrl ;
    }

    public float getHighscore() {
        return highscore;
    }

    public void setHighscore(float highscore) {
        this.highscore = highscore;
    }

    public int getMaxQuestionsInRow() {
        return maxQuestionsInRow;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMaxQuestionsInRow(int maxQuestionsInRow) {
        this.maxQuestionsInRow = maxQuestionsInRow;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setHighscoreInsane(float highscoreInsane) {
        this.highscoreInsane = highscoreInsane;
    }

    public float getHighscoreInsane() {
        return highscoreInsane;
    }

    public void setHighscoreHard(float highscoreHard) {
        this.highscoreHard = highscoreHard;
    }

    public float getHighscoreHard() {
        return highscoreHard;
    }

    public void setHighscoreMedium(float highscoreMedium) {
        this.highscoreMedium = highscoreMedium;
    }

    public float getHighscoreMedium() {
        return highscoreMedium;
    }

    public void setHighscoreEasy(float highscoreEasy) {
        this.highscoreEasy = highscoreEasy;
    }

    public float getHighscoreEasy() {
        return highscoreEasy;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
