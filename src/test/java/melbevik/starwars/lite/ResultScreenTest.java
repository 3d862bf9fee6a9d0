/*
 * Opens the two result screens with crafted intents and checks the image chosen, the preference
 * counters, the game counts in google_analytics and the logged analytics event. The screen records
 * a game off the UI thread, so shown() waits for app_total_games to grow by one, then idles the
 * looper so the posted image is set. Image names end in a counter that starts at 1 and moves
 * through the images of a set each time it is used. The counters are shared by both screens, so
 * the suffixes in the band tests follow on from call to call.
 */
package melbevik.starwars.lite;

import static melbevik.starwars.lite.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
	/**
	 * This is the app's own database, the same one the result screens write to.
	 */
	private final LocalDatabaseHelper db = new LocalDatabaseHelper(RuntimeEnvironment.getApplication());
	private ResultScreen result;

	private static Intent twoPlayer(String title, String score1, String score2, int level1, int level2) {
		return new Intent().putExtra("user1", "Ann").putExtra("user2", "Bob").putExtra("title", title)
				.putExtra("score1", score1).putExtra("score2", score2)
				.putExtra("player_1_answer_given", level1).putExtra("player_2_answer_given", level2);
	}

	private static Intent onePlayer(String title, String score, int correct) {
		return new Intent().putExtra("user1", "Ann").putExtra("title", title).putExtra("score", score).putExtra("correct", correct);
	}

	/**
	 * Reads the given column from the first row of google_analytics.
	 */
	private int count(String column) {
		Cursor cursor = db.getReadableDatabase().rawQuery("SELECT " + column + " FROM google_analytics", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	private int counter(String key) {
		// The default of 1 is the value of a counter whose set has not been used yet; after one
		// use it reads 2.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, 1);
	}

	/** Opens the result screen, waits for its thread and returns the name of the image it shows. */
	private String shown(Class<? extends ResultScreen> screen, Intent extras) throws Exception {
		// The count is taken before the screen is built, so the wait ends on this screen's own
		// update and not an earlier one.
		int games = count("app_total_games");
		result = Robolectric.buildActivity(screen, extras).setup().get();
		waitFor("the game counts", () -> count("app_total_games") == games + 1);
		ShadowLooper.idleMainLooper();
		Drawable image = result.scoreImage.getDrawable();
		// Maps the drawable back to its resource name through its shadow; it returns null when no
		// image is set.
		return image == null ? null : result.getResources().getResourceEntryName(shadowOf(image).getCreatedFromResId());
	}

	private boolean logged(String event) {
		// Matches the tracker's log line "event Android / Game_End / <title> / <value>".
		return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(l -> l.msg.equals("event Android / Game_End / " + event));
	}

	@Test
	public void twoPlayerResultRecordsTheGame() throws Exception {
		// At levels 12 and 11, the win image is shown, its counter moves to 2, and the game is
		// logged with the value 100.
		assertEquals("millionaire_score_win1", shown(TwoPlayerGameResult.class, twoPlayer("Go Millionaire", "12000", "11000", 12, 11)));
		assertEquals(2, counter("go_millionaire_win_counter"));
		assertEquals(1, count("app_current_session_games"));
		assertTrue(logged("Go Millionaire / 100"));
		result.close(null);
		assertTrue(result.isFinishing());
	}

	@Test
	public void onePlayerResultRecordsTheGame() throws Exception {
		assertEquals("score_med1", shown(OnePlayerGameResult.class, onePlayer("Trivia Fun", "50", 5)));
		assertEquals(2, counter("score_medium_counter"));
		assertEquals(1, count("app_current_session_games"));
		assertEquals(1, count("app_total_games"));
		assertTrue(logged("Trivia Fun / 50"));
	}

	@Test
	public void bandEdges() throws Exception {
		// The bands come out as 30 low, 70 medium, 99 high and 100 win. With two players the
		// better score counts, so 0 against 70 is medium. The score "NaN" shows the win image on
		// both screens.
		assertEquals("score_low1", shown(TwoPlayerGameResult.class, twoPlayer("Trivia Fun", "30", "10", 0, 0)));
		assertEquals("score_med1", shown(TwoPlayerGameResult.class, twoPlayer("Trivia Fun", "0", "70", 0, 0)));
		assertEquals("score_high1", shown(TwoPlayerGameResult.class, twoPlayer("Trivia Fun", "99", "0", 0, 0)));
		assertEquals("trivia_score_win1", shown(TwoPlayerGameResult.class, twoPlayer("Trivia Fun", "100", "0", 0, 0)));
		assertEquals("score_low2", shown(OnePlayerGameResult.class, onePlayer("Trivia Fun", "30", 3)));
		assertEquals("score_med2", shown(OnePlayerGameResult.class, onePlayer("Trivia Fun", "70", 7)));
		assertEquals("score_high2", shown(OnePlayerGameResult.class, onePlayer("Trivia Fun", "99", 9)));
		assertEquals("trivia_score_win1", shown(OnePlayerGameResult.class, onePlayer("Trivia Fun", "NaN", 0)));
		assertEquals("trivia_score_win1", shown(TwoPlayerGameResult.class, twoPlayer("Trivia Fun", "NaN", "NaN", 0, 0)));
	}

	@Test
	public void modeScalings() throws Exception {
		// In Go Fast, 210 stays medium while 300 reaches win. In Go Millionaire, level 6 is medium
		// and level 12 is win. In Bet Big, 7500 shows the win image, but only until a defaultuser
		// row of "yes" exists; after that the same 7500 shows medium.
		assertEquals("score_med1", shown(TwoPlayerGameResult.class, twoPlayer("Go Fast", "210", "0", 0, 0)));
		assertEquals("go_fast_score_win1", shown(OnePlayerGameResult.class, onePlayer("Go Fast", "300", 6)));
		assertEquals("score_med2", shown(TwoPlayerGameResult.class, twoPlayer("Go Millionaire", "0", "0", 6, 0)));
		assertEquals("millionaire_score_win1", shown(OnePlayerGameResult.class, onePlayer("Go Millionaire", "0", 12)));
		assertEquals("bet_big_score_win1", shown(TwoPlayerGameResult.class, twoPlayer("Bet Big", "7500", "0", 0, 0)));
		db.getWritableDatabase().execSQL("INSERT INTO defaultuser VALUES (?)", new Object[] { "yes" });
		assertEquals("score_med1", shown(TwoPlayerGameResult.class, twoPlayer("Bet Big", "7500", "0", 0, 0)));
		assertEquals("score_med2", shown(OnePlayerGameResult.class, onePlayer("Bet Big", "7500", 10)));
	}

	@Test
	public void modeSetFallsBackToTheSharedSetAndBothWrap() throws Exception {
		// Bet Big and Go Fast fall back to the shared low set, so its counter runs through all
		// three calls. Because the set holds two images, the third call wraps back to score_low1
		// and leaves the counter at 2. The trivia win set shows score win1 twice, so it wraps
		// after one image.
		assertEquals("score_low1", shown(OnePlayerGameResult.class, onePlayer("Bet Big", "0", 0)));
		assertEquals("score_low2", shown(TwoPlayerGameResult.class, twoPlayer("Go Fast", "0", "0", 0, 0)));
		assertEquals("score_low1", shown(OnePlayerGameResult.class, onePlayer("Trivia Fun", "0", 0)));
		assertEquals(2, counter("score_low_counter"));
		assertEquals("trivia_score_win1", shown(TwoPlayerGameResult.class, twoPlayer("Trivia Fun", "100", "0", 0, 0)));
		assertEquals("trivia_score_win1", shown(OnePlayerGameResult.class, onePlayer("Trivia Fun", "100", 10)));
		assertEquals(2, counter("trivia_win_counter"));
	}
}
