/*
 * Animation listener bound to a BetBigOnePlayerGameViewPaid; its start, repeat and end callbacks
 * all have empty bodies, so no animation event causes any game action here.
 */
package melbevik.starwars.lite;

import android.view.animation.Animation;

public final class BetBigOnePlayerAnimationListenerPaid implements Animation.AnimationListener {

	private BetBigOnePlayerGameViewPaid view;
	
	BetBigOnePlayerAnimationListenerPaid(final BetBigOnePlayerGameViewPaid view) {
		this.view = view;
	}
	
	public final void onAnimationEnd(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}
	
	public final void onAnimationStart(Animation animation) {
	}
}
