/*
 * Dialog click handler that restarts play on the wrapped game view; when soundSetting is 1 it also
 * schedules DelayedStartRunnable after the sound_delay resource, read as milliseconds.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;
import android.os.Handler;

final class ResumeGameListener implements DialogInterface.OnClickListener {

	final GameHostWrapper owner;
	
	ResumeGameListener(final GameHostWrapper owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog , int which) {
		if (this.owner.gameView.soundSetting == 1)
			new Handler().postDelayed(new DelayedStartRunnable(this), Long.parseLong(this.owner.gameView.resources.getString(R.string.sound_delay)));
		// A new GameLoopThread is created each time because a Java Thread can be started only
		// once.
		this.owner.gameView.gameLoop = new GameLoopThread(this.owner.gameView);
		this.owner.gameView.gameLoop.start();
	}
}
