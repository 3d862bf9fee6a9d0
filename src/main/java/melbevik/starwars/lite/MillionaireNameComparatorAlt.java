/*
 * Compares two objects cast to PlayerEntry by name with compareToIgnoreCase, so "zed" sorts after
 * "Adam" and "ann" equals "ANN"; non-PlayerEntry arguments throw ClassCastException.
 */
package melbevik.starwars.lite;

import java.util.Comparator;

final class MillionaireNameComparatorAlt implements Comparator {
	private GoMillionaireTwoPlayerGameView view;
	
	MillionaireNameComparatorAlt(GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}
	
	public final int compare(Object obj1, Object obj2) {
		final PlayerEntry entry1 = (PlayerEntry)obj1;
		final PlayerEntry entry2 = (PlayerEntry)obj2;
		
		return entry1.name.compareToIgnoreCase(entry2.name);
	}
}
