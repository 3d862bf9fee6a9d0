/*
 * Dialog click handler that picks the screen after a round of the two-player game without changing
 * any game state. The result screen opens with request code 1 in three cases: both player statuses
 * are 0, questionIndex has reached the question count, or it is on the last question with player 2
 * current. Any other case opens the status screen with request code 9, mode 2, both statuses and
 * scores, the current player and a one-based answer count.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class NextRoundClickListener implements DialogInterface.OnClickListener
{
	private GameScreenHolder owner;
	
	NextRoundClickListener( GameScreenHolder caller )
	{
		this.owner = caller;
	}
	
	public final void onClick( DialogInterface dialog, int which )
	{
		if ( owner.gameView.player1Status == 0 && owner.gameView.player2Status == 0 )
		{
			Intent go = new Intent( owner.gameView, TwoPlayerGameResult.class );
			
			go.putExtra( "user1", owner.gameView.user1 );
			go.putExtra( "user2", owner.gameView.user2 );
			go.putExtra( "gameid", owner.gameView.gameId );
			// Scores go to the result screen as strings but to the status screen as raw values.
			go.putExtra( "score1", owner.gameView.player1Score + "" );
			go.putExtra( "score2", owner.gameView.player2Score + "" );
			
			go.putExtra( "player_1_answer_given", owner.gameView.player1AnswersGiven );
			go.putExtra( "player_2_answer_given", owner.gameView.player2AnswersGiven );
			
			go.putExtra( "title", owner.gameView.title );
			
			owner.gameView.startActivityForResult( go, 1 );
		}
		else
		{
			// Example with 10 questions: index 10 ends here, and index 9 with player 2 current
			// ends in the next branch. Index 9 with player 1 current goes to the status screen.
			if ( owner.gameView.questionIndex >= owner.gameView.questions.size() )
			{
				Intent go = new Intent( owner.gameView, TwoPlayerGameResult.class );
				
				go.putExtra( "user1", owner.gameView.user1 );
				go.putExtra( "user2", owner.gameView.user2 );
				go.putExtra( "gameid", owner.gameView.gameId );
				go.putExtra( "score1", owner.gameView.player1Score + "" );
				go.putExtra( "score2", owner.gameView.player2Score + "" );
				
				go.putExtra( "player_1_answer_given", owner.gameView.player1AnswersGiven );
				go.putExtra( "player_2_answer_given", owner.gameView.player2AnswersGiven );
				
				go.putExtra( "title", owner.gameView.title );
				
				owner.gameView.startActivityForResult( go, 1 );			
			}			
			else if ( owner.gameView.questionIndex == ( owner.gameView.questions.size() - 1 ) && owner.gameView.currentPlayer == 2 )
			{
				Intent go = new Intent( owner.gameView, TwoPlayerGameResult.class );
				
				go.putExtra( "user1", owner.gameView.user1 );
				go.putExtra( "user2", owner.gameView.user2 );
				go.putExtra( "gameid", owner.gameView.gameId );
				go.putExtra( "score1", owner.gameView.player1Score + "" );
				go.putExtra( "score2", owner.gameView.player2Score + "" );
				
				go.putExtra( "player_1_answer_given", owner.gameView.player1AnswersGiven );
				go.putExtra( "player_2_answer_given", owner.gameView.player2AnswersGiven );
				
				go.putExtra( "title", owner.gameView.title );
				
				owner.gameView.startActivityForResult( go, 1 );			
			}
			else
			{
				Intent go = new Intent( owner.gameView, goMillionaireStatus.class );
				
				go.putExtra( "gamemode", 2 );
				go.putExtra( "player1status", owner.gameView.player1Status );
				go.putExtra( "player2status", owner.gameView.player2Status );
				go.putExtra( "currentPlayer", owner.gameView.currentPlayer );
				go.putExtra( "player1score", owner.gameView.player1Score );
				go.putExtra( "player2score", owner.gameView.player2Score );
				// One is added because questionIndex counts from zero.
				go.putExtra( "answers_given", owner.gameView.questionIndex + 1 );				
				
				owner.gameView.startActivityForResult( go, 9 );				
			}
		}
	}
}
