package melbevik.starwars.lite;

/**
 * Runs on the UI thread once an answer's history is uploaded, and gives the other player the next
 * question.
 */
final class FastUploadDone implements Runnable {
	private final GoFastTwoPlayerGameView view;
	
	FastUploadDone(final GoFastTwoPlayerGameView view) {
		this.view = view;
	}
	
	public final void run() {
		view.nextTurn();
	}
}
