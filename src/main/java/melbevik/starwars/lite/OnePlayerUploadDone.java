package melbevik.starwars.lite;

/**
 * Runs on the UI thread once an answer's history is uploaded, and moves the game on.
 */
final class OnePlayerUploadDone implements Runnable {
	private final OnePlayerGameView view;
	
	OnePlayerUploadDone(final OnePlayerGameView view) {
		this.view = view;
	}
	
	public final void run() {
		view.nextQuestion();
	}
}
