package melbevik.starwars.lite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * What the two result screens share: the text, the band image and the rotation counters that
 * GameResultRecorder and GameStatsUpdateThread advance (each counter is the number of the next
 * image of its set, 1 where none is stored).
 */
public abstract class ResultScreen extends Activity {
	Context context;
	SharedPreferences preferences;
	LocalDatabaseHelper dbHelper;
	GoogleAnalyticsTracker tracker;
	ImageView scoreImage;
	int triviaLowCounter, triviaMediumCounter, triviaHighCounter, triviaWinCounter;
	int betBigLowCounter, betBigMediumCounter, betBigHighCounter, betBigWinCounter;
	int goFastLowCounter, goFastMediumCounter, goFastHighCounter, goFastWinCounter;
	int scoreLowCounter, scoreMediumCounter, scoreHighCounter, scoreWinCounter;
	
	final void setUp(final String text) {
		setContentView(R.layout.result);
		((TextView)findViewById(R.id.resultText)).setText(text);
		scoreImage = findViewById(R.id.scoreImage);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		dbHelper = new LocalDatabaseHelper(this);
		tracker = GoogleAnalyticsTracker.getInstance();
	}
	
	final void loadCounters() {
		triviaLowCounter = preferences.getInt("trivia_low_counter", 1);
		triviaMediumCounter = preferences.getInt("trivia_medium_counter", 1);
		triviaHighCounter = preferences.getInt("trivia_high_counter", 1);
		triviaWinCounter = preferences.getInt("trivia_win_counter", 1);
		betBigLowCounter = preferences.getInt("bet_big_low_counter", 1);
		betBigMediumCounter = preferences.getInt("bet_big_medium_counter", 1);
		betBigHighCounter = preferences.getInt("bet_big_high_counter", 1);
		betBigWinCounter = preferences.getInt("bet_big_win_counter", 1);
		goFastLowCounter = preferences.getInt("go_fast_low_counter", 1);
		goFastMediumCounter = preferences.getInt("go_fast_medium_counter", 1);
		goFastHighCounter = preferences.getInt("go_fast_high_counter", 1);
		goFastWinCounter = preferences.getInt("go_fast_win_counter", 1);
		scoreLowCounter = preferences.getInt("score_low_counter", 1);
		scoreMediumCounter = preferences.getInt("score_medium_counter", 1);
		scoreHighCounter = preferences.getInt("score_high_counter", 1);
		scoreWinCounter = preferences.getInt("score_win_counter", 1);
	}
	
	/**
	 * The drawable of that name, 0 where there is none.
	 */
	final int drawableId(final String name) {
		return getResources().getIdentifier(name, "drawable", getPackageName());
	}
	
	/**
	 * Shows the drawable, on the UI thread, from whichever thread calls.
	 */
	final void showImage(final int resource) {
		runOnUiThread(new Runnable() {
			public void run() {
				scoreImage.setImageResource(resource);
			}
		});
	}
	
	public final void close(final View button) {
		finish();
	}
}
