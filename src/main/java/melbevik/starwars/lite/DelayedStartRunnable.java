package melbevik.starwars.lite;

/**
 * Plays the next sound once the game has resumed.
 */
final class DelayedStartRunnable implements Runnable {
	private final ResumeGameListener listener;
	
	DelayedStartRunnable(final ResumeGameListener listener) {
		this.listener = listener;
	}
	
	public final void run() {
		listener.owner.gameView.playSound(listener.owner.gameView.nextSound(), true);
	}
}
