package melbevik.starwars.lite;

/**
 * The clock of a two-player Bet Big game: sends the view a tick each second until it is stopped.
 * A stopped clock is not started again; the game makes a new one.
 */
final class GameLoopThread extends Thread {
	private final BetBigTwoPlayerGameViewPaid view;
	volatile boolean running = true;
	
	GameLoopThread(final BetBigTwoPlayerGameViewPaid view) {
		this.view = view;
	}
	
	public final void run() {
		try {
			while (running) {
				sleep(1000);
				view.clock.obtainMessage(0, this).sendToTarget();
			}
		} catch (InterruptedException stopped) {
			// the game stopped this clock
		}
	}
}
