/*
 * Settings entry activity: it puts a PreferenceHome fragment in place of the window's content
 * instead of inflating a layout.
 */
package com.soldevik.callscreen.pro;

import android.app.Activity;
import android.os.Bundle;

/**
 * The settings' start: shows PreferenceHome.
 */
public class Home extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferenceHome()).commit();
	}
}
