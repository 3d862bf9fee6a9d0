package melbevik.starwars.lite;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The leaderboard, best first. The rows are loaded off the UI thread (DialogHostActivity) while
 * a progress dialog shows.
 */
public final class GlobalScoreList extends ListActivity {
	SettingsEntry settings;
	ProgressDialog progressDialog;
	LocalDatabaseHelper dbHelper;
	ArrayList scores;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new LocalDatabaseHelper(this);
		settings = dbHelper.getSettings();
		// the light theme's black text wants a light background
		getListView().setBackgroundColor(settings.theme == 1 ? Color.WHITE : Color.BLACK);
		progressDialog = ProgressDialog.show(this, "", "Loading scores...");
		new DialogHostActivity(this).start();
	}
	
	void loadContent() {
		setListAdapter(new ScoreRowAdapter(this, this, scores));
	}
}
