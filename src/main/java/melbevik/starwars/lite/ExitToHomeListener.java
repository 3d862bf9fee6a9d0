/*
 * Dialog click handler that leaves the two-player game: it cancels the timer, stops the game,
 * clears resumeRequested, and finishes the activity with RESULT_OK and a "Home" extra set to
 * "Yes".
 */
package melbevik.starwars.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ExitToHomeListener implements DialogInterface.OnClickListener {
	
	private GoMillionaireTwoPlayerGameView view;
	
	ExitToHomeListener(final GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}
	
	public final void onClick(DialogInterface dialog , int which) {
		view.timer.cancel();
		view.stopGame();
		view.resumeRequested = false;
		Intent intent = new Intent();
		intent.putExtra("Home", "Yes");
		view.setResult(Activity.RESULT_OK, intent);
		view.finish();
	}
}
