/*
 * Animation listener bound to a TwoPlayerGameResult screen. Its start, repeat and end callbacks
 * all have empty bodies, so attaching it adds no behaviour.
 */
package melbevik.starwars.lite;

import android.view.animation.Animation;

public final class ResultAnimationListener implements Animation.AnimationListener
{
	private TwoPlayerGameResult result;
	
	ResultAnimationListener( TwoPlayerGameResult newResult )
	{
		result = newResult;
	}
	
	public void onAnimationEnd(Animation animation)
	{
		
	}

	public void onAnimationRepeat(Animation animation)
	{
		
	}

	public void onAnimationStart(Animation animation)
	{
		
	}
	
}
