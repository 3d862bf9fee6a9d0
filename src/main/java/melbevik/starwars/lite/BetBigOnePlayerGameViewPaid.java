package melbevik.starwars.lite;

import android.view.animation.Animation;

/**
 * The paid build's one-player Bet Big game.
 */
public final class BetBigOnePlayerGameViewPaid extends BetBigOnePlayerGameView {
	
	Animation.AnimationListener animationListener() {
		return new BetBigOnePlayerAnimationListenerPaid(this);
	}
}
