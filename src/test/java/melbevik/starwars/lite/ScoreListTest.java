/*
 * Opens GlobalScoreList, waits until its progress dialog closes, and checks the rows its adapter
 * renders. The rows are ranked best score first, and their text colour follows the settings theme.
 * The other tests check the dialog for an empty leaderboard, which closes the screen, and the
 * dialog for a failed load, whose negative button lets the screen stay.
 */
package melbevik.starwars.lite;

import static melbevik.starwars.lite.TestSupport.click;
import static melbevik.starwars.lite.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreListTest {
	private final LocalDatabaseHelper db = new LocalDatabaseHelper(RuntimeEnvironment.getApplication());
	private GlobalScoreList list;

	private void open() throws Exception {
		list = Robolectric.buildActivity(GlobalScoreList.class).setup().get();
		// The rows are loaded on another thread; the closed progress dialog marks the point where
		// they are ready.
		waitFor("the rows", () -> !list.progressDialog.isShowing());
	}

	/**
	 * Builds a fresh view for the row, checks that the name and score share the expected colour,
	 * and returns "name score".
	 */
	private String row(int index, int color) {
		View row = list.getListAdapter().getView(index, null, list.getListView());
		TextView name = row.findViewById(R.id.nametext);
		TextView score = row.findViewById(R.id.scoretext);
		assertEquals(color, name.getCurrentTextColor());
		assertEquals(color, score.getCurrentTextColor());
		return name.getText() + " " + score.getText();
	}

	@Test
	public void listsTheGamesScoresBestFirstInTheThemesColours() throws Exception {
		db.addScore("Ann", 70);
		db.addScore("Bob", 100);
		open();
		assertEquals(2, list.getListAdapter().getCount());
		// Bob's 100 is ranked above Ann's 70, although it was added later. Under the default theme
		// the text is white.
		assertEquals("1. Bob 100", row(0, Color.WHITE));
		assertEquals("2. Ann 70", row(1, Color.WHITE));

		// Theme 1 switches the row text to black once the screen is opened again.
		db.getWritableDatabase().execSQL("UPDATE settings SET theme = ?", new Object[] { 1 });
		open();
		assertEquals("1. Bob 100", row(0, Color.BLACK));
	}

	@Test
	public void noScoresSaysSoAndCloses() throws Exception {
		open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No scores yet: play a game first.", shadowOf(dialog).getMessage().toString());
		// The positive button finishes the screen.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(list.isFinishing());
	}

	@Test
	public void failedLoadCanStay() throws Exception {
		// Without the leaderboard table the query fails, which leads to the load-error dialog.
		db.getWritableDatabase().execSQL("DROP TABLE leaderboard");
		open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The scores could not be loaded.", shadowOf(dialog).getMessage().toString());
		// The negative button only dismisses the dialog and leaves the screen open.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(list.isFinishing());
	}
}
