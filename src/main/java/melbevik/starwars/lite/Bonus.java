/*
 * Lists the extras of the Intent that opened it as key: value lines, and closes with RESULT_OK.
 */
package melbevik.starwars.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Shows the extras it was opened with, one a line, and returns RESULT_OK on Continue.
 */
public class Bonus extends Activity {
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extras);
		final StringBuilder text = new StringBuilder();
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The TreeSet copy puts the keys in String order; with no extras the text stays empty.
			for (Iterator keys = new TreeSet(extras.keySet()).iterator(); keys.hasNext();) {
				final String key = (String)keys.next();
				text.append(key).append(": ").append(extras.get(key)).append('\n');
			}
		}
		((TextView)findViewById(R.id.extrasText)).setText(text);
	}
	
	public void close(final View button) {
		// The result is set before finish, so the opener's onActivityResult sees RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
