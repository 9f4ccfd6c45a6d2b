/*
 * Shows the help layout and has no logic of its own.
 */
package obdanex.NaturePuzzle;

import android.app.Activity;
import android.os.Bundle;

public class help extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
