/*
 * When the user confirms flagging a question, logs a Flag_Question analytics event with the
 * current question's id and starts FlagQuestionThread. It then leaves the game view. The result
 * screen opens with request code 1 in three cases: both player statuses are 0, the questions are
 * used up, or the last question is reached while player 2 is current. Every other case opens the
 * status screen with request code 9.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class FlagQuestionClickListener implements DialogInterface.OnClickListener 
{
	final GameScreenHolder owner;
	
	FlagQuestionClickListener(GameScreenHolder caller )
	{
		owner = caller;
	}

	public final void onClick(DialogInterface dialog, int which) 
	{
		// The cast needs questions to hold QuestionItem objects at questionIndex, and the index
		// must be a valid position for get to succeed.
		owner.gameView.tracker.trackEvent( owner.gameView.resources.getString( R.string.strPlatformTopic ),
				   "Flag_Question", ( (QuestionItem) owner.gameView.questions.get( owner.gameView.questionIndex ) ).questionId,
				   1 );
		
		// The thread is started and not joined, so the flag work runs alongside the screen change
		// below.
		new FlagQuestionThread( this ).start();
		
		if ( owner.gameView.player1Status == 0 && owner.gameView.player2Status == 0 )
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
			// Example with 15 questions: index 15 lands here, and index 14 with player 2 current
			// takes the next branch.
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
				// questionIndex counts from zero, so index 4 sends 5 answers given.
				go.putExtra( "answers_given", owner.gameView.questionIndex + 1 );				
				
				owner.gameView.startActivityForResult( go, 9 );				
			}
		}
	}
}
