/*
 * Plays games opened from the home screen against a local GameServer and checks what each answer
 * posts, which screen the game ends on and what is stored locally. answer clicks a button and then
 * waits until questionIndex grows, since the upload runs on its own thread and the game moves on
 * after it; playAll repeats this to the end and returns the result screen's intent. The After step
 * starts the server again because one test stops it.
 */
package melbevik.starwars.lite;

import static melbevik.starwars.lite.TestSupport.openFromHome;
import static melbevik.starwars.lite.TestSupport.server;
import static melbevik.starwars.lite.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameUploadTest {
	private GameServer server;

	@Before
	public void startServer() throws Exception {
		// The server records each request as its path followed by the body, which the tests
		// compare as whole strings.
		server = server();
	}

	@After
	public void keepServer() throws Exception {
		GameServer.start();
	}

	/** Answers the current question and waits until the game has moved on. */
	private static void answer(QuestionScreen game, boolean right) throws Exception {
		int index = game.questionIndex;
		// A wrong choice is the answer after the right one, wrapping 4 to 1: right answer 4 gives
		// 1, right answer 2 gives 3.
		int choice = right ? game.currentQuestion.rightAnswer : game.currentQuestion.rightAnswer % 4 + 1;
		game.answerButton(choice).performClick();
		waitFor("the next question", () -> game.questionIndex > index);
	}

	private static Intent playAll(QuestionScreen game) throws Exception {
		// The last answer moves questionIndex to questions.size() in nextQuestion, which ends both
		// this loop and the wait in answer.
		while (game.questionIndex < game.questions.size())
			answer(game, true);
		return shadowOf(game).getNextStartedActivity();
	}

	private static boolean stored(QuestionScreen game, String name) {
		Cursor cursor = game.historyDatabase.getReadableDatabase().rawQuery("SELECT name FROM user WHERE name = ?", new String[] { name });
		boolean stored = cursor.getCount() == 1;
		cursor.close();
		return stored;
	}

	@Test
	public void triviaFunPostsEachAnswerAndEndsOnItsResult() throws Exception {
		OnePlayerGameView game = openFromHome(R.id.triviaFun, OnePlayerGameView.class);
		// The device id must already exist when the game opens, because every history post carries
		// it.
		String deviceId = game.getSharedPreferences("device_id.xml", 0).getString("device_id", null);
		assertNotNull(deviceId);
		String question = game.currentQuestion.questionId;
		String answer = game.currentQuestion.answers[game.currentQuestion.rightAnswer - 1];
		Intent result = playAll(game);
		assertEquals(10, server.received.size());
		// The first post in full: device, user, product, question id, database version, the
		// answer's text and 1 for a right answer.
		assertEquals("/storehistory.php str=<allhistory><history><deviceid>" + deviceId + "</deviceid><username>Ann</username>"
				+ "<productid>trivia_lite</productid><apptype>Lite</apptype><ques_id>" + question + "</ques_id><dbversion>1</dbversion>"
				+ "<userans>" + answer + "</userans><correct>1</correct></history></allhistory>", server.received.get(0));
		// The score row is written only after the last upload, when onHistoryUploaded calls
		// addScore.
		assertTrue(stored(game, "Ann"));
		assertEquals(OnePlayerGameResult.class.getName(), result.getComponent().getClassName());
		// Ten right answers at 100 / 10 = 10 points each make the perfect 100.
		assertEquals("100", result.getStringExtra("score"));
		assertEquals(10, result.getIntExtra("correct", 0));
		assertEquals("Trivia Fun", result.getStringExtra("title"));
		assertEquals("100", ((ScoreEntry) game.historyDatabase.getScores().get(0)).score);
	}

	@Test
	public void betBigOnePlayerScoresOnItsScale() throws Exception {
		BetBigOnePlayerGameView game = openFromHome(R.id.betBig, BetBigOnePlayerGameView.class);
		Intent result = playAll(game);
		assertEquals(10, server.received.size());
		// The same ten right answers make 7500 on Bet Big, against 100 on Trivia Fun.
		assertEquals("7500", result.getStringExtra("score"));
		assertEquals("Bet Big", result.getStringExtra("title"));
	}

	@Test
	public void goFastPlayersTakeTurnsAndEndOnTheResult() throws Exception {
		GoFastTwoPlayerGameView game = openFromHome(R.id.goFast, GoFastTwoPlayerGameView.class);
		// Ann answers the first question right and Bob the second wrong, as posts 0 and 1 show.
		answer(game, true);
		answer(game, false);
		assertTrue(server.received.get(0).contains("<username>Ann</username>"));
		assertTrue(server.received.get(1).contains("<username>Bob</username><productid>trivia_lite</productid>"));
		assertTrue(server.received.get(1).contains("<correct>0</correct>"));
		Intent result = playAll(game);
		assertEquals(12, server.received.size());
		assertEquals(TwoPlayerGameResult.class.getName(), result.getComponent().getClassName());
		assertEquals("Go Fast", result.getStringExtra("title"));
		// playAll answers the rest right: Ann has all six of hers and Bob five of six, so 300
		// against 250 is 50 points a right answer.
		assertEquals("300", result.getStringExtra("score1"));
		assertEquals("250", result.getStringExtra("score2"));
		assertTrue(stored(game, "Bob"));
	}

	@Test
	public void gameGoesOnWithTheServerDown() throws Exception {
		OnePlayerGameView game = openFromHome(R.id.triviaFun, OnePlayerGameView.class);
		// Stopped after the game opened, so the first answer's upload meets no server, yet the
		// game still moves on to question 1.
		GameServer.stop();
		answer(game, true);
		assertEquals(1, game.questionIndex);
		assertTrue(!stored(game, "Ann"));
	}

	@Test
	public void uploadsRunWhereWorldReadableFilesAreRefused() throws Exception {
		// from target SDK 24 on, the system throws for MODE_WORLD_READABLE
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		// One game of each kind, each to post its first answer in turn.
		QuestionScreen[] games = { openFromHome(R.id.triviaFun, OnePlayerGameView.class),
				openFromHome(R.id.goFast, GoFastTwoPlayerGameView.class),
				openFromHome(R.id.goMillionaire, GoMillionaireTwoPlayerGameView.class) };
		for (int i = 0; i < games.length; i++) {
			// The number of posts expected so far: 1, 2, then 3.
			int posts = i + 1;
			// the upload opens the file anew, as in a process the system restarted on the game
			ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
			games[i].answerButton(1).performClick();
			waitFor("the upload", () -> server.received.size() == posts);
		}
	}

	@Test
	public void namesAreEscapedInTheHistory() throws Exception {
		OnePlayerGameView game = openFromHome(R.id.triviaFun, OnePlayerGameView.class);
		// Set after opening, so the name only reaches the history post, where its < and & must
		// come out escaped.
		game.playerName = "A<b & c";
		answer(game, true);
		assertTrue(server.received.get(0).contains("<username>A&lt;b &amp; c</username>"));
	}
}
