package melbevik.starwars.lite;

import android.content.DialogInterface;

/**
 * Dialog click handler that takes no action for any button; the owner passed in is only stored in
 * a field.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
	
	private DialogHostActivity owner;
	
	NoOpDialogListener(DialogHostActivity owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog , int which) {
		// do nothing
	}
}
