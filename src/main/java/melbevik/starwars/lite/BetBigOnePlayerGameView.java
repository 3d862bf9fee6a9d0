package melbevik.starwars.lite;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * The one-player game in Bet Big mode: a perfect game is worth 7,500, or 15,000 where the stored
 * Bet Big choice is "yes". The question panel slides in.
 */
public class BetBigOnePlayerGameView extends OnePlayerGameView {
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Animation slideIn = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		slideIn.setAnimationListener(animationListener());
		questionPanel.startAnimation(slideIn);
	}
	
	Animation.AnimationListener animationListener() {
		return new BetBigOnePlayerAnimationListener(this);
	}
	
	int perfectScore() {
		return historyDatabase.getBetBigChoice().equalsIgnoreCase("yes") ? 15000 : 7500;
	}
}
