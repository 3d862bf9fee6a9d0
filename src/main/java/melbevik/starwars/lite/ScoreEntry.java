package melbevik.starwars.lite;

/**
 * One leaderboard row as the score list shows it.
 */
final class ScoreEntry {
	int rank;
	String name;
	String score;
	
	ScoreEntry(final int rank, final String name, final String score) {
		this.rank = rank;
		this.name = name;
		this.score = score;
	}
}
