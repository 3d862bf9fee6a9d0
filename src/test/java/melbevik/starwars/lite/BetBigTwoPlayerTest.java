/*
 * Drives the paid Bet Big two-player screen under Robolectric: pausing with back and resuming from
 * its dialog, the clock running out a question, and a full twelve-question game. Each test writes
 * a sound value into the settings table and then builds the activity, and the After step stops the
 * game loop thread, which is a real thread and would otherwise outlive the test. Sound checks read
 * the shadow SoundPool, which is cleared just before the step under test.
 */
package melbevik.starwars.lite;

import static melbevik.starwars.lite.TestSupport.click;
import static melbevik.starwars.lite.TestSupport.dialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The paid screen, started directly as a Paid build's start would start it. */
@RunWith(RobolectricTestRunner.class)
public class BetBigTwoPlayerTest {
	private BetBigTwoPlayerGameViewPaid game;

	private void open(int sound) {
		// Every settings row gets the sound flag, 1 for on and 0 for off, before the activity is
		// built, so the value is already stored when the screen is set up.
		new LocalDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE settings SET sound = ?", new Object[] { sound });
		Intent start = new Intent(RuntimeEnvironment.getApplication(), BetBigTwoPlayerGameViewPaid.class)
				.putExtra("user1", "Ann").putExtra("user2", "Bob").putExtra("gameid", 5).putExtra("title", "Bet Big");
		game = Robolectric.buildActivity(BetBigTwoPlayerGameViewPaid.class, start).setup().get();
	}

	@After
	public void stopClock() {
		// Both the running flag and an interrupt are set so the loop thread stops at the end of
		// each test.
		game.gameLoop.running = false;
		game.gameLoop.interrupt();
	}

	private boolean soundPlayed() {
		return shadowOf(game.soundPool).wasResourcePlayed(R.raw.question);
	}

	/** Pauses, resumes from the pause dialog and returns whether the delayed sound played. */
	private boolean pauseAndResume() throws Exception {
		GameLoopThread paused = game.gameLoop;
		AlertDialog dialog = dialogAfter(game::onBackPressed);
		assertFalse(paused.running);
		// Cleared here so that only a play after resuming counts, not the one made when the
		// question first came up.
		shadowOf(game.soundPool).clearPlayed();
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertNotSame(paused, game.gameLoop);
		assertTrue(game.gameLoop.isAlive());
		// Half a second of main looper time lets the delayed sound post run; with sound off
		// nothing plays in that time.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return soundPlayed();
	}

	@Test
	public void pauseAndResumeWithSoundOn() throws Exception {
		open(1);
		assertTrue(pauseAndResume());
	}

	@Test
	public void pauseAndResumeWithSoundOff() throws Exception {
		open(0);
		assertFalse(pauseAndResume());
	}

	@Test
	public void clockRunsOutTheQuestionAndTheOtherDialogResumes() throws Exception {
		open(1);
		GameLoopThread first = game.gameLoop;
		// Twenty ticks tagged with the first loop thread use up the question's time, which opens
		// the other player's turn dialog.
		AlertDialog turn = dialogAfter(() -> {
			for (int second = 0; second < 20; second++)
				game.clock.obtainMessage(0, first).sendToTarget();
		});
		assertEquals("Bob, your turn", shadowOf(turn).getTitle().toString());
		// a tick of the stopped clock counts no more
		game.clock.obtainMessage(0, first).sendToTarget();
		// The stale tick is run now, so a tick that still counted would show in the timer text
		// checked below.
		ShadowLooper.idleMainLooper();
		shadowOf(game.soundPool).clearPlayed();
		click(turn, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2/12", game.questionCounterText.getText().toString());
		assertEquals("20s", game.timerText.getText().toString());
		assertNotSame(first, game.gameLoop);
		assertTrue(soundPlayed());
	}

	@Test
	public void gameEndsOnTheResult() throws Exception {
		open(1);
		for (int question = 0; question < 12; question++) {
			// Even questions are Ann's and get the right answer; odd ones are Bob's and get the
			// next answer, wrapping 4 to 1, which is always wrong. Ann's six right answers come to
			// 7500 and Bob ends on 0.
			int choice = question % 2 == 0 ? game.currentQuestion.rightAnswer : game.currentQuestion.rightAnswer % 4 + 1;
			// The first eleven answers each open a turn dialog that must be confirmed; the twelfth
			// goes straight to the result screen.
			if (question < 11)
				click(dialogAfter(() -> game.answerButton(choice).performClick()), DialogInterface.BUTTON_POSITIVE);
			else
				game.answerButton(choice).performClick();
		}
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(TwoPlayerGameResult.class.getName(), result.getComponent().getClassName());
		assertEquals("Bet Big", result.getStringExtra("title"));
		assertEquals("7500", result.getStringExtra("score1"));
		assertEquals("0", result.getStringExtra("score2"));
	}
}
