package melbevik.starwars.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.UUID;

/**
 * The start: the players' names and the screens this build offers. A Paid build also offers its
 * paid screens and, once, copies the lite game's data.
 */
public final class Home extends Activity implements Handler.Callback {
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		final SharedPreferences ids = getSharedPreferences("device_id.xml", MODE_PRIVATE);
		if (ids.getString("device_id", null) == null)
			ids.edit().putString("device_id", UUID.randomUUID().toString()).commit();
		if (getString(R.string.strAppType).equals("Paid")) {
			findViewById(R.id.betBigPaid).setVisibility(View.VISIBLE);
			findViewById(R.id.betBigTwoPlayerPaid).setVisibility(View.VISIBLE);
			if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("LITE_DATA_COPIED", false)) {
				final Handler handler = new Handler(this);
				new LiteDataCopyThread(this, handler, handler.obtainMessage(), 0).start();
			}
		}
	}
	
	/**
	 * The lite data copy has ended; arg1 is 1 where it failed and is tried again at the next start.
	 */
	public boolean handleMessage(final Message done) {
		if (done.arg1 == 0)
			Toast.makeText(this, "Your lite game data is here.", Toast.LENGTH_SHORT).show();
		return true;
	}
	
	public void open(final View button) {
		switch (button.getId()) {
		case R.id.goMillionaire:
			startGame(GoMillionaireTwoPlayerGameView.class, 1, "Go Millionaire");
			break;
		case R.id.goFast:
			startGame(GoFastTwoPlayerGameView.class, 2, "Go Fast");
			break;
		case R.id.triviaFun:
			startGame(OnePlayerGameView.class, 3, "Trivia Fun");
			break;
		case R.id.betBig:
			startGame(BetBigOnePlayerGameView.class, 4, "Bet Big");
			break;
		case R.id.betBigPaid:
			startGame(BetBigOnePlayerGameViewPaid.class, 4, "Bet Big");
			break;
		case R.id.betBigTwoPlayerPaid:
			startGame(BetBigTwoPlayerGameViewPaid.class, 5, "Bet Big");
			break;
		default:
			startActivity(new Intent(this, GlobalScoreList.class));
		}
	}
	
	/**
	 * Opened for a result, so that a game's Home=Yes comes back here.
	 */
	private void startGame(final Class screen, final int gameId, final String title) {
		final Intent go = new Intent(this, screen);
		go.putExtra("user1", playerName(R.id.player1, "Player 1"));
		go.putExtra("user2", playerName(R.id.player2, "Player 2"));
		go.putExtra("gameid", gameId);
		go.putExtra("title", title);
		startActivityForResult(go, 0);
	}
	
	private String playerName(final int field, final String otherwise) {
		final String name = ((EditText)findViewById(field)).getText().toString().trim();
		return name.length() == 0 ? otherwise : name;
	}
}
