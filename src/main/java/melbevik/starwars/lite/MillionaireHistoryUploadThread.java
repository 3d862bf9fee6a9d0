/*
 * Uploads one answer record for the two-player Millionaire view on a background thread and reports
 * completion back to it. run() gathers the stored device id, the app type with its matching
 * product id, and the view's dbVersion, then builds an <allhistory><history> XML string together
 * with the question id, user name, answer and correct flag. It POSTs that string as form field str
 * to storehistory.php under the server_path resource and reads the whole reply. On success the
 * user may be saved in the view's history database and onHistoryUploaded may be called, depending
 * on two view flags. MillionaireUploadDone is posted to the UI thread whether the request
 * succeeded or failed with a caught exception.
 */
package melbevik.starwars.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class MillionaireHistoryUploadThread extends Thread {
	private String userAnswer;
	private String userName;
	private String quesId;
	private GoMillionaireTwoPlayerGameView gameView;
	private String correctFlag;
	
	/**
	 * Each string is stored as passed; a null ends up as the literal text "null" in the XML,
	 * because escapeXml returns null and concatenation prints it so.
	 */
	MillionaireHistoryUploadThread(final GoMillionaireTwoPlayerGameView gameView, final String quesId, final String userName, final String userAnswer, final String correctFlag) {
	
		this.gameView = gameView;
		this.quesId = quesId;
		this.userName = userName;
		this.userAnswer = userAnswer;
		this.correctFlag = correctFlag;
	}
	
	public final void run() {
		// get the device id of this device
		SharedPreferences settings = gameView.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
		// With no saved id the default null is used, which yields <deviceid>null</deviceid>.
		final String deviceId = settings.getString("device_id", null);
		
		// get apptype and productid
		final String appType = gameView.resources.getString(R.string.strAppType);
		String productID = "";
		
		// Case-sensitive equality: only "Paid" chooses product_id_paid; every other app type
		// chooses product_id_lite.
		if (appType.equals("Paid"))
			productID = gameView.resources.getString(R.string.product_id_paid);
		else
			productID = gameView.resources.getString(R.string.product_id_lite);
		
		final HttpClient httpClient = new DefaultHttpClient();
		// Built by appending "/storehistory.php" to the server_path resource, so server_path must
		// not end in a slash to avoid a double one.
		final HttpPost request = new HttpPost(gameView.resources.getString(R.string.server_path) + "/storehistory.php");
		
		final StringBuffer strbuffer = new StringBuffer();
				
		// make XML string from user data
		String historyString = "<allhistory>";
		historyString += "<history>";
		historyString += "<deviceid>";
		historyString += escapeXml(deviceId);
		historyString += "</deviceid>";
		historyString += "<username>";
		historyString += escapeXml(this.userName);
		historyString += "</username>";
		historyString += "<productid>";
		// productID and appType are resource values placed without escaping, while caller and
		// preference values pass through escapeXml.
		historyString += productID;
		historyString += "</productid>";
		historyString += "<apptype>";
		historyString += appType;
		historyString += "</apptype>";
		historyString += "<ques_id>";
		historyString += escapeXml(this.quesId);
		historyString += "</ques_id>";
		historyString += "<dbversion>";
		// Taken from the view's dbVersion field when run() executes, converted to text by
		// concatenation.
		historyString += gameView.dbVersion;
		historyString += "</dbversion>";
		historyString += "<userans>";
		historyString += escapeXml(this.userAnswer);
		historyString += "</userans>";
		historyString += "<correct>";
		historyString += escapeXml(this.correctFlag);
		historyString += "</correct>";
		historyString += "</history>";
		historyString += "</allhistory>";
		
		Log.v("", "history = " + historyString);
		
		// A caught exception in here bypasses the local store and callback, logs the cause, and
		// still posts MillionaireUploadDone.
		try 
		{
			final List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>(1);
			// The XML is sent as the single URL-encoded form field str; the 20000 ms value set
			// next is the connect timeout, not a read timeout.
			nameValuePairs.add(new BasicNameValuePair("str", historyString));
			
			// set server connection timeout
			httpClient.getParams().setParameter("http.connection.timeout", new Integer(20000));
			
			// set POST data
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			// get the server response
			final HttpResponse response = httpClient.execute(request);
			final InputStream webData = response.getEntity().getContent();
			// A length of -1 means unknown, and the int cast can make huge lengths negative;
			// either way the code only logs and still reads the body fully.
			final int convertedLength = (int)response.getEntity().getContentLength();
			if (convertedLength < 0) 
				Log.e("Long Data", "The HTTP response is too long.");
			// Pulls up to 256 bytes per read until end of stream (-1), appending each piece as a
			// String.
			byte[] inputBuffer = new byte[256];
			while (true) {
				final int readBytes = webData.read(inputBuffer);
				if (-1 == readBytes) break;
				strbuffer.append(new String(inputBuffer, 0, readBytes));
			}
			webData.close();
				
			// server response to String
			final String result = strbuffer.toString();
			
			// also record the user in the local database
			if (gameView.storeHistoryLocally) {
				// Opened and closed around a single storeUser call, so the database is not left
				// open.
				gameView.historyDatabase.open();
				gameView.historyDatabase.storeUser(userName);
	        	gameView.historyDatabase.close();
			}
			
			if (gameView.callbackAfterUpload) {
				// Called from this worker thread rather than the UI thread.
				gameView.onHistoryUploaded();
			}
			
			// notify the UI thread
			gameView.runOnUiThread(new MillionaireUploadDone(gameView));
			
			// The finally block runs after this return and shuts down the connection manager.
			return;
		} catch(ClientProtocolException clp) {
			Log.e("Protocol Mismatch", "Http protocol error occured." + clp.getLocalizedMessage() + clp.toString(), clp);
			gameView.runOnUiThread(new MillionaireUploadDone(gameView));
		} catch(IllegalStateException illstate) {
			Log.e("No Response", "Could not get a HTTP response from the server.", illstate);
			gameView.runOnUiThread(new MillionaireUploadDone(gameView));
		} catch(IOException httpio) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", httpio);
			gameView.runOnUiThread(new MillionaireUploadDone(gameView));
		} finally {
			// closes the connection, also where the response could not be read to its end
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Escapes <, >, &, ' and " via htmlEncode, e.g. "Q&A" becomes "Q&amp;A"; null stays null.
	 */
	private static String escapeXml(final String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
