package melbevik.starwars.lite;

import android.content.Intent;
import android.os.Bundle;

/**
 * The one-player game: ten questions; right answers share out a perfect score of 100.
 */
public class OnePlayerGameView extends QuestionScreen {
	static final int QUESTIONS = 10;
	
	String playerName;
	int score, correctAnswers, points;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(QUESTIONS);
		playerName = user1;
		points = perfectScore() / QUESTIONS;
		showTurn();
	}
	
	int perfectScore() {
		return 100;
	}
	
	private void showTurn() {
		loadQuestion(questionIndex);
		showQuestion();
		refreshAnswers();
		player1ScoreText.setText(playerName + ": " + score);
	}
	
	void answered(final int choice) {
		final boolean right = choice == currentQuestion.rightAnswer;
		if (right) {
			score += points;
			correctAnswers++;
		}
		callbackAfterUpload = questionIndex == questions.size() - 1;
		new OnePlayerHistoryUploadThread(this, currentQuestion.questionId, playerName, answerText(choice), right ? "1" : "0").start();
	}
	
	/**
	 * Runs on the upload thread after the last answer.
	 */
	void onHistoryUploaded() {
		historyDatabase.addScore(playerName, score);
	}
	
	/**
	 * The next question, or after the last the result.
	 */
	void nextQuestion() {
		if (++questionIndex < questions.size()) {
			showTurn();
		} else {
			final Intent go = new Intent(this, OnePlayerGameResult.class);
			go.putExtra("user1", playerName);
			go.putExtra("score", score + "");
			go.putExtra("title", title);
			go.putExtra("correct", correctAnswers);
			startActivityForResult(go, 1);
		}
	}
}
