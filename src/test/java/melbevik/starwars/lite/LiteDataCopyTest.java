/*
 * Runs LiteDataCopyThread synchronously and compares the copy row by row. Before each test, the
 * target file is deleted and rebuilt with the schema from LocalDatabaseHelper. After each test, it
 * is closed and deleted. The thread reports through a Handler message that is only delivered once
 * the main looper is idled. So copy() idles the looper, then checks the single message and the
 * LITE_DATA_COPIED preference. The tests cover a full copy, a missing source, and a failing insert
 * that must leave the target untouched.
 */
package melbevik.starwars.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The copy run directly: the source is this app's own database (package_lite), the target the
 * database a Lite build opens by its bare name.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteDataCopyTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A bare file name resolves against the working directory of the test process.
	 */
	private final File targetFile = new File(app.getString(R.string.database_name));
	/**
	 * Each delivered message is recorded as "what/arg1", so a success reads "7/0".
	 */
	private final List<String> messages = new ArrayList<>();
	private SQLiteDatabase target;

	@Before
	public void makeTarget() {
		// Deleting first keeps a file left by an earlier run from carrying rows into this test.
		targetFile.delete();
		target = SQLiteDatabase.openOrCreateDatabase(targetFile, null);
		// Running onCreate on the target gives it the same tables as the source.
		new LocalDatabaseHelper(app).onCreate(target);
	}

	@After
	public void dropTarget() {
		target.close();
		targetFile.delete();
	}

	/** Runs the copy and checks its message (what 7, arg1 1 where it failed) and the flag. */
	private void copy(boolean copied) {
		// The callback returns the result of List.add, which is true, so the message counts as
		// handled.
		Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(message.what + "/" + message.arg1));
		// run() is called directly, not start(), so the copy has finished on the test thread
		// before the looper delivers its message.
		new LiteDataCopyThread(app, handler, handler.obtainMessage(7), 0).run();
		ShadowLooper.idleMainLooper();
		// Exactly one message is expected, with arg1 0 on success and 1 on failure.
		assertEquals(List.of(copied ? "7/0" : "7/1"), messages);
		assertEquals(copied, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("LITE_DATA_COPIED", false));
	}

	/**
	 * Renders each row as "type:value " for each column, using the Cursor type codes, with blobs
	 * shown only as "blob". For example, the leaderboard row Ann, 900 becomes "3:Ann 1:900 |".
	 */
	private static String rows(SQLiteDatabase db, String table) {
		Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++)
				rows.append(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? "blob" : cursor.getType(i) + ":" + cursor.getString(i)).append(' ');
			rows.append('|');
		}
		cursor.close();
		return rows.toString();
	}

	@Test
	public void copiesEveryTableByItsBindingRulesThenUpdatesTheTables() {
		// Every table is seeded below so that each one is copied with at least one row, including
		// a blob, a NULL and an empty string.
		SQLiteDatabase source = new LocalDatabaseHelper(app).getWritableDatabase();
		source.execSQL("INSERT INTO application_backgrounds VALUES (?, ?)", new Object[] { "stars", new byte[] { 1, 2 } });
		for (String table : new String[] { "apptype", "button_image", "image" })
			source.execSQL("INSERT INTO " + table + " VALUES (?)", new Object[] { 3 });
		source.execSQL("INSERT INTO defaultuser VALUES (?)", new Object[] { "yes" });
		source.execSQL("UPDATE google_analytics SET app_current_session_games = ?, app_total_games = ?", new Object[] { 4, 41 });
		source.execSQL("INSERT INTO leaderboard VALUES (?, ?)", new Object[] { "Ann", 900 });
		source.execSQL("INSERT INTO leaderboard VALUES (?, NULL)", new Object[] { "Bob" });
		for (String table : new String[] { "non_repeat_ques", "played_question_lite", "temp_non_repeat_ques" })
			source.execSQL("INSERT INTO " + table + " VALUES (?)", new Object[] { "5" });
		source.execSQL("INSERT INTO scoretable VALUES (?)", new Object[] { "" });
		source.execSQL("DELETE FROM settings");
		source.execSQL("INSERT INTO user VALUES (?)", new Object[] { "Ann" });
		source.execSQL("INSERT INTO user VALUES (?)", new Object[] { "" });
		source.execSQL("INSERT INTO user_registration VALUES (?)", new Object[] { "Ann" });
		// Index 4 is google_analytics and index 6 is leaderboard; the asserts below rely on that
		// order.
		String[] tables = { "application_backgrounds", "apptype", "button_image", "defaultuser", "google_analytics", "image",
				"leaderboard", "non_repeat_ques", "played_question_lite", "ques_ans", "scoretable", "settings", "user",
				"user_registration", "temp_non_repeat_ques" };
		// A snapshot of the source, taken before the copy, is the expected content of the target.
		String[] copied = new String[tables.length];
		for (int i = 0; i < tables.length; i++)
			copied[i] = rows(source, tables[i]);
		// a NULL is written as ""
		copied[6] = copied[6].replace("Bob 0:null", "Bob 3:");

		copy(true);

		String[] inTarget = new String[tables.length];
		for (int i = 0; i < tables.length; i++)
			inTarget[i] = rows(target, tables[i]);
		assertArrayEquals(copied, inTarget);
		// The session and total game counts arrive as integers 4 and 41.
		assertEquals("1:4 1:41 |", inTarget[4]);
		assertEquals(12, new LocalDatabaseHelper(app).getQuestions(20).size());

		// the updates run on this app's database
		SQLiteDatabase updated = new LocalDatabaseHelper(app).getReadableDatabase();
		// After the copy, the app's own database has lost the empty user name, stores 0 in place
		// of the empty scoretable value, and has one settings row of 0 and 1 where the seeding
		// left none.
		assertEquals("3:Ann |", rows(updated, "user"));
		assertEquals("1:0 |", rows(updated, "scoretable"));
		assertEquals("1:0 1:1 |", rows(updated, "settings"));
	}

	@Test
	public void missingSourceStillSignalsAndSetsTheFlag() {
		// With the source database deleted, the copy is still expected to report success and set
		// the flag.
		app.deleteDatabase(app.getString(R.string.database_name));
		copy(true);
		assertEquals("1:0 1:1 |", rows(target, "settings"));
	}

	@Test
	public void failedCopyLeavesTheTargetAsItWasAndIsTriedAgain() {
		SQLiteDatabase source = new LocalDatabaseHelper(app).getWritableDatabase();
		source.execSQL("INSERT INTO leaderboard VALUES (?, ?)", new Object[] { "Ann", 900 });
		// a column the target does not have: the insert into user fails after the other tables
		source.execSQL("ALTER TABLE user ADD COLUMN email TEXT");
		source.execSQL("INSERT INTO user VALUES (?, ?)", new Object[] { "Ann", "ann@mail" });
		// A target row that the source lacks would show if the target were cleared or partly
		// overwritten.
		target.execSQL("INSERT INTO leaderboard VALUES (?, ?)", new Object[] { "Cy", 500 });
		String[] tables = { "google_analytics", "leaderboard", "settings", "user" };
		StringBuilder before = new StringBuilder();
		for (String table : tables)
			before.append(rows(target, table));

		copy(false);

		StringBuilder after = new StringBuilder();
		for (String table : tables)
			after.append(rows(target, table));
		// Leaderboard is copied before user, yet the target keeps its earlier rows, so nothing
		// from a failed run is kept. The false flag checked in copy() means the copy is tried
		// again.
		assertEquals(before.toString(), after.toString());
	}
}
