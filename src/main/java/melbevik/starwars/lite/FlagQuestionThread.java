/*
 * Posts a flagged question's id as the form field ques_id to the server's flagquestion.php, on its
 * own thread. The id is read from the two-player Go Millionaire view when the thread is built; the
 * reply body is closed unread.
 */
package melbevik.starwars.lite;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the id of the question the players flagged to the server.
 */
final class FlagQuestionThread extends Thread {
	private final FlagQuestionClickListener listener;
	private final String questionId;
	
	/**
	 * The question is taken when the flag is clicked, before the game moves on.
	 */
	FlagQuestionThread(final FlagQuestionClickListener listener) {
		this.listener = listener;
		final GoMillionaireTwoPlayerGameView view = listener.owner.gameView;
		// The questions list is raw, so its item needs the cast to QuestionItem.
		this.questionId = ((QuestionItem)view.questions.get(view.questionIndex)).questionId;
	}
	
	public final void run() {
		final HttpClient httpClient = new DefaultHttpClient();
		final HttpPost request = new HttpPost(listener.owner.gameView.resources.getString(R.string.server_path) + "/flagquestion.php");
		final List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("ques_id", questionId));
		try {
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Closing the content stream ends the response; nothing in it is read.
			httpClient.execute(request).getEntity().getContent().close();
		} catch (IOException e) {
			// A failed send is only logged, not retried or shown to the players.
			Log.e("No Connection", "Could not send the flagged question.", e);
		} finally {
			// Shutting the manager down in finally frees the client's connections on success or on
			// any exception.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
