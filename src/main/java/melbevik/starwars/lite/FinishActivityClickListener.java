/*
 * Dialog click handler that finishes the host's activity; the which argument is not checked, so
 * any button finishes it.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener
{
	private DialogHostActivity host;
	FinishActivityClickListener( DialogHostActivity thingToFinish )
	{
		host = thingToFinish;
	}
	
	public final void onClick(DialogInterface dialog, int which) 
	{
		host.activity.finish();
	}
}
