/*
 * Checks that the home screen stores a device id, hides the two paid Bet Big buttons, and that
 * each game button starts its game for a result, carrying both player names and the game's title.
 * The scores button then opens the global score list. The loop walks three parallel arrays by one
 * index, so buttons, screens and titles must stay in the same order.
 */
package melbevik.starwars.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import gameserver.GameServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void opensEachScreenTheLiteBuildOffers() throws Exception {
		// Starts the GameServer on port 8642, or reuses the one already running in this process,
		// before the home screen is built.
		GameServer.start();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// The null default makes this fail if setup stored nothing under device_id in the
		// device_id.xml preferences.
		assertNotNull(home.getSharedPreferences("device_id.xml", 0).getString("device_id", null));
		assertEquals(View.GONE, home.findViewById(R.id.betBigPaid).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.betBigTwoPlayerPaid).getVisibility());
		((EditText) home.findViewById(R.id.player1)).setText("Ann");

		// Entry i of each array describes one game: for example, i = 2 pairs triviaFun with
		// OnePlayerGameView and "Trivia Fun".
		int[] buttons = { R.id.goMillionaire, R.id.goFast, R.id.triviaFun, R.id.betBig };
		List<Class<? extends Activity>> screens = List.of( GoMillionaireTwoPlayerGameView.class, GoFastTwoPlayerGameView.class, OnePlayerGameView.class, BetBigOnePlayerGameView.class);
		String[] titles = { "Go Millionaire", "Go Fast", "Trivia Fun", "Bet Big" };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// Taking the next started activity consumes it, so each click is checked against its
			// own intent rather than one left from an earlier button.
			ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
			assertEquals(screens.get(i).getName(), started.intent.getComponent().getClassName());
			assertEquals(0, started.requestCode);
			assertEquals("Ann", started.intent.getStringExtra("user1"));
			// Only player 1 was typed, so the second name is expected to arrive as the default
			// "Player 2".
			assertEquals("Player 2", started.intent.getStringExtra("user2"));
			assertEquals(titles[i], started.intent.getStringExtra("title"));
			// The intent built by the home screen is handed to the game screen as is, so its title
			// has to come from the "title" extra.
			Activity screen = Robolectric.buildActivity(screens.get(i), started.intent).setup().get();
			assertEquals(titles[i], screen.getTitle().toString());
		}
		home.findViewById(R.id.scores).performClick();
		Intent scores = shadowOf(home).getNextStartedActivity();
		assertEquals(GlobalScoreList.class.getName(), scores.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(GlobalScoreList.class, scores).setup().get().getListView() != null);
	}
}
