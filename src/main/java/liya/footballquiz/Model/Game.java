/*
 * Holds one quiz round. It loads the question list for a difficulty at construction, tracks the
 * current index, correct-answer count and status, and derives statistics from the questions.
 * Scores and coins read goodAnswers, which callers must update themselves alongside each
 * question's answered state, since nothing here changes it.
 */
package liya.footballquiz.Model;

import android.content.Context;

import java.math.BigDecimal;
import java.util.List;

import liya.footballquiz.db.QuestionHelper;

public class Game {

    private List<Question> questions;
    private String status = "paused";
    private int goodAnswers = 0;
    private int score = 0;
    private int currentQuestionIndex = 0;
    private Context context;
    private String difficuty;

    public Game(String difficulty, Context context) {
        this.context = context;
        this.difficuty = difficulty;

        QuestionHelper questionHelper = new QuestionHelper(this.context);
        questions = questionHelper.getQuestions(difficulty);
    }

    public String getStatus() {
        return status;
    }

    public Question getCurrentQuestion() {
        // Throws IndexOutOfBoundsException when the index lies outside the loaded list, including
        // when the list is empty.
        return questions.get(currentQuestionIndex);
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getDifficuty() {
        return difficuty;
    }

    public void setDifficuty(String difficuty) {
        this.difficuty = difficuty;
    }

    public int getGoodAnswers() {
        return goodAnswers;
    }

    public void setGoodAnswers(int goodAnswers) {
        this.goodAnswers = goodAnswers;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCurrentQuestionIndex() {
        return currentQuestionIndex;
    }

    public void setCurrentQuestionIndex(int currentQuestionIndex) {
        this.currentQuestionIndex = currentQuestionIndex;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public float getAverageTimeToAnwser() {

        float total = 0;

        for (Question question : questions) {

            total = total + question.getAnswerTime();
        }

        // Sums the answer times of every question in the list but divides by the count up to the
        // current index, then by 1000 to turn milliseconds into seconds: times 2000 and 4000 at
        // index 1 give 3.0.
        return ((total/ (getCurrentQuestionIndex() + 1))/1000);
    }

    // total = sum over correctly answered questions of (difficulty + 1) * (1 - t/10000), t in ms
    // answers taking 7 seconds or more count with the fixed factor 0.2889
    // incorrectly answered questions add nothing
    public float getCurrentScore() {

        float total = 0;
        float result = 0;

        // Example: a correct difficulty-1 answer in 3000 ms adds 2 * 0.7 = 1.4. This early return
        // skips the loop when goodAnswers is 0, even if some questions are flagged as correct.
        if(getGoodAnswers() == 0)
            return result;

        for (Question question : questions) {

            if(question.isAnsweredCorrectly())
            {
                if (question.getAnswerTime() < 7000)
                    total = total + ((question.getDifficulty() + 1) * (1-((float)question.getAnswerTime()/10000)));

                else
                    total = total + ((question.getDifficulty() + 1) * 0.288900f);
            }
        }

        if(total < 0)
            total = 0;

        System.out.println("total " + total);

        // Going through Float.toString keeps the decimal digits the float prints, so 1.4000001
        // rounds to 1.40 instead of picking up binary float noise.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(total));
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        result = bigDecimal.floatValue();//round to 2 points after comma

        return  result;
    }

    public int getEarnedCoins() {

        int devider = 0;
        int result = 0;

        if (getGoodAnswers() > 0) {

            if (difficuty.equals("easy"))
                devider = 3;
            else if (difficuty.equals("medium"))
                devider = 3;
            else if (difficuty.equals("hard"))
                devider = 2;
            else if (difficuty.equals("insane"))
                devider = 1;

            // Integer division drops the remainder: 7 correct answers give 2 coins on easy or
            // medium, 3 on hard and 7 on insane. Any other difficulty leaves the divider at 0, so
            // the division throws ArithmeticException.
            result = getGoodAnswers() / devider;
        }
        return result;
    }

}
