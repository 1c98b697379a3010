/*
 * Runs one timed multiple-choice quiz round for the difficulty-specific game screens. A subclass
 * calls initNewGame, which builds the views and dialogs, creates a Game, wires the buttons and
 * shows a three-second referee countdown before the first question. startGame fills the four
 * choice buttons from the current question and starts a per-question timer; when that timer
 * expires the round is over. onClick judges a pressed choice: a right answer moves to the next
 * question after half a second or clears the round, and a wrong one costs a life or ends the game.
 * Coins, play counts and per-difficulty high scores live in the "conf" shared preferences, and an
 * interstitial ad loaded at start is shown when the round ends.
 */
package liya.footballquiz.ActivityInheritance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import liya.footballquiz.Activity.GameEasyActivity;
import liya.footballquiz.Activity.GameHardActivity;
import liya.footballquiz.Activity.GameInsaneActivity;
import liya.footballquiz.Activity.GameMediumActivity;
import liya.footballquiz.Activity.MainActivity;
import liya.footballquiz.Model.Game;
import liya.footballquiz.R;
import liya.footballquiz.Utils.Utils;
import liya.footballquiz.http.UserHttp;

/**
 * Subclasses call initNewGame after onCreate has set the layout; onClick serves the four choice
 * buttons.
 */
public class BaseGameActivity extends Activity implements OnClickListener {

	// UIs
	protected ImageView life1, life2, life3, logoImg, imgThreeSecondCountdown;
	protected TextView tvQuestionCD;
	protected Button choice1, choice2, choice3, choice4, btnRemove1Choice, btnRemove2Choices, btnShowAnswer, restartBtn, homeButton, resumeBtn;
	protected Dialog gameoverDialog, cdDialog, pauseDialog;
	private Dialog sucessDialog;
	// Counter
	protected CountDownTimer questionCD, pauseCD;

	// objects
	protected Game game;

	// values
	private MediaPlayer currentSound;
	/**
	 * countDownTick counts ticks of the three-second countdown; helpCount counts paid helps this
	 * round, capped at 5 across all three help buttons; lives is how many wrong answers are
	 * forgiven before game over.
	 */
	protected int countDownTick = 0, helpCount = 0, lives = 0;
	/**
	 * questionTimerValue is the remaining milliseconds of the current question, so a timer
	 * restarted after a pause continues from it; answerTime is allowed time minus remaining, e.g.
	 * 30000 - 21500 = 8500 ms.
	 */
	protected long answerTime = 0, pausetimerValue = 0, questionTimerValue = 0;

	private InterstitialAd interstitialAd;
	/**
	 * Static, so the flag is shared by every game activity instance and is only set from the ad
	 * listener callbacks.
	 */
	static boolean AD_LOADED = false;
	/**
	 * Holds session_coins, launch_count and the four high-score floats.
	 */
	protected SharedPreferences mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrefs = getApplicationContext().getSharedPreferences("conf", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_game);
	}

	/**
	 * Order matters: initActions reads both the views and the Game, and questionTimerValue must be
	 * set before the countdown finishes and startGame reads it.
	 */
	protected void initNewGame(String gameDifficulty, Activity activity) {
		initGoogleAds(activity);
		initViews();
		game = new Game(gameDifficulty, getApplicationContext());
		initActions();
		questionTimerValue = game.getCurrentQuestion().getAllowedTime();
		showThreeSecondsCountDown();
	}

	/**
	 * While the status is "resuming", onClick ignores choice presses. Any earlier countdown is
	 * cancelled so that two of them cannot both call startGame.
	 */
	private void showThreeSecondsCountDown() {
		cdDialog.show();
		game.setStatus("resuming");
		cancelCountDown(pauseCD);

		// 3000 ms ticking every 500 ms: the image becomes refree2 once 2000 ms or less remain and
		// refree1 at 1000 ms or less, and it keeps its layout image before that.
		pauseCD = new CountDownTimer(3000, 500) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (millisUntilFinished <= 2000 && millisUntilFinished > 1000) {
					imgThreeSecondCountdown.setImageResource(R.drawable.refree2);
				} else if (millisUntilFinished <= 1000) {
					imgThreeSecondCountdown.setImageResource(R.drawable.refree1);
				}
				countDownTick++;
			}

			@Override
			public void onFinish() {
				hideDialog(cdDialog);
				startGame();
			}
		}.start();
	}

	/**
	 * Cancelling the question timer leaves questionTimerValue at the last remaining time, which
	 * the resume button's startGame picks up.
	 */
	private void showPausePanel() {
		pauseDialog.show();
		game.setStatus("paused");
		cancelCountDown(questionCD);
	}

	/**
	 * Shows "+ n" for the coins earned this round and adds them to the stored session_coins
	 * balance.
	 */
	private void addFinishCoins() {
		TextView tvCoins = (TextView) gameoverDialog.findViewById(R.id.coins);
		tvCoins.setText("+ " + game.getEarnedCoins());
		tvCoins.setTypeface(Utils.fontBold);

		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putInt("session_coins", mPrefs.getInt("session_coins", 0) + game.getEarnedCoins());
		edit.commit();
	}

	/**
	 * Reached on timeout or on a wrong answer with no lives left; launch_count grows by one for
	 * each finished round.
	 */
	private void showGameOver() {
		cancelCountDown(questionCD);
		showInterstitial();

		SharedPreferences.Editor editor = mPrefs.edit();
		long reviewCt = mPrefs.getLong("launch_count", 0);
		editor.putLong("launch_count", reviewCt + 1);
		editor.commit();

		TableRow highscore = (TableRow) gameoverDialog.findViewById(R.id.new_high_score);
		TextView tvHighScore = (TextView) gameoverDialog.findViewById(R.id.tvHighScore);
		tvHighScore.setTypeface(Utils.fontBold);
		TextView tvScore = (TextView) gameoverDialog.findViewById(R.id.score);
		tvScore.setTypeface(Utils.fontBold);

		TextView tvGameover = ((TextView) gameoverDialog.findViewById(R.id.tvGameOver));
		tvGameover.setTypeface(Utils.fontBold);
		tvScore.setText(game.getCurrentScore() + "");

		game.setStatus("gameover");

		// update highscore
		float currentHS = 0;
		if (game.getDifficuty() == "easy") {
			currentHS = mPrefs.getFloat(Utils.HIGH_SCORE_EASY, 0);
		} else if (game.getDifficuty() == "medium") {
			currentHS = mPrefs.getFloat(Utils.HIGH_SCORE_MEDIUM, 0);
		} else if (game.getDifficuty() == "hard") {
			currentHS = mPrefs.getFloat(Utils.HIGH_SCORE_HARD, 0);
		} else if (game.getDifficuty() == "insane") {
			currentHS = mPrefs.getFloat(Utils.HIGH_SCORE_INSANE, 0);
		}

		// A score equal to the stored best also counts as a new high score here, so the row is
		// shown on a tie.
		if (currentHS <= game.getCurrentScore()) {
			updateHighscore(game.getCurrentScore());
			highscore.setVisibility(View.VISIBLE);
		}
		stopSound();
		addFinishCoins();
		gameoverDialog.show();

	}

	/**
	 * Reached when the last question is answered correctly. The average time is written into
	 * sucessDialog, but the shared gameoverDialog is what is shown, retitled as cleared.
	 */
	private void showEndGamePopin() {

		cancelCountDown(questionCD);
		showInterstitial();

		SharedPreferences.Editor editor = mPrefs.edit();
		long reviewCt = mPrefs.getLong("launch_count", 0);
		editor.putLong("launch_count", reviewCt + 1);
		editor.commit();

		// avg time
		TextView stats2 = (TextView) sucessDialog.findViewById(R.id.text2);
		// "%.2f" rounds to two decimals in the default locale, e.g. 4.256 becomes "4.26 sec".
		stats2.setText(getString(R.string.answer_time) + " : " + String.format("%.2f", game.getAverageTimeToAnwser()) + " sec");

		TableRow highscore = (TableRow) gameoverDialog.findViewById(R.id.new_high_score);

		game.setStatus("gameover");
		TextView tvGameOver = ((TextView) gameoverDialog.findViewById(R.id.tvGameOver));
		tvGameOver.setText(R.string.cleard);
		TextView tvScore = (TextView) gameoverDialog.findViewById(R.id.score);
		tvScore.setText(game.getCurrentScore() + "");

		float currentHS = 0;
		if (game.getDifficuty() == "easy") {
			currentHS = mPrefs.getFloat(Utils.HIGH_SCORE_EASY, 0);
		} else if (game.getDifficuty() == "medium") {
			currentHS = mPrefs.getFloat(Utils.HIGH_SCORE_MEDIUM, 0);
		} else if (game.getDifficuty() == "hard") {
			currentHS = mPrefs.getFloat(Utils.HIGH_SCORE_HARD, 0);
		} else if (game.getDifficuty() == "insane") {
			currentHS = mPrefs.getFloat(Utils.HIGH_SCORE_INSANE, 0);
		}

		// Here only a strictly higher score replaces the stored best.
		if (currentHS < game.getCurrentScore()) {
			updateHighscore(game.getCurrentScore());
			highscore.setVisibility(View.VISIBLE);
		}
		stopSound();
		addFinishCoins();
		gameoverDialog.show();
	}

	/**
	 * Stores the score under the current difficulty's key, commits it, then hands off to UserHttp
	 * to upload it.
	 */
	private void updateHighscore(float currentScore) {
		SharedPreferences.Editor settings = mPrefs.edit();

		if (game.getDifficuty() == "easy") {
			settings.putFloat(Utils.HIGH_SCORE_EASY, currentScore);
		} else if (game.getDifficuty() == "medium") {
			settings.putFloat(Utils.HIGH_SCORE_MEDIUM, currentScore);
		} else if (game.getDifficuty() == "hard") {
			settings.putFloat(Utils.HIGH_SCORE_HARD, currentScore);
		} else if (game.getDifficuty() == "insane") {
			settings.putFloat(Utils.HIGH_SCORE_INSANE, currentScore);
		}
		settings.commit();
		UserHttp uh = new UserHttp(this);
		uh.uploadScore();
	}

	/**
	 * Each dialog is full-screen and cannot be cancelled by back or an outside touch, so it closes
	 * only through its own buttons or code.
	 */
	private void initViews() {
		logoImg = (ImageView) findViewById(R.id.logo);
		life1 = (ImageView) findViewById(R.id.life1);
		life2 = (ImageView) findViewById(R.id.life2);
		life3 = (ImageView) findViewById(R.id.life3);
		// Only the first life icon is shown; initActions hides it for a difficulty with no lives.
		life1.setVisibility(View.VISIBLE);

		gameoverDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		gameoverDialog.setContentView(R.layout.popin_gameover);
		gameoverDialog.setCanceledOnTouchOutside(false);
		gameoverDialog.setCancelable(false);
		restartBtn = (Button) gameoverDialog.findViewById(R.id.restartBtn);
		homeButton = (Button) gameoverDialog.findViewById(R.id.mainMenuBtn);

		sucessDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		sucessDialog.setContentView(R.layout.popin_good_answer);
		sucessDialog.setCanceledOnTouchOutside(false);
		sucessDialog.setCancelable(false);

		pauseDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		pauseDialog.setContentView(R.layout.popin_pause);
		pauseDialog.setCanceledOnTouchOutside(false);
		pauseDialog.setCancelable(false);
		resumeBtn = (Button) pauseDialog.findViewById(R.id.resumeBtn);

		cdDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		cdDialog.setContentView(R.layout.popin_countdown);
		cdDialog.setCanceledOnTouchOutside(false);
		cdDialog.setCancelable(false);
		imgThreeSecondCountdown = (ImageView) cdDialog.findViewById(R.id.threeSecondCountdown);

		tvQuestionCD = (TextView) findViewById(R.id.questionCD);

		choice1 = (Button) findViewById(R.id.choice1);
		choice1.setTypeface(Utils.fontBold);
		choice2 = (Button) findViewById(R.id.choice2);
		choice2.setTypeface(Utils.fontBold);
		choice3 = (Button) findViewById(R.id.choice3);
		choice3.setTypeface(Utils.fontBold);
		choice4 = (Button) findViewById(R.id.choice4);
		choice4.setTypeface(Utils.fontBold);

		btnRemove1Choice = (Button) findViewById(R.id.btnRemove1Choice);
		btnRemove2Choices = (Button) findViewById(R.id.btnRemove2Choices);
		btnShowAnswer = (Button) findViewById(R.id.btnShowAnswer);
	}

	private void initActions() {
		// Easy, medium and hard allow one forgiven wrong answer; any other difficulty allows none
		// and hides the life icon.
		if (game.getDifficuty() == "easy") {
			lives = 1;
		} else if (game.getDifficuty() == "medium") {
			lives = 1;
		} else if (game.getDifficuty() == "hard") {
			lives = 1;
		} else {
			life1.setVisibility(View.INVISIBLE);
			lives = 0;
		}

		resumeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				hideDialog(pauseDialog);
				// The question restarts only if no end dialog is up, so resuming after the round
				// ended does not start a new timer.
				if (!gameoverDialog.isShowing() && !sucessDialog.isShowing()) {
					game.setStatus("playing");
					startGame();
				}
			}
		});

		homeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent i = new Intent(BaseGameActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});

		// Opens a fresh activity for the same difficulty and finishes this one.
		restartBtn.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("rawtypes")
			public void onClick(View arg0) {
				Intent i = null;
				if (game.getDifficuty().equals("easy")) {
					i = new Intent(BaseGameActivity.this, GameEasyActivity.class);
				} else if (game.getDifficuty().equals("medium")) {
					i = new Intent(BaseGameActivity.this, GameMediumActivity.class);
				} else if (game.getDifficuty().equals("hard")) {
					i = new Intent(BaseGameActivity.this, GameHardActivity.class);
				} else if (game.getDifficuty().equals("insane")) {
					i = new Intent(BaseGameActivity.this, GameInsaneActivity.class);
				}
				startActivity(i);
				finish();
			}
		});

		btnRemove1Choice.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// The limit is checked before the balance, and both before any coins are spent;
				// this help costs 75.
				if (helpCount >= 5) {
					playSound(R.raw.wrong_answer1, false);
					Toast.makeText(getApplicationContext(), getString(R.string.no_more_5), Toast.LENGTH_SHORT).show();
				} else {
					if (mPrefs.getInt("session_coins", 0) < 75) {
						playSound(R.raw.wrong_answer1, false);
						Toast.makeText(getApplicationContext(), getString(R.string.no_enough_coins), Toast.LENGTH_SHORT).show();
					} else {
						helpCount++;
						consumeCoins(75);
						// Returns the three wrong choice numbers; one of them is picked at random.
						int[] iniErrorChoices = iniErrorChoices();

						Random r = new Random();
						int valueMax = iniErrorChoices.length;
						int valueMin = 0;
						// nextInt(3) yields 0, 1 or 2, an index into the three wrong choices.
						int randomRang = valueMin + r.nextInt(valueMax - valueMin);

						hideChoice(iniErrorChoices[randomRang]);
					}
				}
			}
		});

		btnRemove2Choices.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (helpCount >= 5) {
					playSound(R.raw.wrong_answer1, false);
					Toast.makeText(getApplicationContext(), getString(R.string.no_more_5), Toast.LENGTH_SHORT).show();
				} else {
					// This help costs 100 coins and hides two wrong choices.
					if (mPrefs.getInt("session_coins", 0) < 100) {
						playSound(R.raw.wrong_answer1, false);
						Toast.makeText(getApplicationContext(), getString(R.string.no_enough_coins), Toast.LENGTH_SHORT).show();
					} else {
						helpCount++;
						consumeCoins(100);
						int[] iniErrorChoices = iniErrorChoices();
						Random r = new Random();

						int valueMax = iniErrorChoices.length;
						int valueMin = 0;
						int randomRang = valueMin + r.nextInt(valueMax - valueMin);

						hideChoice(iniErrorChoices[randomRang]);
						// The second hidden choice is the array neighbour: index 0 pairs with 1, 1
						// with 2, 2 with 1. E.g. wrong {1,3,4} with index 2 hides 4 then 3.
						if (randomRang < 2) {
							hideChoice(iniErrorChoices[randomRang + 1]);
						} else {
							hideChoice(iniErrorChoices[randomRang - 1]);
						}
					}
				}
			}
		});

		btnShowAnswer.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (helpCount >= 5) {
					playSound(R.raw.wrong_answer1, false);
					Toast.makeText(getApplicationContext(), getString(R.string.no_more_5), Toast.LENGTH_SHORT).show();
				} else {
					// This help costs 125 coins and hides all three wrong choices, leaving only
					// the right one.
					if (mPrefs.getInt("session_coins", 0) < 125) {
						playSound(R.raw.wrong_answer1, false);
						Toast.makeText(getApplicationContext(), getString(R.string.no_enough_coins), Toast.LENGTH_SHORT).show();
					} else {
						helpCount++;
						consumeCoins(125);
						int[] iniErrorChoices = iniErrorChoices();
						hideChoice(iniErrorChoices[0]);
						hideChoice(iniErrorChoices[1]);
						hideChoice(iniErrorChoices[2]);
					}
				}
			}
		});
	}

	/**
	 * Subtracts without a floor; each caller checks the balance first.
	 */
	private void consumeCoins(int val) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putInt("session_coins", mPrefs.getInt("session_coins", 0) - val);
		edit.commit();
	}

	/**
	 * Finds the button whose text equals the right answer and returns the other three numbers,
	 * e.g. right answer on choice3 gives {1,2,4}. If no button matches, the array stays {0,0,0},
	 * which hideChoice ignores; if several match, the last one wins.
	 */
	private int[] iniErrorChoices() {
		int[] choices = new int[3];
		if (choice1.getText().toString().equals(game.getCurrentQuestion().getRightAnswer())) {
			choices[0] = 2;
			choices[1] = 3;
			choices[2] = 4;
		}
		if (choice2.getText().toString().equals(game.getCurrentQuestion().getRightAnswer())) {
			choices[0] = 1;
			choices[1] = 3;
			choices[2] = 4;
		}
		if (choice3.getText().toString().equals(game.getCurrentQuestion().getRightAnswer())) {
			choices[0] = 1;
			choices[1] = 2;
			choices[2] = 4;
		}
		if (choice4.getText().toString().equals(game.getCurrentQuestion().getRightAnswer())) {
			choices[0] = 1;
			choices[1] = 2;
			choices[2] = 3;
		}
		return choices;
	}

	/**
	 * Labels 1 to 4 map to the choice buttons; any other value is ignored.
	 */
	private void hideChoice(int label) {
		switch (label) {
		case 1:
			choice1.setVisibility(View.INVISIBLE);
			break;
		case 2:
			choice2.setVisibility(View.INVISIBLE);
			break;
		case 3:
			choice3.setVisibility(View.INVISIBLE);
			break;
		case 4:
			choice4.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a question: each button's text, visibility and background are reset, undoing hidden
	 * helpers and the colours of the last answer.
	 */
	protected void startGame() {
		game.getCurrentQuestion().loadChoices(this);
		choice1.setText(game.getCurrentQuestion().getAnswer1());
		choice1.setVisibility(View.VISIBLE);
		choice1.setBackgroundResource(R.drawable.button_v2_blue);
		choice2.setText(game.getCurrentQuestion().getAnswer2());
		choice2.setVisibility(View.VISIBLE);
		choice2.setBackgroundResource(R.drawable.button_v2_blue);
		choice3.setText(game.getCurrentQuestion().getAnswer3());
		choice3.setVisibility(View.VISIBLE);
		choice3.setBackgroundResource(R.drawable.button_v2_blue);
		choice4.setText(game.getCurrentQuestion().getAnswer4());
		choice4.setVisibility(View.VISIBLE);
		choice4.setBackgroundResource(R.drawable.button_v2_blue);

		// The logo drawable is looked up by the name "img" plus the question id.
		logoImg.setImageResource(getResources().getIdentifier("img" + game.getCurrentQuestion().getId(), "drawable", getPackageName()));

		game.setStatus("playing");
		cancelCountDown(questionCD);
		// Runs from questionTimerValue: the full allowed time for a new question, or the remainder
		// after a pause. It ticks every 10 ms.
		questionCD = new CountDownTimer(questionTimerValue, 10) {

			public void onTick(long millisUntilFinished) {
				questionTimerValue = millisUntilFinished;
				answerTime = game.getCurrentQuestion().getAllowedTime() - millisUntilFinished;
				// Whole seconds are truncated, e.g. 9999 ms shows "9".
				tvQuestionCD.setText(millisUntilFinished / 1000 + "");

				// Under ten seconds the counter turns red and a looping alarm starts if nothing is
				// playing, so it is started once and not on every tick.
				if (millisUntilFinished / 1000 < 10) {
					tvQuestionCD.setTextColor(Color.RED);
					if (currentSound == null || !currentSound.isPlaying()) {
						playSound(R.raw.alarm_1, true);
					}
				} else {
					tvQuestionCD.setTextColor(Color.WHITE);
				}
			}

			// Running out of time ends the round.
			public void onFinish() {
				showGameOver();
			}
		}.start();
	}

	@Override
	public void onClick(View btn) {
		// Acts only while the status is "playing", so presses during the countdown, the pause, the
		// 500 ms delay or after game over are ignored.
		if ((btn.getId() == R.id.choice1 || btn.getId() == R.id.choice2 || btn.getId() == R.id.choice3 || btn.getId() == R.id.choice4) && game.getStatus() == "playing") {
			Button bouton = (Button) btn;
			if (bouton.getText().toString().equals(game.getCurrentQuestion().getRightAnswer())) {

				// Pausing and cancelling the timer first keeps further presses and timer expiry
				// out during the delay before the next question.
				game.setStatus("paused");
				cancelCountDown(questionCD);

				playSound(R.raw.good_answer1, false);

				game.getCurrentQuestion().setAnswerTime(answerTime);
				game.getCurrentQuestion().setAnswered(true);
				game.getCurrentQuestion().setAnsweredCorrectly(true);
				game.setGoodAnswers(game.getGoodAnswers() + 1);
				bouton.setBackgroundResource(R.drawable.button_v2_success);

				// The last index clears the round; otherwise after 500 ms the index advances and
				// the timer is reset to the new question's full allowed time.
				if (game.getCurrentQuestionIndex() == (game.getQuestions().size() - 1)) {
					showEndGamePopin();
				} else {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							game.setCurrentQuestionIndex(game.getCurrentQuestionIndex() + 1);
							questionTimerValue = game.getCurrentQuestion().getAllowedTime();
							startGame();
						}
					}, 500);
				}
			} else {
				playSound(R.raw.wrong_answer1, false);
				bouton.setBackgroundResource(R.drawable.button_v2_error);
				// With one life, the first wrong answer hides life1 and sets lives to 0, and the
				// next wrong answer ends the game. The question timer keeps running after a wrong
				// answer.
				if (lives == 0) {
					showGameOver();// on arrete le jeu
				} else {
					if (lives == 3) {
						life3.setVisibility(View.INVISIBLE);
					} else if (lives == 2) {
						life2.setVisibility(View.INVISIBLE);
					} else if (lives == 1) {
						life1.setVisibility(View.INVISIBLE);
					}
					lives--;
				}
			}
		}
	}

	private void playSound(int sound, boolean isLooping) {
		// Any playing sound is stopped and its player released first, so a new sound replaces
		// the alarm or a previous effect.
		stopSound();
		if (currentSound != null) {
			currentSound.release();
		}
		// MediaPlayer.create returns a player that is already prepared, so start can follow at
		// once.
		currentSound = MediaPlayer.create(this, sound);
		currentSound.setLooping(isLooping);
		currentSound.start();
	}

	/**
	 * Only stops the player; releasing it is left to the next playSound.
	 */
	private void stopSound() {
		if ((currentSound != null) && (currentSound.isPlaying())) {
			currentSound.stop();
		}
	}

	/**
	 * The listener only tracks whether an ad is ready in AD_LOADED; the first load is requested at
	 * once.
	 */
	private void initGoogleAds(Activity activity) {
		interstitialAd = new InterstitialAd(activity); // cree un objet pour gérer les pub
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); // donne a objet pub l'id de la pub
		AdListener listener = new AdListener() {

			public void onAdLoaded() {
				AD_LOADED = true;
			}

			public void onAdFailedToLoad(int errorCode) {
				AD_LOADED = false;
				String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
			}

			public void onAdClosed() {
				AD_LOADED = false;
			}

		};
		interstitialAd.setAdListener(listener);
		loadInterstitial();
	}

	/**
	 * Maps the four AdRequest error codes to readable text; any other code gives no reason.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	public void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Does nothing if no ad has finished loading.
	 */
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Null guard, since a timer is created only when its countdown first starts.
	 */
	private void cancelCountDown(CountDownTimer countDown) {
		if (countDown != null) {
			countDown.cancel();
		}
	}

	private void hideDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Only a pause flagged as a phone call shows the pause panel; any other pause leaves the
	 * question timer running.
	 */
	protected void onPause() {
		super.onPause();
		if (Utils.PHONE_CALLING) {
			showPausePanel();
		}
	}

	/**
	 * Clears the call flag so that a later pause without a call does not show the panel.
	 */
	protected void onResume() {
		super.onResume();
		Utils.PHONE_CALLING = false;
	}

	/**
	 * No items are added, so returning true shows an empty menu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * The back key does nothing on this screen; the player leaves through the dialog buttons.
	 */
	@Override
	public void onBackPressed() {
		return;
	}
}
