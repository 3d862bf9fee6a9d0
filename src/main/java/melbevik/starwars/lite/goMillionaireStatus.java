package melbevik.starwars.lite;

/**
 * The status between two rounds of Go Millionaire: shows the players' status and scores it is
 * given and returns to the game.
 */
public final class goMillionaireStatus extends Bonus {
}
