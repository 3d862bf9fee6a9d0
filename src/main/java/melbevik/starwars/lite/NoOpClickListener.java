/*
 * Dialog click handler whose onClick takes no action on either the dialog or the host.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
	private DialogHostActivity host;
	NoOpClickListener( DialogHostActivity caller )
	{
		host = caller;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		//	do nothing!
	}
}
