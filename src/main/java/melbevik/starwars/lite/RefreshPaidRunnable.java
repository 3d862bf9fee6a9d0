/*
 * Plays the sound chosen by view.nextSound() through view.playSound on the paid two-player view,
 * passing true.
 */
package melbevik.starwars.lite;

final class RefreshPaidRunnable implements Runnable {
	private BetBigTwoPlayerGameViewPaid view;
	
	RefreshPaidRunnable(final BetBigTwoPlayerGameViewPaid view) {
		this.view = view;
	}
	
	public final void run() {
		view.playSound(view.nextSound(), true);
	}
}
