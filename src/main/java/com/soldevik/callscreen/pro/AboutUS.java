/*
 * Builds a centred text view in code, with no layout file, and shows the app name with the
 * installed version name on a second line, read from the package manager.
 */
package com.soldevik.callscreen.pro;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutUS extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView about = new TextView(this);
		about.setGravity(Gravity.CENTER);
		// If the package lookup throws NameNotFoundException, the view is still set as content but
		// has no text.
		try {
			about.setText(getString(R.string.app_name) + "\nVersion "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		setContentView(about);
	}
}
