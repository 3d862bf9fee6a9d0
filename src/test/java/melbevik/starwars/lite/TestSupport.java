package melbevik.starwars.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opens screens as the start does and waits for what the game's threads hand to the UI thread.
 */
final class TestSupport {

	/** The server stand-in of this process, with nothing received yet. */
	static GameServer server() throws Exception {
		GameServer server = GameServer.start();
		server.received.clear();
		return server;
	}

	/** Clicks the start's button (players Ann and Bob) and opens the screen it asks for. */
	static <T extends Activity> T openFromHome(int button, Class<T> screen) {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		((EditText) home.findViewById(R.id.player1)).setText("Ann");
		((EditText) home.findViewById(R.id.player2)).setText("Bob");
		home.findViewById(button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** Does the action, then waits for the dialog it leads to. */
	static AlertDialog dialogAfter(Runnable action) throws InterruptedException {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}
}
