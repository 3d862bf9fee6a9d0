package melbevik.starwars.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * Handler used to messages back to Main Thread .
 * Context used to create package context and content resolver
 * SQlitedatabase used to open source and target database 
 * cursor used to iterate the data in source database
 * Message used to handle Message to inform success of the thread (arg1 1 where it failed)
 * long delayMillis used to delay the success message
*/ 
public final class LiteDataCopyThread extends Thread
{
	private String paidDatabasePath = "";
	private String litePackageName = "";
	private String databaseName = "";
	private Handler handler;
	
	private Context context,packageContext;
	private SQLiteDatabase sourceDatabase,targetDatabase;
	private Message message ;
	
	private Cursor userCursor,imageCursor,leaderboardCursor,nonRepeatCursor,
			playedQuestionCursor,quesAnsCursor,scoreCursor,settingsCursor ,
			userRegistrationCursor,tempNonRepeatCursor, analyticsCursor,
			backgroundsCursor, apptypeCursor,buttonImageCursor,defaultUserCursor;
	
	private long delayMillis;
	
	
	
	/**
	 * Only a build whose strAppType is exactly "Paid" gets the paid package's databases folder as
	 * the target path. In any other build paidDatabasePath stays empty and the target path is just
	 * databaseName.
	 */
	public LiteDataCopyThread(Context context, Handler handler,
			Message message, long delayMillis) {
		super();
		this.context = context;
		this.handler = handler;
		this.message = message;
		this.delayMillis = delayMillis;
		
		litePackageName = context.getResources().getString(R.string.package_lite);
		databaseName = context.getResources().getString(R.string.database_name);
		if(context.getResources().getString(R.string.strAppType).equals("Paid"))
			paidDatabasePath = "/data/data/"+context.getResources().getString(R.string.package_paid)+"/databases/";
	}


	/**
	 * Builds a parameterised INSERT from the cursor's column names. For example, columns id,name
	 * in table t give "INSERT INTO t (id,name) values (?,?)". columnCnt must be at least one; with
	 * zero, only "INSERT INTO t " is returned.
	 */
	private static String buildInsertSql(Cursor cursor, String tableSchema, int columnCnt)
	{
		String sql = "INSERT INTO " +tableSchema +" ";
		String column = "";
		int i = 0;
		for (i=0;i<columnCnt;i++)
		{
			if(i==0)
			column += "("+ cursor.getColumnName(i);
			else
			column += ","+ cursor.getColumnName(i);	
			
			// The closing bracket and the start of the values list are added after the last column
			// only.
			if(i==columnCnt-1)
			column += ") values (";
		}
		String VALUES = "";
		for (i = 0; i < columnCnt; i++)
		{
			if(i==0)
			VALUES += "?";
			else
			VALUES += ",?";	
			
			// Placeholders are 1-based when bound, so cursor column i maps to placeholder i + 1 in
			// the loops below.
			if(i==columnCnt-1)
			VALUES += ")";
		}
		return sql+column+VALUES;
	}
	
	/**
	 * Copies every row of fifteen tables from the lite app's database into this app's database. It
	 * then signals the handler and records LITE_DATA_COPIED; a copy that fails is rolled back.
	 */
	@Override
	public void run()
	{
		Log.v("Share2", "Accessing db from Lite App");
		try
		{
			// The lite app's database is reached through that package's own context.
			// CONTEXT_IGNORE_SECURITY is the flag passed when creating it.
			packageContext = context.createPackageContext(litePackageName,Context.CONTEXT_IGNORE_SECURITY);
			if(packageContext==null)
				return;
		}catch (PackageManager.NameNotFoundException e) {
			Log.e("Error", e.getMessage());
			//send the success message even if pluginApp Not Found
			handler.sendMessageDelayed(message, delayMillis);
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean("LITE_DATA_COPIED", true);
			editor.commit();
			return;
		}
		try
		{
			/** Java File represent pluginDb file path **/
			File pluginFile = packageContext.getDatabasePath(databaseName);
			if (pluginFile.exists())// checking
			{
				StringBuilder insertSql=null;

				// The source is opened read-write, although it is only read from below.
				sourceDatabase = SQLiteDatabase.openDatabase( pluginFile.getPath(),null,SQLiteDatabase.OPEN_READWRITE);

				try{
				// All target tables are emptied before the first insert, so after a full run the
				// target holds only the source's rows; the deletes and inserts are one transaction.
				targetDatabase = SQLiteDatabase.openDatabase(paidDatabasePath+databaseName,null,SQLiteDatabase.OPEN_READWRITE);
				}catch (SQLiteException e) {							
					// a Toast needs a thread with a Looper, so it is shown through the handler
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(context, "This App DataBase Doesnot Exist", Toast.LENGTH_SHORT).show();
						}
					});
				}

				targetDatabase.beginTransaction();
				/* Deleting contents from paid ".db" file */

				targetDatabase.execSQL("delete from application_backgrounds");
				targetDatabase.execSQL("delete from apptype");
				targetDatabase.execSQL("delete from button_image");
				targetDatabase.execSQL("delete from defaultuser");
				targetDatabase.execSQL("delete from google_analytics");
				targetDatabase.execSQL("delete from image");
				targetDatabase.execSQL("delete from leaderboard");
				targetDatabase.execSQL("delete from non_repeat_ques");
				targetDatabase.execSQL("delete from played_question_lite");
				targetDatabase.execSQL("delete from ques_ans");
				targetDatabase.execSQL("delete from scoretable");
				targetDatabase.execSQL("delete from settings");
				targetDatabase.execSQL("delete from user");
				targetDatabase.execSQL("delete from user_registration");
				targetDatabase.execSQL("delete from temp_non_repeat_ques");

				//application_backgrounds 
				backgroundsCursor = sourceDatabase.rawQuery("select * from application_backgrounds;", null);
				// Only two placeholders are bound: column 0 as text and column 1 as a blob. Any
				// further column in the insert stays NULL.
				int applicationBackgroundsColumnCnt = backgroundsCursor.getColumnCount();
				while(backgroundsCursor!=null && backgroundsCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(backgroundsCursor, "application_backgrounds", applicationBackgroundsColumnCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					stmt.bindString(1, backgroundsCursor.getString(0));
					stmt.bindBlob(2, backgroundsCursor.getBlob(1));
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				backgroundsCursor.close();

				//apptype
				apptypeCursor = sourceDatabase.rawQuery("select * from apptype;", null);
				int applicationApptypeCnt = apptypeCursor.getColumnCount();
				while(apptypeCursor!=null && apptypeCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(apptypeCursor, "apptype", applicationApptypeCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					int k;
					// A column named "id" is bound as an integer and every other column as text. A
					// NULL source value is written as an empty string, not NULL.
					for (k = 0; k < applicationApptypeCnt; k++) {
						if (apptypeCursor.getString(k) != null) {
							if(apptypeCursor.getColumnName(k).equals("id"))
								stmt.bindLong(k + 1, apptypeCursor.getInt(k));
							else
								stmt.bindString(k + 1, apptypeCursor.getString(k));
						}else{	
							stmt.bindString(k + 1, "");  
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				apptypeCursor.close();

				//button image
				buttonImageCursor = sourceDatabase.rawQuery("select * from button_image;", null);
				int applicationbuttonImageCnt = buttonImageCursor.getColumnCount();
				while(buttonImageCursor!=null && buttonImageCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(buttonImageCursor, "button_image", applicationbuttonImageCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());                  	
					int p;
					// Same rule as apptype: "id" is bound as an integer, other columns as text,
					// and NULL becomes an empty string.
					for (p = 0; p < applicationbuttonImageCnt; p++) {
						if (buttonImageCursor.getString(p) != null) {
							if(buttonImageCursor.getColumnName(p).equals("id"))
								stmt.bindLong(p + 1, buttonImageCursor.getInt(p));
							else
								stmt.bindString(p + 1, buttonImageCursor.getString(p));
						}else{	
							stmt.bindString(p + 1, "");  
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				buttonImageCursor.close();

				defaultUserCursor = sourceDatabase.rawQuery("select * from defaultuser;", null);
				int applicationdefaultUserCnt = defaultUserCursor.getColumnCount();
				while(defaultUserCursor!=null && defaultUserCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(defaultUserCursor, "defaultuser", applicationdefaultUserCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());		
					int p;
					// Every column is bound as text, and NULL becomes an empty string.
					for (p = 0; p < applicationdefaultUserCnt; p++) {
						if (defaultUserCursor.getString(p) != null) {
							
								stmt.bindString(p + 1, defaultUserCursor.getString(p));
						}else{	
							stmt.bindString(p + 1, "");  
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				defaultUserCursor.close();

				//google analitics Table
				analyticsCursor = sourceDatabase.rawQuery("select * from google_analytics;", null);
				int applicationgoogleAnalyticsCnt = analyticsCursor.getColumnCount();
				while(analyticsCursor!=null && analyticsCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(analyticsCursor, "google_analytics", applicationgoogleAnalyticsCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());                   	
					int i;
					// Every non-null column is read with getInt and bound as an integer. NULL
					// becomes an empty string.
					for (i = 0; i < applicationgoogleAnalyticsCnt; i++) {
						if (analyticsCursor.getString(i) != null) {
							stmt.bindLong(i + 1, analyticsCursor.getInt(i));
						}else{	
							// for null field values
							stmt.bindString(i + 1, "");    
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				analyticsCursor.close();

				//image
				imageCursor = sourceDatabase.rawQuery("select * from image;", null);
				int applicationimageCnt = imageCursor.getColumnCount();
				while(imageCursor!=null && imageCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(imageCursor, "image", applicationimageCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());                
					int l;
					// "id" is bound as an integer and the rest as text, including blob-sized
					// values read through getString.
					for (l = 0; l < applicationimageCnt; l++) {
						if (imageCursor.getString(l) != null) {
							if(imageCursor.getColumnName(l).equals("id"))
								stmt.bindLong(l + 1, imageCursor.getInt(l));
							else
								stmt.bindString(l + 1, imageCursor.getString(l));           		
						}else{	
							stmt.bindString(l + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				imageCursor.close();

				leaderboardCursor = sourceDatabase.rawQuery("select * from leaderboard;", null);
				int applicationleaderboardCnt = leaderboardCursor.getColumnCount();
				while(leaderboardCursor!=null && leaderboardCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(leaderboardCursor, "leaderboard", applicationleaderboardCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					int d;
					// All columns are bound as text. NULL becomes an empty string.
					for (d = 0; d < applicationleaderboardCnt; d++) {
						if (leaderboardCursor.getString(d) != null) {
							stmt.bindString(d + 1, leaderboardCursor.getString(d));
						}else{	
							stmt.bindString(d + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				leaderboardCursor.close();
				
				nonRepeatCursor = sourceDatabase.rawQuery("select * from non_repeat_ques;", null);
				int applicationnon_repeat_quesCnt = nonRepeatCursor.getColumnCount();
				while(nonRepeatCursor!=null && nonRepeatCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(nonRepeatCursor, "non_repeat_ques", applicationnon_repeat_quesCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					
					int k; 
					// All columns are bound as text. NULL becomes an empty string.
					for (k = 0; k < applicationnon_repeat_quesCnt; k++) {
						if (nonRepeatCursor.getString(k) != null) {
							stmt.bindString(k + 1, nonRepeatCursor.getString(k));
						}else{	
							stmt.bindString(k + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				nonRepeatCursor.close();

				playedQuestionCursor = sourceDatabase.rawQuery("select * from played_question_lite;", null);
				int applicationplayed_question_liteCnt = playedQuestionCursor.getColumnCount();
				while(playedQuestionCursor!=null && playedQuestionCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(playedQuestionCursor, "played_question_lite", applicationplayed_question_liteCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					
					int k;
					// All columns are bound as text. NULL becomes an empty string.
					for (k = 0; k < applicationplayed_question_liteCnt; k++) {
						if (playedQuestionCursor.getString(k) != null) {
							stmt.bindString(k + 1, playedQuestionCursor.getString(k));
						}else{	
							stmt.bindString(k + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				playedQuestionCursor.close();

				quesAnsCursor = sourceDatabase.rawQuery("select * from ques_ans;", null);
				int applicationques_ansCnt = quesAnsCursor.getColumnCount();
				while(quesAnsCursor!=null && quesAnsCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(quesAnsCursor, "ques_ans", applicationques_ansCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					
					int k;
					// All columns are bound as text. NULL becomes an empty string.
					for (k = 0; k < applicationques_ansCnt; k++) {
						if (quesAnsCursor.getString(k) != null) {
							stmt.bindString(k + 1, quesAnsCursor.getString(k));
						}else{	
							stmt.bindString(k + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				quesAnsCursor.close();

				scoreCursor = sourceDatabase.rawQuery("select * from scoretable;", null);
				int applicationscoretableCnt = scoreCursor.getColumnCount();
				while(scoreCursor!=null && scoreCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(scoreCursor, "scoretable", applicationscoretableCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
																
					int k; 
					// All columns are bound as text, so numeric scores are inserted as strings.
					// NULL becomes an empty string.
					for (k = 0; k < applicationscoretableCnt; k++) {
						if (scoreCursor.getString(k) != null) {
							stmt.bindString(k + 1, scoreCursor.getString(k));
						}else{	
							stmt.bindString(k + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				scoreCursor.close();

				settingsCursor = sourceDatabase.rawQuery("select * from settings;", null);
				int applicationsettingsCnt = settingsCursor.getColumnCount();
				while(settingsCursor!=null && settingsCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(settingsCursor, "settings", applicationsettingsCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					
					int k; 
					// Every non-null column is read with getInt and bound as an integer. NULL
					// becomes an empty string.
					for (k = 0; k < applicationsettingsCnt; k++) {
						if (settingsCursor.getString(k) != null) {
							stmt.bindLong(k + 1, settingsCursor.getInt(k));
						}else{	
							stmt.bindString(k + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				settingsCursor.close();

				userCursor = sourceDatabase.rawQuery("select * from user;", null);
				int applicationuserCnt = userCursor.getColumnCount();
				while(userCursor!=null && userCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(userCursor, "user", applicationuserCnt));					
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					// for insert operation in target database
					for (int i = 0; i < applicationuserCnt; i++) {
						if (userCursor.getString(i) != null) {
							if(userCursor.getColumnName(i).equals("verified") || 
									userCursor.getColumnName(i).equals("name"))
								stmt.bindString(i + 1, userCursor.getString(i));
							else
								stmt.bindLong(i + 1, userCursor.getInt(i));
						}else{	
							stmt.bindString(i + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				userCursor.close();

				userRegistrationCursor = sourceDatabase.rawQuery("select * from user_registration;", null);
				int applicationuser_registrationCnt = userRegistrationCursor.getColumnCount();
				while(userRegistrationCursor!=null && userRegistrationCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(userRegistrationCursor, "user_registration", applicationuser_registrationCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					
					int s;
					// All columns are bound as text. NULL becomes an empty string.
					for (s = 0; s < applicationuser_registrationCnt; s++) {
						if (userRegistrationCursor.getString(s) != null) {
							stmt.bindString(s + 1, userRegistrationCursor.getString(s));
						}else{	
							stmt.bindString(s + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				userRegistrationCursor.close();
				
				tempNonRepeatCursor = sourceDatabase.rawQuery("select * from temp_non_repeat_ques;", null);
				int applicationTempNon_repeat_quesCnt = tempNonRepeatCursor.getColumnCount();
				while(tempNonRepeatCursor!=null && tempNonRepeatCursor.moveToNext()){
					insertSql = new StringBuilder(buildInsertSql(tempNonRepeatCursor, "temp_non_repeat_ques", applicationTempNon_repeat_quesCnt));						
					SQLiteStatement stmt = targetDatabase.compileStatement(insertSql.toString());
					
					int k; 
					// All columns are bound as text. NULL becomes an empty string.
					for (k = 0; k < applicationTempNon_repeat_quesCnt; k++) {
						if (tempNonRepeatCursor.getString(k) != null) {
							stmt.bindString(k + 1, tempNonRepeatCursor.getString(k));
						}else{	
							stmt.bindString(k + 1, "");   
						}
					}
					// execute the query
					stmt.executeInsert();
					// Releases all resources used by the SQLiteStatement. 
					stmt.close();
				}
				tempNonRepeatCursor.close();
				targetDatabase.setTransactionSuccessful();
				targetDatabase.endTransaction();
			}
			else
			{
				// If the lite database file is missing, nothing is deleted or copied, yet the
				// success message below is still sent.
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(context, "DataBase Doesnot Exist", Toast.LENGTH_SHORT).show();
					}
				});
			}
			//send the success message to the main thread
			handler.sendMessageDelayed(message, delayMillis);

			// The success message is queued before the databases are closed, so the handler may
			// run while they are still open.
			if (sourceDatabase != null) // checking
			{
				sourceDatabase.close();// close Source 
				sourceDatabase = null;
			}
			if(targetDatabase != null) // checking
			{
				targetDatabase.close();// close Target
				targetDatabase = null;
			}
		}catch (Exception e) {
			// On any exception the target's changes are rolled back, the handler is signalled with
			// arg1 1 and the flag below stays unset, so the next start copies again.
			Log.i("\n\nTAG", e.toString());
			if(sourceDatabase!=null)
				sourceDatabase.close();
			if(targetDatabase!=null)
			{
				if(targetDatabase.inTransaction())
					targetDatabase.endTransaction();
				targetDatabase.close();
			}
			//handle the message even if Exception occurs
			message.arg1 = 1;
			handler.sendMessageDelayed(message, delayMillis);
			return;
		}
		
		/**
		 * indicates that the data copy was completed
		 */
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// This line is reached after a successful copy or a missing database file.
		editor.putBoolean("LITE_DATA_COPIED", true);
		editor.commit();
		
		// The local helper's user, score and settings updates run on both paths that get here,
		// after the flag is committed.
		LocalDatabaseHelper swDbHelper = new LocalDatabaseHelper(context);
		swDbHelper.updateUserTable();
		swDbHelper.updateScoreTable();
		swDbHelper.updateSettingsTable();
		swDbHelper.close();
	}
}
