/*
 * Raw Comparator that casts both arguments to PlayerEntry and orders them by name ignoring case,
 * e.g. "anna" before "Bob"; other argument types throw ClassCastException.
 */
package melbevik.starwars.lite;

import java.util.Comparator;

final class MillionaireNameComparator implements Comparator {
	private GoMillionaireTwoPlayerGameView view;
	
	MillionaireNameComparator(GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}
	
	public final int compare(Object obj1, Object obj2) {
		final PlayerEntry entry1 = (PlayerEntry)obj1;
		final PlayerEntry entry2 = (PlayerEntry)obj2;
		
		return entry1.name.compareToIgnoreCase(entry2.name);
	}
}
