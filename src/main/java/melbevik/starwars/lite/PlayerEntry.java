package melbevik.starwars.lite;

/**
 * A player of a two-player game with the score the game ended on.
 */
final class PlayerEntry {
	String name;
	int score;
	
	PlayerEntry(final String name, final int score) {
		this.name = name;
		this.score = score;
	}
}
