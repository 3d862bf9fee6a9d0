/*
 * Dialog click handler for the upgrade choice: it records an "UpgradeToPaid_Yes" tracker event
 * labelled with the app type and this listener's code, then starts a PaidUpgradeThread with itself
 * and the stored choice so the rest runs off the UI thread.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;

final class UpgradeAcceptedListener implements DialogInterface.OnClickListener {
	
	final GoMillionaireTwoPlayerGameView view;
	private final String choice;
	private final int code;
	
	UpgradeAcceptedListener(final GoMillionaireTwoPlayerGameView view, final int code, final String choice) {
		
		this.view = view;
		this.code = code;
		this.choice = choice;
	}
	
	public final void onClick(DialogInterface dialog , int which) {
		// track the choice
		view.tracker.trackEvent(view.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_Yes", view.resources.getString(R.string.strAppType), this.code);
		
		// continue in a background thread
		new PaidUpgradeThread(this, choice).start();
	}
}
