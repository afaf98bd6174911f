package com.soldevik.callscreen.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Picks the call screens' background from the gallery; its uri is saved as "bg" in "pref".
 */
public class GallaryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			getSharedPreferences("pref", MODE_PRIVATE).edit()
					.putString("bg", data.getData().toString()).commit();
		}
		finish();
	}
}
