package melbevik.starwars.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * Handles the declined upgrade offer: records the event, updates the local-history flag on another
 * thread, then opens Bonus or resumes the game.
 */
final class UpgradeDeclinedListener implements DialogInterface.OnClickListener {
	
	/**
	 * Package-private so SoundSettingThread can reach the game view through this listener.
	 */
	final GoMillionaireTwoPlayerGameView view;
	private final String soundSetting;
	private final int code;
	private final String choice;
	
	UpgradeDeclinedListener(final GoMillionaireTwoPlayerGameView view, final int code, final String choice, final String soundSetting) {
		
		this.view = view;
		this.code = code;
		this.choice = choice;
		this.soundSetting = soundSetting;
	}
	
	public final void onClick(DialogInterface dialog , int which) {
		// track the choice
		view.tracker.trackEvent(view.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_No", view.resources.getString(R.string.strAppType), this.code);
		
		// update the flag in a background thread
		// The thread runs alongside the code below, so storeHistoryLocally may still hold its old
		// value when this method returns.
		new SoundSettingThread(this, this.soundSetting).start();
		
		
		// "no" in any case launches Bonus with request code 9; its result returns to the game
		// view's onActivityResult.
		if (choice.equalsIgnoreCase("no")) {
			Intent intent = new Intent(view, Bonus.class);
			intent.putExtra("calling_id", 2);
			intent.putExtra("user_name", view.userName);
			intent.putExtra("game_id", view.gameId);
			intent.putExtra("refresh_db", true);
			view.startActivityForResult(intent, 9);
		} else {
			// The panels are shown and the answers refreshed only after at least one round was
			// played; the timer restarts in every case.
			if (view.roundsPlayed > 0) {
				view.questionPanel.setVisibility(View.VISIBLE);
				view.feedbackPanel.setVisibility(View.GONE);
				view.answerButton1.setVisibility(View.VISIBLE);
				view.answerButton2.setVisibility(View.VISIBLE);
				view.answerButton3.setVisibility(View.VISIBLE);
				view.answerButton4.setVisibility(View.VISIBLE);
				view.answerLayout.setLayoutAnimation(view.answerLayoutAnimation);
				view.questionPanel.startAnimation(view.questionAnimation);
				view.refreshAnswers();
			}
			if (view.soundEnabled == 1) {
				view.playQuestionSound(view.getQuestionSound(), true);
			}
			view.timer.start();
		}
	}
}
