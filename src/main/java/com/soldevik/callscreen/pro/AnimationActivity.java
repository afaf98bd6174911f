package com.soldevik.callscreen.pro;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the app's animations by the names of their anim resources; the pick is saved as "anim"
 * in "pref", and the incoming call screen runs it on its answer button.
 */
public class AnimationActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.animations)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		getSharedPreferences("pref", MODE_PRIVATE).edit()
				.putString("anim", (String) l.getItemAtPosition(position)).commit();
		finish();
	}
}
