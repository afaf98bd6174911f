package com.soldevik.callscreen.pro;

import android.view.View;

public class ViewFindUtils {

	/**
	 * The view with the given id at or below the given one, or null.
	 */
	public static View find(View view, int id) {
		return view.findViewById(id);
	}
}
