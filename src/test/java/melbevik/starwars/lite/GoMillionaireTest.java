/*
 * Plays the Lite Go Millionaire two-player game, opened from the home screen, against the test
 * server. Each answer click leads, after its upload, to a dialog that dialogAfter returns: a turn
 * dialog after player 1, a round-end dialog after player 2 that opens goMillionaireStatus, and
 * later the result screen or the upgrade offer. The tests feed each started screen back with
 * receiveResult to move the game on, and check the timer, score text, posts, lifelines, the back
 * dialog's three buttons and the offer's three answers.
 */
package melbevik.starwars.lite;

import static melbevik.starwars.lite.TestSupport.click;
import static melbevik.starwars.lite.TestSupport.dialogAfter;
import static melbevik.starwars.lite.TestSupport.openFromHome;
import static melbevik.starwars.lite.TestSupport.server;
import static melbevik.starwars.lite.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import gameserver.GameServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoMillionaireTest {
	private GameServer server;
	private GoMillionaireTwoPlayerGameView game;

	@Before
	public void open() throws Exception {
		server = server();
		game = openFromHome(R.id.goMillionaire, GoMillionaireTwoPlayerGameView.class);
	}

	private int right() {
		return game.currentQuestion.rightAnswer;
	}

	private int wrong() {
		// The answer after the right one, wrapping 4 to 1, so it is always wrong.
		return right() % 4 + 1;
	}

	/** Answers, waits for the upload and returns the dialog it leads to. */
	private AlertDialog answer(int choice) throws Exception {
		return dialogAfter(() -> game.answerButton(choice).performClick());
	}

	private Intent nextStarted() {
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void playsARoundThroughItsDialogs() throws Exception {
		// Twelve questions are loaded, the counter starts at 1/12 and the timer is already running
		// when the screen opens.
		assertEquals(12, game.questions.size());
		assertEquals("1/12", game.questionCounterText.getText().toString());
		assertTrue(shadowOf(game.timer).hasStarted());

		AlertDialog turn = answer(right());
		// One right answer gives Ann 1,000, shown with a grouping comma, while the result extras
		// carry the score as 1000.
		assertEquals("Ann: 1,000", game.player1ScoreText.getText().toString());
		assertTrue(server.received.get(0).startsWith("/storehistory.php str=<allhistory><history><deviceid>"));
		assertTrue(server.received.get(0).contains("<username>Ann</username>"));
		assertTrue(server.received.get(0).contains("<correct>1</correct>"));

		click(turn, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2/12", game.questionCounterText.getText().toString());
		// The second question is Bob's, and his answer ends the first round.
		assertEquals("Bob", game.userName);
		AlertDialog roundEnd = answer(right());
		assertTrue(server.received.get(1).contains("<username>Bob</username>"));

		click(roundEnd, DialogInterface.BUTTON_POSITIVE);
		Intent status = nextStarted();
		assertEquals(goMillionaireStatus.class.getName(), status.getComponent().getClassName());
		// Two answers have been given by the end of the first round.
		assertEquals(2, status.getIntExtra("answers_given", 0));
		// Handing back the status screen's result starts round two, with Ann on question 3.
		shadowOf(game).receiveResult(status, Activity.RESULT_OK, null);
		assertEquals("3/12", game.questionCounterText.getText().toString());
		assertEquals("Ann", game.userName);
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(l -> l.msg.equals("page /Android/Question")));
	}

	@Test
	public void flaggedQuestionReachesTheServer() throws Exception {
		String id = game.currentQuestion.questionId;
		// With player 2 out, Ann's answer ends the round at once, as a player who is out gets no
		// turn.
		game.player2Status = 0;
		AlertDialog roundEnd = answer(right());
		// The neutral button of the round-end dialog flags the question; the flag is posted off
		// the main thread, hence the wait, and the status screen still opens.
		click(roundEnd, DialogInterface.BUTTON_NEUTRAL);
		waitFor("the flag", () -> server.received.contains("/flagquestion.php ques_id=" + id));
		assertEquals(goMillionaireStatus.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void bothOutEndsTheGameAndRecordsTheScores() throws Exception {
		// Ann answers right and Bob wrong, so Bob is out from round two on.
		click(answer(right()), DialogInterface.BUTTON_POSITIVE);
		click(answer(wrong()), DialogInterface.BUTTON_POSITIVE);
		shadowOf(game).receiveResult(nextStarted(), Activity.RESULT_OK, null);
		// player 2 is out already: no turn of theirs, the round and the game end
		AlertDialog roundEnd = answer(wrong());
		// Both players out makes this the game's last answer, so the upload ends with the
		// callback.
		assertTrue(game.callbackAfterUpload);
		click(roundEnd, DialogInterface.BUTTON_POSITIVE);
		Intent result = nextStarted();
		assertEquals(TwoPlayerGameResult.class.getName(), result.getComponent().getClassName());
		// Ann's score is her one right answer, and her level is 1.
		assertEquals("1000", result.getStringExtra("score1"));
		assertEquals(1, result.getIntExtra("player_1_answer_given", 0));
		assertEquals("Go Millionaire", result.getStringExtra("title"));
		ArrayList scores = game.historyDatabase.getScores();
		// Both players get a stored score row, with Ann's listed first.
		assertEquals(2, scores.size());
		assertEquals("Ann", ((ScoreEntry) scores.get(0)).name);
	}

	@Test
	public void lastQuestionEndsTheGame() throws Exception {
		// Jumping to index 10 leaves two questions: Ann's eleventh and Bob's twelfth.
		game.questionIndex = 10;
		game.loadQuestion(10);
		click(answer(right()), DialogInterface.BUTTON_POSITIVE);
		assertEquals(11, game.questionIndex);
		// Still false after the eleventh answer, since only the game's final answer asks for the
		// callback.
		assertTrue(game.callbackAfterUpload == false);
		click(answer(right()), DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.callbackAfterUpload);
		Intent result = nextStarted();
		assertEquals(TwoPlayerGameResult.class.getName(), result.getComponent().getClassName());
		// Bob's right answer to the last question puts his level at 12.
		assertEquals(12, result.getIntExtra("player_2_answer_given", 0));
		// the result screen closing closes the game
		shadowOf(game).receiveResult(result, Activity.RESULT_OK, null);
		// The result screen was started with request 1, and its closing finishes the game.
		assertTrue(game.isFinishing());
	}

	@Test
	public void lifelinesAreEachPlayersOwn() throws Exception {
		// Lifeline 1 hides two answers, always keeping the right one, and turns itself off,
		// unclickable and with its off image.
		game.lifeline1Button.performClick();
		int hidden = 0;
		for (int i = 1; i <= 4; i++)
			if (game.answerButton(i).getVisibility() != View.VISIBLE)
				hidden++;
		assertEquals(2, hidden);
		assertEquals(View.VISIBLE, game.answerButton(right()).getVisibility());
		assertFalse(game.lifeline1Button.isClickable());
		assertEquals(R.drawable.life1off, shadowOf(game.lifeline1Button.getBackground()).getCreatedFromResId());
		// a second use does nothing
		game.lifeline1Button.performClick();
		// A second click leaves lifeline1State at 0, the used state.
		assertEquals(0, game.lifeline1State);

		click(answer(right()), DialogInterface.BUTTON_POSITIVE);
		// On Bob's turn his own lifeline is fresh again and all four answers are visible.
		assertTrue(game.lifeline1Button.isClickable());
		assertEquals(R.drawable.life1on, shadowOf(game.lifeline1Button.getBackground()).getCreatedFromResId());
		for (int i = 1; i <= 4; i++)
			assertEquals(View.VISIBLE, game.answerButton(i).getVisibility());
	}

	@Test
	public void backDialogGoesHomeOrToResultsOrStays() throws Exception {
		// Back pauses the timer; negative resumes it, neutral opens the result screen, and
		// positive finishes with Home set to Yes.
		AlertDialog dialog = dialogAfter(game::onBackPressed);
		assertFalse(shadowOf(game.timer).hasStarted());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(game.timer).hasStarted());

		click(dialogAfter(game::onBackPressed), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(TwoPlayerGameResult.class.getName(), nextStarted().getComponent().getClassName());

		click(dialogAfter(game::onBackPressed), DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals("Yes", shadowOf(game).getResultIntent().getStringExtra("Home"));
	}

	/** Two rounds, then player 2's question (index 5) is the Lite build's upgrade offer. */
	private AlertDialog offer() throws Exception {
		// Two rounds of two right answers bring the game to index 4, Ann's question; confirming
		// her turn dialog moves to index 5, where interruptIndex points.
		for (int round = 0; round < 2; round++) {
			click(answer(right()), DialogInterface.BUTTON_POSITIVE);
			click(answer(right()), DialogInterface.BUTTON_POSITIVE);
			shadowOf(game).receiveResult(nextStarted(), Activity.RESULT_OK, null);
		}
		assertEquals(5, game.interruptIndex);
		// The offer opens from the turn dialog's confirm that moves on to question index 5, not
		// from the answer itself.
		AlertDialog offer = dialogAfter(() -> {
			try {
				click(answer(right()), DialogInterface.BUTTON_POSITIVE);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// While the offer is up the pending flag is cleared and the timer is stopped.
		assertFalse(game.interruptPending);
		assertFalse(shadowOf(game.timer).hasStarted());
		return offer;
	}

	@Test
	public void upgradeOfferAccepted() throws Exception {
		click(offer(), DialogInterface.BUTTON_POSITIVE);
		// The store page is opened by PaidUpgradeThread on its own thread, so the test waits for
		// it.
		waitFor("the store", () -> shadowOf(game).peekNextStartedActivity() != null);
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=melbevik.starwars.paid", store.getDataString());
		// The event carries the question index 5 at which the offer came.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(l -> l.msg.equals("event Android / UpgradeToPaid_Yes / Lite / 5")));
	}

	@Test
	public void upgradeOfferDeclinedWithNoOpensBonus() throws Exception {
		click(offer(), DialogInterface.BUTTON_NEGATIVE);
		Intent bonus = nextStarted();
		// Declining opens Bonus for Bob, and its result moves the game on to 7/12, past Bob's
		// question.
		assertEquals(Bonus.class.getName(), bonus.getComponent().getClassName());
		assertEquals("Bob", bonus.getStringExtra("user_name"));
		shadowOf(game).receiveResult(bonus, Activity.RESULT_OK, null);
		assertEquals("7/12", game.questionCounterText.getText().toString());
		assertTrue(shadowOf(game.timer).hasStarted());
	}

	@Test
	public void upgradeOfferDeclinedLaterResumes() throws Exception {
		click(offer(), DialogInterface.BUTTON_NEUTRAL);
		// Later shows the question panel again and restarts the timer on Bob's question, 6/12.
		assertEquals(View.VISIBLE, game.questionPanel.getVisibility());
		assertTrue(shadowOf(game.timer).hasStarted());
		assertEquals("6/12", game.questionCounterText.getText().toString());
	}
}
