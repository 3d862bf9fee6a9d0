package melbevik.starwars.lite;

import android.content.Intent;
import android.os.Bundle;

/**
 * The result of a one-player game: the player's score and the image of its band, chosen and
 * recorded by GameStatsUpdateThread.
 */
public final class OnePlayerGameResult extends ResultScreen {
	String scoreText, gameMode;
	int correctAnswers;
	int goMillionaireLowCounter, goMillionaireMediumCounter, goMillionaireHighCounter, goMillionaireWinCounter;
	boolean playCountsPending;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		scoreText = intent.getStringExtra("score");
		gameMode = intent.getStringExtra("title");
		correctAnswers = intent.getIntExtra("correct", 0);
		setUp(gameMode + "\n" + intent.getStringExtra("user1") + ": " + scoreText + " (" + correctAnswers + " right)");
		loadPlayCounts();
		// read the counters back once the thread has stored them
		playCountsPending = true;
		new GameStatsUpdateThread(this).start();
	}
	
	void loadPlayCounts() {
		loadCounters();
		goMillionaireLowCounter = preferences.getInt("go_millionaire_low_counter", 1);
		goMillionaireMediumCounter = preferences.getInt("go_millionaire_medium_counter", 1);
		goMillionaireHighCounter = preferences.getInt("go_millionaire_high_counter", 1);
		goMillionaireWinCounter = preferences.getInt("go_millionaire_win_counter", 1);
	}
	
	int getImageResourceId(final String name) {
		return drawableId(name);
	}
	
	void showScoreImage(final int resource) {
		showImage(resource);
	}
}
