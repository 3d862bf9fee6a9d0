/*
 * Dialog click handler that only sets resumeRequested to true on the two-player view;
 * ExitToHomeListener sets the same flag to false.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;

final class SetFlagOnClickListener implements DialogInterface.OnClickListener {
	
	private GoMillionaireTwoPlayerGameView view;
	
	SetFlagOnClickListener(final GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}
	
	public final void onClick(DialogInterface dialog , int which) {
		view.resumeRequested = true;
	}
}
