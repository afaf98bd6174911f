package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * Stand-in for the flyco dialog library, which no registry serves: a dialog that lists the
 * items; a tap on one calls the listener with its position. The view the callers hand in is the
 * screen the sheet opens over; this stand-in does not animate it.
 */
public class ActionSheetDialog extends Dialog {

	private final ListView items;
	private boolean titleShow = true;

	public ActionSheetDialog(Context context, String[] stringItems, View animateView) {
		super(context);
		items = new ListView(context);
		items.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, stringItems));
	}

	public ActionSheetDialog isTitleShow(boolean show) {
		titleShow = show;
		return this;
	}

	public void setOnOperItemClickL(final OnOperItemClickL listener) {
		items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onOperItemClick(parent, view, position, id);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!titleShow) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(items);
	}
}
