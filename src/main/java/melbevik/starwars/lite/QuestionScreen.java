package melbevik.starwars.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;

/**
 * What the game screens share: the players and game the start hands on, the questions and their
 * answer buttons, the local database, the question sound and the history upload flags.
 */
public abstract class QuestionScreen extends Activity {
	String user1, user2, title, userName, dbVersion;
	int gameId, questionIndex, currentPlayer = 1;
	ArrayList questions;
	QuestionItem currentQuestion;
	Resources resources;
	GoogleAnalyticsTracker tracker;
	SharedPreferences preferences;
	LocalDatabaseHelper historyDatabase;
	boolean storeHistoryLocally = true, callbackAfterUpload;
	TextView player1ScoreText, player2ScoreText, questionCounterText, timerText, questionText, feedbackPanel;
	View questionPanel;
	ViewGroup answerLayout;
	Button answerButton1, answerButton2, answerButton3, answerButton4, lifeline1Button, lifeline2Button;
	private Button[] answerButtons;
	SoundPool soundPool;
	int questionSound, soundStream;
	
	final void setUp(final int questionCount) {
		setContentView(R.layout.game);
		player1ScoreText = findViewById(R.id.player1ScoreText);
		player2ScoreText = findViewById(R.id.player2ScoreText);
		questionCounterText = findViewById(R.id.questionCounterText);
		timerText = findViewById(R.id.timerText);
		questionText = findViewById(R.id.questionText);
		feedbackPanel = findViewById(R.id.feedbackPanel);
		questionPanel = findViewById(R.id.questionPanel);
		answerLayout = findViewById(R.id.answerLayout);
		answerButton1 = findViewById(R.id.answer1);
		answerButton2 = findViewById(R.id.answer2);
		answerButton3 = findViewById(R.id.answer3);
		answerButton4 = findViewById(R.id.answer4);
		answerButtons = new Button[] { answerButton1, answerButton2, answerButton3, answerButton4 };
		lifeline1Button = findViewById(R.id.lifeline1);
		lifeline2Button = findViewById(R.id.lifeline2);
		
		final Intent intent = getIntent();
		user1 = intent.getStringExtra("user1");
		user2 = intent.getStringExtra("user2");
		gameId = intent.getIntExtra("gameid", 0);
		title = intent.getStringExtra("title");
		setTitle(title);
		
		resources = getResources();
		tracker = GoogleAnalyticsTracker.getInstance();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		historyDatabase = new LocalDatabaseHelper(this);
		questions = historyDatabase.getQuestions(questionCount);
		dbVersion = preferences.getString("dbversion", "");
	}
	
	/**
	 * For the screens that play the question sound.
	 */
	final void loadSound() {
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		questionSound = soundPool.load(this, R.raw.question, 1);
	}
	
	/**
	 * Makes question index the current one, for the player whose turn it is.
	 */
	void loadQuestion(final int index) {
		userName = currentPlayer == 1 ? user1 : user2;
		currentQuestion = (QuestionItem)questions.get(index);
	}
	
	void showQuestion() {
		questionText.setText(userName + ": " + currentQuestion.question);
		questionCounterText.setText((questionIndex + 1) + "/" + questions.size());
	}
	
	/**
	 * Puts the current question's answers on the four buttons, all shown and enabled.
	 */
	void refreshAnswers() {
		for (int i = 0; i < 4; i++) {
			answerButtons[i].setText(currentQuestion.answers[i]);
			answerButtons[i].setVisibility(View.VISIBLE);
			answerButtons[i].setEnabled(true);
		}
	}
	
	/**
	 * The next question of a game whose players take the questions in turn.
	 */
	final void showAlternatingTurn(final int player1Score, final int player2Score) {
		currentPlayer = questionIndex % 2 + 1;
		loadQuestion(questionIndex);
		showQuestion();
		refreshAnswers();
		player1ScoreText.setText(user1 + ": " + player1Score);
		player2ScoreText.setText(user2 + ": " + player2Score);
	}
	
	final Button answerButton(final int number) {
		return answerButtons[number - 1];
	}
	
	/**
	 * An answer button's click: the buttons stay disabled until the next question.
	 */
	public final void answer(final View button) {
		int choice = 0;
		for (int i = 0; i < 4; i++) {
			answerButtons[i].setEnabled(false);
			if (answerButtons[i] == button)
				choice = i + 1;
		}
		answered(choice);
	}
	
	/**
	 * Answer 1 to 4, or 0 where the time ran out.
	 */
	abstract void answered(int choice);
	
	final String answerText(final int choice) {
		return choice == 0 ? "" : currentQuestion.answers[choice - 1];
	}
	
	final void openTwoPlayerResult(final int score1, final int score2) {
		final Intent go = new Intent(this, TwoPlayerGameResult.class);
		go.putExtra("user1", user1);
		go.putExtra("user2", user2);
		go.putExtra("gameid", gameId);
		go.putExtra("score1", score1 + "");
		go.putExtra("score2", score2 + "");
		go.putExtra("title", title);
		startActivityForResult(go, 1);
	}
	
	/**
	 * The result screen (request 1) closing ends the game.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == 1)
			finish();
	}
}
