/*
 * Dialog click handler that ends a two-player game early: it cancels the view's timer, then opens
 * the result screen with both users, the game id, both scores, the answer counts and the title.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitToResultClickListener implements DialogInterface.OnClickListener
{
	private GoMillionaireTwoPlayerGameView view;
	
	ExitToResultClickListener( GoMillionaireTwoPlayerGameView caller )
	{
		view = caller;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		view.timer.cancel();
		
		Intent go = new Intent( view, TwoPlayerGameResult.class );
		
		go.putExtra( "user1", view.user1 );
		go.putExtra( "user2", view.user2 );
		go.putExtra( "gameid", view.gameId );
		// Appending an empty string turns the scores into String extras.
		go.putExtra( "score1", view.player1Score + "" );
		go.putExtra( "score2", view.player2Score + "" );
		
		go.putExtra( "player_1_answer_given", view.player1AnswersGiven );
		go.putExtra( "player_2_answer_given", view.player2AnswersGiven );
		
		go.putExtra( "title", view.title );
		
		// Request code 1 matches the one the flag and next-round listeners use for the result
		// screen.
		view.startActivityForResult( go, 1 );		
	}
	
}
