package melbevik.starwars.lite;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the paid game's store page; the game goes on when the player comes back (request 9).
 */
final class PaidUpgradeThread extends Thread {
	private final UpgradeAcceptedListener listener;
	private final String choice;
	
	PaidUpgradeThread(final UpgradeAcceptedListener listener, final String choice) {
		this.listener = listener;
		this.choice = choice;
	}
	
	public final void run() {
		final GoMillionaireTwoPlayerGameView view = listener.view;
		Log.v("Upgrade", "choice " + choice);
		view.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + view.resources.getString(R.string.package_paid))), 9);
	}
}
