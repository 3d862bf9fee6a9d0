/*
 * Orders PlayerEntry objects by name, case-insensitively: compareToIgnoreCase gives a negative
 * result for "bob" against "Carl"; arguments of any other type fail with ClassCastException.
 */
package melbevik.starwars.lite;

import java.util.Comparator;

final class MillionaireNameComparatorSecond implements Comparator {
	private GoMillionaireTwoPlayerGameView view;
	
	MillionaireNameComparatorSecond(GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}
	
	public final int compare(Object obj1, Object obj2) {
		final PlayerEntry entry1 = (PlayerEntry)obj1;
		final PlayerEntry entry2 = (PlayerEntry)obj2;
		
		return entry1.name.compareToIgnoreCase(entry2.name);
	}
}
