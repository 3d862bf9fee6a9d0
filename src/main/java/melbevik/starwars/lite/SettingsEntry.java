package melbevik.starwars.lite;

/**
 * The settings row: theme 1 is the light theme, sound 1 is sound on.
 */
final class SettingsEntry {
	int theme;
	int sound;
	
	SettingsEntry(final int theme, final int sound) {
		this.theme = theme;
		this.sound = sound;
	}
}
