/*
 * Robolectric tests of a game played from the main menu: Play, a difficulty button, the referee
 * countdown, then questions answered by clicking a right or a wrong choice. They check scoring,
 * high scores and coin rewards in the "conf" preferences, lives and the game-over dialog, and the
 * question timer. They also cover the paid helps, pausing for a phone call and the rating prompt
 * on the menu. Time is moved forward with TestSupport.idle, so the countdowns and timers run
 * without real waiting.
 */
package liya.footballquiz.ActivityInheritance;

import static liya.footballquiz.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import liya.footballquiz.Activity.MainActivity;
import liya.footballquiz.R;
import liya.footballquiz.TestSupport;
import liya.footballquiz.Utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Both arrays follow the same order, so index d gives difficulty d from easy (0) to insane (3)
     * and its high-score key.
     */
    private static final int[] DIFFICULTY_BUTTONS = {R.id.easyGameBtn, R.id.mediumGameBtn, R.id.hardGameBtn, R.id.insaneGameBtn};
    private static final String[] HIGH_SCORES = {Utils.HIGH_SCORE_EASY, Utils.HIGH_SCORE_MEDIUM, Utils.HIGH_SCORE_HARD, Utils.HIGH_SCORE_INSANE};

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.registerSounds();
        prefs = Robolectric.setupActivity(MainActivity.class).getSharedPreferences("conf", Context.MODE_PRIVATE);
    }

    /** The game as the menu opens it (Play, then the difficulty), under its controller. */
    private ActivityController<BaseGameActivity> menuGame(int difficultyButton) throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnPlay).performClick();
        main.findViewById(difficultyButton).performClick();
        return TestSupport.started(main);
    }

    /** From the menu to the end of the referee countdown. */
    private BaseGameActivity play(int difficultyButton) throws Exception {
        BaseGameActivity game = menuGame(difficultyButton).get();
        // The countdown dialog shows at the start and is gone after 3000 ms, so the questions are
        // answered only after it closes.
        assertTrue(game.cdDialog.isShowing());
        idle(3000);
        assertFalse(game.cdDialog.isShowing());
        return game;
    }

    private Button choice(BaseGameActivity game, boolean right) {
        // Only visible buttons count, so a choice hidden by a help is never picked; with right
        // false, the first visible wrong choice in button order is returned.
        for (Button b : new Button[]{game.choice1, game.choice2, game.choice3, game.choice4}) {
            if (b.getText().toString().equals(game.game.getCurrentQuestion().getRightAnswer()) == right
                    && b.getVisibility() == View.VISIBLE) {
                return b;
            }
        }
        // This is reached when no visible button matches, for example when asking for a wrong
        // choice after show-answer has hidden all three.
        throw new AssertionError("no such choice");
    }

    private int hiddenChoices(BaseGameActivity game) {
        int hidden = 0;
        for (Button b : new Button[]{game.choice1, game.choice2, game.choice3, game.choice4}) {
            // Only INVISIBLE counts; a button set to GONE would not be counted.
            hidden += b.getVisibility() == View.INVISIBLE ? 1 : 0;
        }
        return hidden;
    }

    private String title(BaseGameActivity game) {
        return ((TextView) game.gameoverDialog.findViewById(R.id.tvGameOver)).getText().toString();
    }

    @Test
    public void everyDifficultyPlaysToTheEnd() throws Exception {
        for (int d = 0; d < 4; d++) {
            // The balance is reset each round, so the coins checked below are the reward for that
            // difficulty alone.
            prefs.edit().putInt("session_coins", 0).commit();
            BaseGameActivity game = play(DIFFICULTY_BUTTONS[d]);
            int questions = game.game.getQuestions().size();
            assertEquals(5, questions);
            for (int q = 0; q < questions; q++) {
                // Each question must set a logo image from a resource.
                assertNotEquals(0, shadowOf(game.logoImg.getDrawable()).getCreatedFromResId());
                // A second passes before each answer, and the half second after it lets the next
                // question appear.
                idle(1000);
                game.onClick(choice(game, true));
                idle(500);
            }
            assertTrue(game.gameoverDialog.isShowing());
            assertEquals(game.getString(R.string.cleard), title(game));
            // each right answer in 1 s weighs (difficulty + 1) * 0.9
            float score = questions * (d + 2) * 0.9f;
            // For easy (d = 0), 5 * 2 * 0.9 = 9.0; for insane (d = 3), 5 * 5 * 0.9 = 22.5; the
            // 0.05 delta absorbs float rounding.
            assertEquals(score, game.game.getCurrentScore(), 0.05);
            // With no best stored before, the new best equals this score and the new-high-score
            // mark shows.
            assertEquals(game.game.getCurrentScore(), prefs.getFloat(HIGH_SCORES[d], 0), 0);
            // Clearing a game pays 1, 1, 2 and 5 coins from easy to insane, counted from a balance
            // of 0.
            assertEquals(new int[]{1, 1, 2, 5}[d], prefs.getInt("session_coins", 0));
            // launch_count grows by one for each finished game, so it reaches d + 1 in round d.
            assertEquals(d + 1, prefs.getLong("launch_count", 0));
            assertEquals(View.VISIBLE, game.gameoverDialog.findViewById(R.id.new_high_score).getVisibility());
            // With no username stored, a toast asks for one and NEED_UPLOAD_SCORE is set.
            assertEquals(game.getString(R.string.need_username), ShadowToast.getTextOfLatestToast());
            assertTrue(prefs.getBoolean(Utils.NEED_UPLOAD_SCORE, false));

            // Restart starts the same game class again and finishes this screen; Home then starts
            // MainActivity.
            game.restartBtn.performClick();
            assertEquals(game.getClass().getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
            assertTrue(game.isFinishing());
            game.homeButton.performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aClearedGameKeepsOnlyAHigherScore() throws Exception {
        // A stored best of 100 is above what five easy answers score, so it is kept and the
        // new-high-score mark is GONE.
        prefs.edit().putFloat(Utils.HIGH_SCORE_EASY, 100f).commit();
        BaseGameActivity game = play(R.id.easyGameBtn);
        for (int q = 0; q < 5; q++) {
            game.onClick(choice(game, true));
            idle(500);
        }
        assertEquals(100f, prefs.getFloat(Utils.HIGH_SCORE_EASY, 0), 0);
        assertEquals(View.GONE, game.gameoverDialog.findViewById(R.id.new_high_score).getVisibility());
        game.homeButton.performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void wrongAnswersCostTheLifeThenEndTheGame() throws Exception {
        BaseGameActivity easy = play(R.id.easyGameBtn);
        easy.onClick(choice(easy, false));
        // On easy, the first wrong answer hides life1 and the game goes on; the second wrong
        // answer ends it with the game_over title.
        assertEquals(View.INVISIBLE, easy.life1.getVisibility());
        assertFalse(easy.gameoverDialog.isShowing());
        easy.onClick(choice(easy, false));
        assertTrue(easy.gameoverDialog.isShowing());
        assertEquals(easy.getString(R.string.game_over), title(easy));
        // a score of 0 equals the stored best of 0, and that counts as new
        assertEquals(View.VISIBLE, easy.gameoverDialog.findViewById(R.id.new_high_score).getVisibility());

        BaseGameActivity insane = play(R.id.insaneGameBtn);
        // Insane starts with life1 already hidden, so a single wrong answer ends the game.
        assertEquals(View.INVISIBLE, insane.life1.getVisibility());
        insane.onClick(choice(insane, false));
        assertTrue(insane.gameoverDialog.isShowing());
    }

    @Test
    public void theTimerTurnsRedThenEndsTheGame() throws Exception {
        BaseGameActivity game = play(R.id.mediumGameBtn);
        idle(5000);
        // After 5 s of medium play, the counter reads 14 in white; 6 s later it is red, and within
        // 10 s more the game is over.
        assertEquals("14", game.tvQuestionCD.getText().toString());
        assertEquals(Color.WHITE, game.tvQuestionCD.getCurrentTextColor());
        idle(6000);
        assertEquals(Color.RED, game.tvQuestionCD.getCurrentTextColor());
        assertFalse(game.gameoverDialog.isShowing());
        idle(10000);
        assertTrue(game.gameoverDialog.isShowing());
        assertEquals(game.getString(R.string.game_over), title(game));
    }

    @Test
    public void helpsTakeCoinsAndHideWrongChoices() throws Exception {
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        prefs.edit().putInt("session_coins", 300).commit();
        BaseGameActivity game = play(R.id.hardGameBtn);
        game.btnShowAnswer.performClick();
        // Showing the answer costs 125 (300 - 125 = 175) and hides three choices; removing two
        // costs 100 (75 left), and removing one costs 75 (0 left).
        assertEquals(175, prefs.getInt("session_coins", 0));
        assertEquals(3, hiddenChoices(game));
        game.onClick(choice(game, true));
        idle(500);

        game.btnRemove2Choices.performClick();
        assertEquals(75, prefs.getInt("session_coins", 0));
        assertEquals(2, hiddenChoices(game));
        game.onClick(choice(game, true));
        idle(500);

        game.btnRemove1Choice.performClick();
        assertEquals(0, prefs.getInt("session_coins", 0));
        assertEquals(1, hiddenChoices(game));
        game.btnRemove1Choice.performClick();
        // At 0 coins, removing one choice is refused with a toast, and nothing more is hidden.
        assertEquals(game.getString(R.string.no_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(1, hiddenChoices(game));
        // two right answers, then the refusal: each new sound releases the player before it
        assertEquals(3, sounds.size());
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(1).getState());
    }

    @Test
    public void noMoreThanFiveHelpsAGame() throws Exception {
        prefs.edit().putInt("session_coins", 1000).commit();
        BaseGameActivity game = play(R.id.easyGameBtn);
        for (int i = 0; i < 5; i++) {
            game.btnRemove1Choice.performClick();
        }
        // Five single removals at 75 each: 1000 - 375 = 625; the sixth help is refused with
        // no_more_5 and costs nothing.
        assertEquals(625, prefs.getInt("session_coins", 0));
        game.btnShowAnswer.performClick();
        assertEquals(game.getString(R.string.no_more_5), ShadowToast.getTextOfLatestToast());
        assertEquals(625, prefs.getInt("session_coins", 0));
    }

    /** A call rings and takes the screen: the game pauses. */
    private void ring(ActivityController<BaseGameActivity> controller) {
        BaseGameActivity game = controller.get();
        // A ringing phone-state broadcast sets Utils.PHONE_CALLING; pausing the controller then
        // plays the call taking the screen, which opens the pause dialog.
        game.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(0);
        assertTrue(Utils.PHONE_CALLING);
        controller.pause();
        assertTrue(game.pauseDialog.isShowing());
    }

    @Test
    public void aPhoneCallPausesTheGameAndResumeGoesOn() throws Exception {
        ActivityController<BaseGameActivity> controller = menuGame(R.id.easyGameBtn);
        BaseGameActivity game = controller.get();
        idle(4000);
        ring(controller);
        String left = game.tvQuestionCD.getText().toString();
        idle(5000);
        // While the game is paused, the counter is frozen: 5 s later it reads the same.
        assertEquals(left, game.tvQuestionCD.getText().toString());

        controller.resume();
        game.resumeBtn.performClick();
        assertFalse(game.pauseDialog.isShowing());
        idle(2000);
        // After Resume, the timer goes on from where it stopped, so 2 s later it is 2 lower.
        assertEquals(Integer.parseInt(left) - 2, Integer.parseInt(game.tvQuestionCD.getText().toString()));
    }

    @Test
    public void aCallDuringTheCountdownLeavesOneQuestionTimer() throws Exception {
        ActivityController<BaseGameActivity> controller = menuGame(R.id.easyGameBtn);
        BaseGameActivity game = controller.get();
        idle(1000);
        // The call comes 1 s into the 3 s countdown, and 2.5 s more pass while paused, past the
        // moment the countdown would have ended.
        ring(controller);
        idle(2500);
        controller.resume();
        game.resumeBtn.performClick();
        game.onClick(choice(game, true));
        idle(500);
        // the second question has 30 s; a timer left over from the first would end the game sooner
        idle(29500);
        assertFalse(game.gameoverDialog.isShowing());
        // The index 1 shows that the game is still on the second question, 30 s after the first
        // answer.
        assertEquals(1, game.game.getCurrentQuestionIndex());
    }

    @Test
    public void theRatingPromptComesAfterFiveGamesUntilDeclined() {
        prefs.edit().putLong("launch_count", 4).commit();
        Robolectric.setupActivity(MainActivity.class);
        // At a launch_count of 4, the menu shows no prompt; at 5, it does.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        prefs.edit().putLong("launch_count", 5).commit();
        Robolectric.setupActivity(MainActivity.class);
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Declining sets dontshowagain, so a later menu opening shows nothing although
        // launch_count is still 5.
        prompt.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(prefs.getBoolean("dontshowagain", false));

        // The reset clears the record of the last dialog, so the null check sees only dialogs
        // opened after it.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
