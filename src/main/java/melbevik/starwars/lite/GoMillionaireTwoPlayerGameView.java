package melbevik.starwars.lite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Two-player Go Millionaire: in each round player 1 answers a question, then player 2 the next
 * one. A right answer is worth 1,000 and raises the player's level to the question's number; a
 * wrong one puts the player out. The game ends when both are out or the twelve questions are
 * used up.
 */
public final class GoMillionaireTwoPlayerGameView extends QuestionScreen implements DialogInterface.OnDismissListener {
	static final int QUESTIONS = 12;
	private static final long QUESTION_MILLIS = 30000;
	
	int gameState, roundsPlayed, soundEnabled;
	int player1Score, player2Score, player1AnswersGiven, player2AnswersGiven;
	int player1Status = 1, player2Status = 1;
	/** The lifelines of the player whose turn it is (1 = unused), and of the other player. */
	int lifeline1State = 1, lifeline2State = 1, otherLifeline1State = 1, otherLifeline2State = 1;
	String player1ScoreLabel, player2ScoreLabel;
	boolean interruptPending, resumeRequested;
	int interruptIndex = 5;
	Animation questionAnimation;
	LayoutAnimationController answerLayoutAnimation;
	CountDownTimer timer;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(QUESTIONS);
		loadSound();
		soundEnabled = historyDatabase.getSettings().sound;
		interruptPending = !resources.getString(R.string.strAppType).equals("Paid");
		player1ScoreLabel = user1 + ": ";
		player2ScoreLabel = user2 + ": ";
		questionAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		answerLayoutAnimation = new LayoutAnimationController(questionAnimation);
		lifeline1Button.setVisibility(View.VISIBLE);
		lifeline2Button.setVisibility(View.VISIBLE);
		timer = new CountDownTimer(QUESTION_MILLIS, 1000) {
			public void onTick(final long millisLeft) {
				timerText.setText(millisLeft / 1000 + "s");
			}
			public void onFinish() {
				answered(0);
			}
		};
		showScores();
		startPlayerOneTurn();
	}
	
	static String formatScore(final String score) {
		return score.replaceAll("(\\d)(?=(\\d{3})+$)", "$1,");
	}
	
	private void showScores() {
		player1ScoreText.setText(player1ScoreLabel + formatScore(String.valueOf(player1Score)));
		player2ScoreText.setText(player2ScoreLabel + formatScore(String.valueOf(player2Score)));
	}
	
	private void startPlayerOneTurn() {
		gameState = 1;
		currentPlayer = 1;
		showLifelines();
		loadQuestion(questionIndex);
		showQuestion();
		tracker.trackPageView("/Android/Question");
		if (interruptPending && interruptIndex == questionIndex) {
			handleInterrupt();
		} else {
			questionPanel.setVisibility(View.VISIBLE);
			feedbackPanel.setVisibility(View.GONE);
			answerLayout.setLayoutAnimation(answerLayoutAnimation);
			questionPanel.startAnimation(questionAnimation);
			refreshAnswers();
			if (soundEnabled == 1)
				playQuestionSound(getQuestionSound(), true);
			timer.start();
		}
	}
	
	void showLifelines() {
		lifeline1Button.setClickable(lifeline1State == 1);
		lifeline1Button.setBackgroundResource(lifeline1State == 1 ? R.drawable.life1on : R.drawable.life1off);
		lifeline2Button.setClickable(lifeline2State == 1);
		lifeline2Button.setBackgroundResource(lifeline2State == 1 ? R.drawable.life2on : R.drawable.life2off);
	}
	
	/**
	 * Hands the lifelines to the other player.
	 */
	void swapLifelines() {
		final int state1 = lifeline1State, state2 = lifeline2State;
		lifeline1State = otherLifeline1State;
		lifeline2State = otherLifeline2State;
		otherLifeline1State = state1;
		otherLifeline2State = state2;
	}
	
	/**
	 * Lifeline 1 hides two wrong answers, lifeline 2 starts the question's time again.
	 */
	public void useLifeline(final View button) {
		if (button == lifeline1Button && lifeline1State == 1) {
			lifeline1State = 0;
			for (int i = 1, hidden = 0; hidden < 2; i++) {
				if (i != currentQuestion.rightAnswer) {
					answerButton(i).setVisibility(View.INVISIBLE);
					hidden++;
				}
			}
		} else if (button == lifeline2Button && lifeline2State == 1) {
			lifeline2State = 0;
			timer.cancel();
			timer.start();
		}
		showLifelines();
	}
	
	int getQuestionSound() {
		return questionSound;
	}
	
	void playQuestionSound(final int sound, final boolean replace) {
		if (replace)
			soundPool.stop(soundStream);
		soundStream = soundPool.play(sound, 1f, 1f, 1, 0, 1f);
	}
	
	void answered(final int choice) {
		timer.cancel();
		gameState = 2;
		final boolean right = choice == currentQuestion.rightAnswer;
		if (currentPlayer == 1) {
			if (right) {
				player1Score += 1000;
				player1AnswersGiven = questionIndex + 1;
			} else {
				player1Status = 0;
			}
		} else {
			if (right) {
				player2Score += 1000;
				player2AnswersGiven = questionIndex + 1;
			} else {
				player2Status = 0;
			}
		}
		showScores();
		questionPanel.setVisibility(View.GONE);
		feedbackPanel.setText(right ? userName + ": right!" : userName + (choice == 0 ? ": time is up" : ": wrong") + ", the answer was " + answerText(currentQuestion.rightAnswer));
		feedbackPanel.setVisibility(View.VISIBLE);
		callbackAfterUpload = player1Status == 0 && player2Status == 0 || questionIndex == questions.size() - 1;
		new MillionaireHistoryUploadThread(this, currentQuestion.questionId, userName, answerText(choice), right ? "1" : "0").start();
	}
	
	/**
	 * Runs on the upload thread after the game's last answer: both players' final scores go to the
	 * leaderboard, in name order, so that equal scores are listed by name.
	 */
	void onHistoryUploaded() {
		final ArrayList players = new ArrayList();
		players.add(new PlayerEntry(user1, player1Score));
		players.add(new PlayerEntry(user2, player2Score));
		Collections.sort(players, new MillionaireNameComparator(this));
		for (int i = 0; i < players.size(); i++) {
			final PlayerEntry player = (PlayerEntry)players.get(i);
			historyDatabase.addScore(player.name, player.score);
		}
	}
	
	/**
	 * The Lite build's upgrade offer, shown once in place of the question at interruptIndex.
	 */
	void handleInterrupt() {
		interruptPending = false;
		final String sound = String.valueOf(soundEnabled);
		new AlertDialog.Builder(this).setTitle("Upgrade").setMessage("Get the full game?").setCancelable(false)
			.setPositiveButton("Yes", new UpgradeAcceptedListener(this, questionIndex, "yes"))
			.setNegativeButton("No", new UpgradeDeclinedListener(this, questionIndex, "no", sound))
			.setNeutralButton("Later", new UpgradeDeclinedListener(this, questionIndex, "later", sound))
			.show();
	}
	
	/**
	 * The status screen, Bonus or the store (request 9) hands back to the next round.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9)
			nextRound();
	}
	
	void nextRound() {
		roundsPlayed++;
		if (questionIndex + 1 >= questions.size()) {
			new ExitToResultClickListener(this).onClick(null, 0);
		} else if (player1Status == 1) {
			if (currentPlayer == 2)
				swapLifelines();
			++questionIndex;
			startPlayerOneTurn();
		} else {
			new NextQuestionClickListener(this).onClick(null, 0);
		}
	}
	
	@Override
	public void onBackPressed() {
		timer.cancel();
		new AlertDialog.Builder(this).setTitle("Leave the game?").setCancelable(false)
			.setPositiveButton("Home", new ExitToHomeListener(this))
			.setNeutralButton("Results", new ExitToResultClickListener(this))
			.setNegativeButton("Stay", new SetFlagOnClickListener(this))
			.setOnDismissListener(this)
			.show();
	}
	
	/**
	 * Where the back dialog closed on "Stay", a question that was showing gets its time again.
	 */
	public void onDismiss(final DialogInterface dialog) {
		if (resumeRequested) {
			resumeRequested = false;
			if (gameState == 1 || gameState == 3)
				timer.start();
		}
	}
	
	void stopGame() {
		gameState = 0;
		soundPool.release();
	}
}
