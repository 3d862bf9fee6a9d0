/*
 * Sends the record of one answered question to the server in the background, then tells the
 * two-player GoFast view it is done. run() reads the stored device id and the app type, picks the
 * matching product id, and puts these, the question id, user name, answer, correct flag and the
 * view's dbVersion into an <allhistory><history> XML string. It POSTs that string as form field
 * str to storehistory.php under the server_path resource. Only after the response has been read
 * does it store the user locally and call onHistoryUploaded, each gated by a flag on the view.
 * FastUploadDone is posted to the UI thread on success and on each caught failure.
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

final class FastHistoryUploadThread extends Thread {
	private String quesId;
	private String userAnswer;
	private String userName;
	private String correctFlag;
	private GoFastTwoPlayerGameView gameView;
	
	/**
	 * Values are kept as given; a null one later appears as the text "null" inside its element,
	 * since escapeXml passes null through and string concatenation writes null that way.
	 */
	FastHistoryUploadThread(final GoFastTwoPlayerGameView gameView, final String quesId, final String userName, final String userAnswer, final String correctFlag) {
	
		this.gameView = gameView;
		this.quesId = quesId;
		this.userName = userName;
		this.userAnswer = userAnswer;
		this.correctFlag = correctFlag;
	}
	
	public final void run() {
		// get the device id of this device
		final SharedPreferences settings = gameView.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
		// The default is null, so a device without a stored id sends <deviceid>null</deviceid>.
		final String deviceId = settings.getString("device_id", null);
		
		// get apptype and productid
		final String appType = gameView.resources.getString(R.string.strAppType);
		String productID = "";
		
		// The match is exact and case-sensitive: "Paid" selects the paid product id, any other app
		// type selects the lite one.
		if (appType.equals("Paid"))
			productID = gameView.resources.getString(R.string.product_id_paid);
		else
			productID = gameView.resources.getString(R.string.product_id_lite);
		
		final HttpClient httpClient = new DefaultHttpClient();
		// The endpoint is the server_path resource with "/storehistory.php" appended, so
		// server_path must not end in a slash to avoid a double one.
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
		// productID and appType come from app resources and are inserted as they are; the values
		// supplied by the caller or preferences go through escapeXml.
		historyString += productID;
		historyString += "</productid>";
		historyString += "<apptype>";
		historyString += appType;
		historyString += "</apptype>";
		historyString += "<ques_id>";
		historyString += escapeXml(this.quesId);
		historyString += "</ques_id>";
		historyString += "<dbversion>";
		// dbVersion is read from the view's field at the moment run() executes and appended by
		// Java string conversion.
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
		
		// Any ClientProtocolException, IllegalStateException or IOException raised inside this
		// block skips the local store and the callback, but it is logged and FastUploadDone is
		// still posted.
		try 
		{
			final List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>(1);
			// The whole XML travels as one form field named str, URL-encoded by
			// UrlEncodedFormEntity; the 20000 ms timeout set next limits only connecting, not
			// reading the response.
			nameValuePairs.add(new BasicNameValuePair("str", historyString));
			
			// set server connection timeout
			httpClient.getParams().setParameter("http.connection.timeout", new Integer(20000));
			
			// set POST data
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			// get the server response
			final HttpResponse response = httpClient.execute(request);
			final InputStream webData = response.getEntity().getContent();
			// getContentLength returns -1 when the length is unknown, and the cast to int can turn
			// very large lengths negative; in both cases only a log line is written and the body
			// is still read in full.
			final int convertedLength = (int)response.getEntity().getContentLength();
			if (convertedLength < 0) 
				Log.e("Long Data", "The HTTP response is too long.");
			// Reads the body in 256-byte chunks until read returns -1, appending each chunk
			// decoded as text to strbuffer.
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
				// The database is opened just for this one insert and closed right after, so no
				// open handle outlives the call.
				gameView.historyDatabase.open();
				gameView.historyDatabase.storeUser(userName);
	        	gameView.historyDatabase.close();
			}
			
			if (gameView.callbackAfterUpload) {
				// onHistoryUploaded runs on this background thread, not on the UI thread, so it
				// must not touch views directly.
				gameView.onHistoryUploaded();
			}
			
			// notify the UI thread
			gameView.runOnUiThread(new FastUploadDone(gameView));
			
			// The finally block still shuts the connection manager down after this return.
			return;
		} catch(ClientProtocolException clp) {
			Log.e("Protocol Mismatch", "Http protocol error occured." + clp.getLocalizedMessage() + clp.toString(), clp);
			gameView.runOnUiThread(new FastUploadDone(gameView));
		} catch(IllegalStateException illstate) {
			Log.e("No Response", "Could not get a HTTP response from the server.", illstate);
			gameView.runOnUiThread(new FastUploadDone(gameView));
		} catch(IOException httpio) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", httpio);
			gameView.runOnUiThread(new FastUploadDone(gameView));
		} finally {
			// closes the connection, also where the response could not be read to its end
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * htmlEncode replaces <, >, &, ' and " with entities, e.g. "a<b & c" becomes "a&lt;b &amp; c";
	 * null is returned unchanged.
	 */
	private static String escapeXml(final String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
