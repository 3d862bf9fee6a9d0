package melbevik.starwars.lite;

import android.content.DialogInterface;

/**
 * Dialog button handler that takes no action of its own.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener
{
	private DialogHostActivity host;
	NoOpClickListener( DialogHostActivity nope )
	{
		host = nope;
	}
	
	public void onClick(DialogInterface arg0, int arg1) 
	{
		//	do nothing!
	}
}
