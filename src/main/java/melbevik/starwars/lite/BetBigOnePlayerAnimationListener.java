/*
 * Animation listener bound to a BetBigOnePlayerGameView; its start, repeat and end callbacks all
 * have empty bodies, so no animation event triggers any action here.
 */
package melbevik.starwars.lite;

import android.view.animation.Animation;

public final class BetBigOnePlayerAnimationListener implements Animation.AnimationListener {

	private BetBigOnePlayerGameView view;
	
	BetBigOnePlayerAnimationListener(final BetBigOnePlayerGameView view) {
		this.view = view;
	}
	
	public final void onAnimationEnd(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}
	
	public final void onAnimationStart(Animation animation) {
	}
}
