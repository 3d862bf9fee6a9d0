package melbevik.starwars.lite;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The paid build's two-player Bet Big: the players take the twelve questions in turn, each with
 * 20 seconds on GameLoopThread's clock; a perfect player reaches 7,500 (15,000 where the stored
 * Bet Big choice is "yes"). Back pauses the game.
 */
public final class BetBigTwoPlayerGameViewPaid extends QuestionScreen implements Handler.Callback {
	static final int QUESTIONS = 12;
	private static final int SECONDS = 20;
	
	int soundSetting, player1Score, player2Score, points, timeLeft;
	GameLoopThread gameLoop;
	/** Takes the clock's ticks on the UI thread. */
	Handler clock;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(QUESTIONS);
		loadSound();
		soundSetting = historyDatabase.getSettings().sound;
		points = (historyDatabase.getBetBigChoice().equalsIgnoreCase("yes") ? 15000 : 7500) / (QUESTIONS / 2);
		clock = new Handler(Looper.getMainLooper(), this);
		resumeGame();
	}
	
	/**
	 * The next question, with its sound, its full time and a new clock.
	 */
	void resumeGame() {
		showAlternatingTurn(player1Score, player2Score);
		timeLeft = SECONDS;
		timerText.setText(timeLeft + "s");
		if (soundSetting == 1)
			clock.post(new RefreshPaidRunnable(this));
		gameLoop = new GameLoopThread(this);
		gameLoop.start();
	}
	
	int nextSound() {
		return questionSound;
	}
	
	void playSound(final int sound, final boolean replace) {
		if (replace)
			soundPool.stop(soundStream);
		soundStream = soundPool.play(sound, 1f, 1f, 1, 0, 1f);
	}
	
	/**
	 * A tick of the clock that runs now; at 0 the question counts as not answered.
	 */
	public boolean handleMessage(final Message tick) {
		if (tick.obj == gameLoop && gameLoop.running) {
			if (--timeLeft > 0)
				timerText.setText(timeLeft + "s");
			else
				answered(0);
		}
		return true;
	}
	
	private void stopClock() {
		gameLoop.running = false;
		gameLoop.interrupt();
	}
	
	void answered(final int choice) {
		stopClock();
		if (choice == currentQuestion.rightAnswer) {
			if (currentPlayer == 1)
				player1Score += points;
			else
				player2Score += points;
		}
		if (++questionIndex == questions.size()) {
			openTwoPlayerResult(player1Score, player2Score);
		} else {
			new AlertDialog.Builder(this).setTitle((currentPlayer == 1 ? user2 : user1) + ", your turn").setCancelable(false)
				.setPositiveButton("Go", new BetBigTwoPlayerPaidDialogListener(this)).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		stopClock();
		new GameHostWrapper(this).showPause();
	}
}
