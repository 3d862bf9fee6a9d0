package melbevik.starwars.lite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;

/**
 * Loads the score list's rows off the UI thread, then hands them to the list, or where loading
 * fails or finds no row, says so in a dialog that can close the list.
 */
final class DialogHostActivity extends Thread {
	final GlobalScoreList activity;
	
	DialogHostActivity(final GlobalScoreList activity) {
		this.activity = activity;
	}
	
	public final void run() {
		try {
			activity.scores = activity.dbHelper.getScores();
		} catch (SQLiteException e) {
			showProblem("The scores could not be loaded.", new NoOpDialogListener(this));
			return;
		}
		if (activity.scores.isEmpty())
			showProblem("No scores yet: play a game first.", new NoOpClickListener(this));
		else
			activity.runOnUiThread(new DismissDialogRunnable(this));
	}
	
	private void showProblem(final String message, final DialogInterface.OnClickListener stay) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.progressDialog.dismiss();
				new AlertDialog.Builder(activity).setMessage(message)
					.setPositiveButton("Close", new FinishActivityClickListener(DialogHostActivity.this))
					.setNegativeButton("Stay", stay).show();
			}
		});
	}
}
