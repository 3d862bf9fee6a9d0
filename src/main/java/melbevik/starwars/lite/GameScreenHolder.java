/*
 * Builds the modal round-end dialog from the game's feedback and both score texts; the button
 * listeners get this holder and reach the game through gameView.
 */
package melbevik.starwars.lite;

import android.app.AlertDialog;

/**
 * Shows the round-end dialog of a two-player Go Millionaire game.
 */
final class GameScreenHolder {
	final GoMillionaireTwoPlayerGameView gameView;
	
	GameScreenHolder(final GoMillionaireTwoPlayerGameView gameView) {
		this.gameView = gameView;
	}
	
	void showRoundEnd() {
		// Not cancelable, so the round moves on only through Next or Flag question.
		new AlertDialog.Builder(gameView).setTitle("End of the round")
			.setMessage(gameView.feedbackPanel.getText() + "\n" + gameView.player1ScoreText.getText() + "\n" + gameView.player2ScoreText.getText())
			.setCancelable(false)
			.setPositiveButton("Next", new NextRoundClickListener(this))
			.setNeutralButton("Flag question", new FlagQuestionClickListener(this))
			.show();
	}
}
