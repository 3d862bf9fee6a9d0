/*
 * Sets storeHistoryLocally on the UpgradeDeclinedListener's view from a text setting: "0" turns
 * local storing off, any other non-null value turns it on.
 */
package melbevik.starwars.lite;

final class SoundSettingThread extends Thread {
	private UpgradeDeclinedListener owner;
	private final String soundSetting;
	
	SoundSettingThread(UpgradeDeclinedListener owner, final String soundSetting) {
		this.owner = owner;
		this.soundSetting = soundSetting;
	}
	
	public final void run() {
		if (this.soundSetting.equalsIgnoreCase("0"))
			this.owner.view.storeHistoryLocally = false;
		else
			this.owner.view.storeHistoryLocally = true;
	}
}
