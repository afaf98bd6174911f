package com.soldevik.callscreen.pro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * Picks a favourite: the contacts list of the Contacts tab, whose rows, while this activity hosts
 * them, offer the number to star.
 */
public class AllContactsAct extends Activity {
	public RelativeLayout lout_main;
	private static AllContactsAct instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		lout_main = new RelativeLayout(this);
		lout_main.setId(R.id.lout_main);
		setContentView(lout_main);
		getFragmentManager().beginTransaction().replace(R.id.lout_main, new AllContacts()).commit();
	}

	public static AllContactsAct getInstance() {
		return instance;
	}
}
