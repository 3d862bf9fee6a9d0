/*
 * Moves the two-player game to player 2's turn on the next question. It sets gameState to 3 and
 * currentPlayer to 2, increments questionIndex, refreshes player 2's score and both lifeline
 * buttons, then loads and shows the question. If an interrupt is pending for that exact index,
 * handleInterrupt takes over. Otherwise the question panel is revealed, the answers are refreshed,
 * the sound is played when enabled and the timer starts.
 */
package melbevik.starwars.lite;

import android.content.DialogInterface;
import android.view.View;

final class NextQuestionClickListener implements DialogInterface.OnClickListener
{
	private GoMillionaireTwoPlayerGameView view;
	
	NextQuestionClickListener( GoMillionaireTwoPlayerGameView caller )
	{
		view = caller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		view.gameState = 3;
		view.currentPlayer = 2;
		
		// The index is raised before loadQuestion and the counter text, so both use the new
		// question; for example, index 3 displays 4 over QUESTIONS.
		++view.questionIndex;
		
		view.player2ScoreText.setText( view.player2ScoreLabel + GoMillionaireTwoPlayerGameView.formatScore( String.valueOf( view.player2Score ) ) );

		if ( view.lifeline1State == 1 )
		{
			view.lifeline1Button.setClickable( true );
			view.lifeline1Button.setBackgroundResource( R.drawable.life1on );
		}
		else
		{
			view.lifeline1Button.setClickable( false );
			view.lifeline1Button.setBackgroundResource( R.drawable.life1off );
		}

		if ( view.lifeline2State == 1 )
		{
			view.lifeline2Button.setClickable( true );
			view.lifeline2Button.setBackgroundResource( R.drawable.life2on );
		}
		else
		{
			view.lifeline2Button.setClickable( false );
			view.lifeline2Button.setBackgroundResource( R.drawable.life2off );
		}
		
		view.loadQuestion( view.questionIndex );
		view.showQuestion();
		
		view.questionCounterText.setText( ( view.questionIndex + 1 ) + "/" + GoMillionaireTwoPlayerGameView.QUESTIONS );
		view.tracker.trackPageView( "/Android/Question" );
		
		// On the interrupt branch the timer is not started here.
		if ( view.interruptPending && view.interruptIndex == view.questionIndex )
		{
			view.handleInterrupt();
		}
		else
		{
			view.questionPanel.setVisibility( View.VISIBLE );
			view.feedbackPanel.setVisibility( View.GONE );
			
			view.answerButton1.setVisibility( View.VISIBLE );
			view.answerButton2.setVisibility( View.VISIBLE );
			view.answerButton3.setVisibility( View.VISIBLE );
			view.answerButton4.setVisibility( View.VISIBLE );
			view.answerLayout.setLayoutAnimation( view.answerLayoutAnimation );
			view.questionPanel.startAnimation( view.questionAnimation );
			
			view.refreshAnswers();
			
			if ( view.soundEnabled == 1 )
			{
				view.playQuestionSound(view.getQuestionSound(), true);
			}
			
			//	tell the timer to start...
			view.timer.start();
		}
	}
}
