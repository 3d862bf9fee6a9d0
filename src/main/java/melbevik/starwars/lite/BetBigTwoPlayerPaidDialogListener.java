/*
 * Dialog click handler that resumes the game on the BetBigTwoPlayerGameViewPaid it was built with,
 * whichever button was pressed.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;

final class BetBigTwoPlayerPaidDialogListener implements DialogInterface.OnClickListener {
	
	private BetBigTwoPlayerGameViewPaid view;
	
	BetBigTwoPlayerPaidDialogListener(final BetBigTwoPlayerGameViewPaid view) {
		this.view = view;
	}
	
	public final void onClick(DialogInterface dialog , int which) {
		view.resumeGame();
	}
}
