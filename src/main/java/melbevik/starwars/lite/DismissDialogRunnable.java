/*
 * Runnable that has the host's activity load its content first, then dismisses its progress
 * dialog.
 */
package melbevik.starwars.lite;

final class DismissDialogRunnable implements Runnable
{
	private DialogHostActivity host;
	DismissDialogRunnable( DialogHostActivity caller )
	{
		host = caller;
	}
	
	public void run() 
	{
		host.activity.loadContent();
		host.activity.progressDialog.dismiss();
	}
}
