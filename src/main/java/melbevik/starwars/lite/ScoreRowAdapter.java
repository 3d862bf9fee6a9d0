/*
 * ArrayAdapter that turns each ScoreEntry in the list into a row of the R.layout.row layout with a
 * name label and a score label. getView reuses a recycled row when one is given, fills the labels,
 * and colours the text according to the GlobalScoreList's theme setting.
 */
package melbevik.starwars.lite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class ScoreRowAdapter extends ArrayAdapter {
	// variable list starts
	private ArrayList scores;
	private GlobalScoreList list;
	// variable list ends
	
	public ScoreRowAdapter(final GlobalScoreList list, final Context context, final ArrayList values) {
		super(context, R.layout.row, values);
		this.list = list;
		this.scores = values;
	}
	
	public final View getView(final int index, View convertView, final ViewGroup parent) {
		// A recycled row is reused as is; only when none is offered is a new one inflated, with no
		// parent.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater)list.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row, null);
		}
		
		TextView nameLabel = convertView.findViewById(R.id.nametext);
		TextView scoreLabel = convertView.findViewById(R.id.scoretext);
		
		ScoreEntry entry = (ScoreEntry)this.scores.get(index);
		// Shows the rank before the name, e.g. rank 3 and name "Ann" give "3. Ann"; without a name
		// the label is not set, so a recycled row keeps its earlier text.
		if (entry != null && entry.name != null)
			nameLabel.setText(String.valueOf(entry.rank) + ". " + entry.name);
		
		if (entry.score != null)
			scoreLabel.setText(entry.score);
		
		// Theme 1 gives black text; any other theme value gives white.
		if (list.settings.theme == 1) {
			nameLabel.setTextColor(Color.BLACK);
			scoreLabel.setTextColor(Color.BLACK);
		} else {
			nameLabel.setTextColor(Color.WHITE);
			scoreLabel.setTextColor(Color.WHITE);
		}
		
		return convertView;
	}
}
