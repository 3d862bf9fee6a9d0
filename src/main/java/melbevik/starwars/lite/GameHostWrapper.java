package melbevik.starwars.lite;

import android.app.AlertDialog;

/**
 * Shows the pause dialog of a two-player Bet Big game.
 */
final class GameHostWrapper {
	final BetBigTwoPlayerGameViewPaid gameView;
	
	GameHostWrapper(final BetBigTwoPlayerGameViewPaid gameView) {
		this.gameView = gameView;
	}
	
	void showPause() {
		new AlertDialog.Builder(gameView).setTitle("Paused").setCancelable(false)
			.setPositiveButton("Resume", new ResumeGameListener(this)).show();
	}
}
