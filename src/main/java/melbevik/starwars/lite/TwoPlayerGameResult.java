/*
 * Builds the result screen of a two-player game from the extras the game sends: both scores, both
 * answer levels and the title, with the title and each player's score shown as one text block. It
 * loads the stored rotation counters, starts a fade-in on the band image and only then starts
 * GameResultRecorder on this screen, so the fields set above are in place before that thread runs.
 */
package melbevik.starwars.lite;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * The result of a two-player game: both players' scores and the image of the better one's band,
 * chosen and recorded by GameResultRecorder.
 */
public final class TwoPlayerGameResult extends ResultScreen {
	String playerOneScore, playerTwoScore, gameType;
	int playerOneLevel, playerTwoLevel;
	int millionaireLowCounter, millionaireMediumCounter, millionaireHighCounter, millionaireWinCounter;
	boolean reloadPending;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		playerOneScore = intent.getStringExtra("score1");
		playerTwoScore = intent.getStringExtra("score2");
		// Both levels fall back to 0 where the game sends none; openTwoPlayerResult, used by the
		// alternating games, puts neither extra.
		playerOneLevel = intent.getIntExtra("player_1_answer_given", 0);
		playerTwoLevel = intent.getIntExtra("player_2_answer_given", 0);
		gameType = intent.getStringExtra("title");
		setUp(gameType + "\n" + intent.getStringExtra("user1") + ": " + playerOneScore + "\n" + intent.getStringExtra("user2") + ": " + playerTwoScore);
		reloadData();
		// read the counters back once the recorder has stored them
		reloadPending = true;
		final Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeIn.setAnimationListener(new ResultAnimationListener(this));
		scoreImage.startAnimation(fadeIn);
		new GameResultRecorder(this).start();
	}
	
	/**
	 * The four Go Millionaire counters exist only on this screen, while loadCounters fills the
	 * other four sets.
	 */
	void reloadData() {
		loadCounters();
		millionaireLowCounter = preferences.getInt("go_millionaire_low_counter", 1);
		millionaireMediumCounter = preferences.getInt("go_millionaire_medium_counter", 1);
		millionaireHighCounter = preferences.getInt("go_millionaire_high_counter", 1);
		millionaireWinCounter = preferences.getInt("go_millionaire_win_counter", 1);
	}
	
	int getResourceId(final String name) {
		return drawableId(name);
	}
	
	void showResource(final int resource) {
		showImage(resource);
	}
}
