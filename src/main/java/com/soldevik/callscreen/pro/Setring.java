/*
 * Has no screen of its own: onCreate opens the system ringtone picker limited to ringtones, and
 * onActivityResult makes the chosen uri the phone's default ringtone.
 */
package com.soldevik.callscreen.pro;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the system ringtone picker; the pick becomes the phone's ringtone.
 */
public class Setring extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		startActivityForResult(i, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,
					(Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
		}
		// Finishes whether or not a ringtone was picked, so a cancelled picker leaves the ringtone
		// unchanged and returns straight back.
		finish();
	}
}
