package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the flyco dialog library, which no registry serves: the listener an
 * ActionSheetDialog calls with the position of the tapped item.
 */
public interface OnOperItemClickL {
	void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
