package melbevik.starwars.lite;

import android.app.AlertDialog;

/**
 * Runs on the UI thread once an answer's history is uploaded: player 2's turn comes next where
 * player 1 answered and player 2 is still in, otherwise the round ends.
 */
final class MillionaireUploadDone implements Runnable {
	private final GoMillionaireTwoPlayerGameView view;
	
	MillionaireUploadDone(final GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}
	
	public final void run() {
		if (view.currentPlayer == 1 && view.player2Status == 1) {
			view.swapLifelines();
			new AlertDialog.Builder(view).setTitle(view.user2 + ", your turn").setMessage(view.feedbackPanel.getText()).setCancelable(false)
				.setPositiveButton("Go", new NextQuestionClickListener(view)).show();
		} else {
			new GameScreenHolder(view).showRoundEnd();
		}
	}
}
