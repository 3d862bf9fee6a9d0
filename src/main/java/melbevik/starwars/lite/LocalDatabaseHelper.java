/*
 * Wraps the app's SQLite file, named by a string resource. onCreate builds the schema, then seeds
 * one analytics row, the default settings and twelve placeholder questions. Most methods get the
 * database per call through getReadableDatabase or getWritableDatabase; storeUser alone uses the
 * db field, so open() must run before it. The update methods tidy rows the lite data copy left
 * behind.
 */
package melbevik.starwars.lite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The game's local database: questions, players, leaderboard, settings and game counts, in the
 * fifteen tables that LiteDataCopyThread copies.
 */
final class LocalDatabaseHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	/**
	 * Each entry is a table name and its column list, appended to CREATE TABLE in onCreate, in
	 * this order.
	 */
	private static final String[] TABLES = {
		"application_backgrounds (name TEXT, image BLOB)",
		"apptype (id INTEGER)",
		"button_image (id INTEGER)",
		"defaultuser (betbig TEXT)",
		"google_analytics (app_current_session_games INTEGER, app_total_games INTEGER)",
		"image (id INTEGER)",
		"leaderboard (name TEXT, score INTEGER)",
		"non_repeat_ques (ques_id TEXT)",
		"played_question_lite (ques_id TEXT)",
		"ques_ans (ques_id TEXT, question TEXT, answer1 TEXT, answer2 TEXT, answer3 TEXT, answer4 TEXT, right_answer INTEGER)",
		"scoretable (score INTEGER)",
		"settings (theme INTEGER, sound INTEGER)",
		"user (name TEXT)",
		"user_registration (name TEXT)",
		"temp_non_repeat_ques (ques_id TEXT)"
	};
	private static final int PLACEHOLDER_QUESTIONS = 12;
	
	private final Context context;
	private SQLiteDatabase db;
	
	LocalDatabaseHelper(final Context context) {
		// SQLiteOpenHelper compares this version with the file's: onCreate runs for a new file,
		// onUpgrade when the stored version is lower.
		super(context, context.getString(R.string.database_name), null, DATABASE_VERSION);
		this.context = context;
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db) {
		for (int i = 0; i < TABLES.length; i++)
			db.execSQL("CREATE TABLE " + TABLES[i]);
		// The analytics row starts with both game counters at 0.
		db.execSQL("INSERT INTO google_analytics VALUES (?, ?)", new Object[] { 0, 0 });
		insertDefaultSettings(db);
		for (int i = 1; i <= PLACEHOLDER_QUESTIONS; i++) {
			final ContentValues row = new ContentValues();
			row.put("ques_id", String.valueOf(i));
			row.put("question", "Placeholder question " + i + "?");
			for (int a = 1; a <= 4; a++)
				row.put("answer" + a, "Answer " + a);
			// The right answer cycles through 1 to 4: question 1 gets 2, question 3 gets 4,
			// question 4 gets 1.
			row.put("right_answer", i % 4 + 1);
			db.insert("ques_ans", null, row);
		}
		// The schema version is also kept in default preferences, as a string, written only when
		// the database is first created.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("dbversion", String.valueOf(DATABASE_VERSION)).commit();
	}
	
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
	
	void open() {
		db = getWritableDatabase();
	}
	
	/**
	 * The player's stored Bet Big choice; "no" where none is stored.
	 */
	String getBetBigChoice() {
		final Cursor cursor = getReadableDatabase().rawQuery("SELECT betbig FROM defaultuser", null);
		// A missing row and a NULL betbig both give "no"; the game screens compare the result with
		// "yes" ignoring case.
		final String choice = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "no";
		cursor.close();
		return choice;
	}
	
	/**
	 * Adds the player to the user table once; call between open() and close().
	 */
	void storeUser(final String name) {
		final Cursor cursor = db.rawQuery("SELECT name FROM user WHERE name = ?", new String[] { name });
		// Any row with exactly this name counts as known, so this method never adds a name twice.
		final boolean known = cursor.getCount() > 0;
		cursor.close();
		if (!known) {
			final ContentValues row = new ContentValues();
			row.put("name", name);
			db.insert("user", null, row);
		}
	}
	
	/**
	 * The lite data copy writes a NULL as ""; a player with no name is dropped.
	 */
	void updateUserTable() {
		getWritableDatabase().delete("user", "name = ?", new String[] { "" });
	}
	
	/**
	 * The lite data copy writes a NULL score as ""; it counts as 0.
	 */
	void updateScoreTable() {
		// The "" parameter matches only scores stored as empty text; numeric scores stay as they
		// are.
		getWritableDatabase().execSQL("UPDATE scoretable SET score = ? WHERE score = ?", new Object[] { 0, "" });
	}
	
	/**
	 * The settings row is put back where the copy left the table empty.
	 */
	void updateSettingsTable() {
		final SQLiteDatabase database = getWritableDatabase();
		final Cursor cursor = database.rawQuery("SELECT theme FROM settings", null);
		final boolean empty = cursor.getCount() == 0;
		cursor.close();
		if (empty)
			insertDefaultSettings(database);
	}
	
	private static void insertDefaultSettings(final SQLiteDatabase db) {
		// Theme 0 and sound 1, the same pair getSettings returns when the table has no row.
		db.execSQL("INSERT INTO settings VALUES (?, ?)", new Object[] { 0, 1 });
	}
	
	SettingsEntry getSettings() {
		final Cursor cursor = getReadableDatabase().rawQuery("SELECT theme, sound FROM settings", null);
		final SettingsEntry settings = cursor.moveToFirst() ? new SettingsEntry(cursor.getInt(0), cursor.getInt(1)) : new SettingsEntry(0, 1);
		cursor.close();
		return settings;
	}
	
	/**
	 * Up to count questions in random order.
	 */
	ArrayList getQuestions(final int count) {
		final ArrayList questions = new ArrayList();
		// LIMIT takes the count as a bound string; with fewer rows than count the list is shorter,
		// and RANDOM() gives a new order on each call.
		final Cursor cursor = getReadableDatabase().rawQuery("SELECT ques_id, question, answer1, answer2, answer3, answer4, right_answer FROM ques_ans ORDER BY RANDOM() LIMIT ?", new String[] { String.valueOf(count) });
		while (cursor.moveToNext())
			questions.add(new QuestionItem(cursor.getString(0), cursor.getString(1), new String[] { cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5) }, cursor.getInt(6)));
		cursor.close();
		return questions;
	}
	
	void addScore(final String name, final int score) {
		final ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("score", score);
		getWritableDatabase().insert("leaderboard", null, row);
	}
	
	/**
	 * The leaderboard, best first, ranked from 1.
	 */
	ArrayList getScores() {
		final ArrayList scores = new ArrayList();
		final Cursor cursor = getReadableDatabase().rawQuery("SELECT name, score FROM leaderboard ORDER BY score DESC", null);
		while (cursor.moveToNext())
			scores.add(new ScoreEntry(scores.size() + 1, cursor.getString(0), cursor.getString(1)));
		cursor.close();
		return scores;
	}
}
