package melbevik.starwars.lite;

import android.os.Bundle;

/**
 * Two-player Go Fast: the players take the twelve questions in turn; a right answer is worth 50,
 * so a perfect player reaches 300.
 */
public final class GoFastTwoPlayerGameView extends QuestionScreen {
	static final int QUESTIONS = 12;
	private static final int POINTS = 50;
	
	int player1Score, player2Score;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(QUESTIONS);
		showAlternatingTurn(player1Score, player2Score);
	}
	
	void answered(final int choice) {
		final boolean right = choice == currentQuestion.rightAnswer;
		if (right && currentPlayer == 1)
			player1Score += POINTS;
		else if (right)
			player2Score += POINTS;
		callbackAfterUpload = questionIndex == questions.size() - 1;
		new FastHistoryUploadThread(this, currentQuestion.questionId, userName, answerText(choice), right ? "1" : "0").start();
	}
	
	/**
	 * Runs on the upload thread after the last answer.
	 */
	void onHistoryUploaded() {
		historyDatabase.addScore(user1, player1Score);
		historyDatabase.addScore(user2, player2Score);
	}
	
	void nextTurn() {
		if (++questionIndex < questions.size())
			showAlternatingTurn(player1Score, player2Score);
		else
			openTwoPlayerResult(player1Score, player2Score);
	}
}
