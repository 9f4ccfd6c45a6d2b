/*
 * Shows the app name with the installed version name, and only the name if the package lookup
 * fails.
 */
package obdanex.NaturePuzzle;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

public class about extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView content = (TextView) findViewById(R.id.about_content);
		// The version comes from the package manager's record for this app.
		try {
			content.setText(getString(R.string.app_name) + "\nVersion "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			content.setText(R.string.app_name);
		}
	}
}
