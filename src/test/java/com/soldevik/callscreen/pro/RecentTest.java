/*
 * Opens the recents tab of MainPadLauncher and checks the list built from the call log that
 * PhoneTest fills: four calls, newest first, two of them missed. It covers the all/missed switch
 * kept under "aorm", the empty state, deleting in edit mode and the intents a row starts.
 */
package com.soldevik.callscreen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class RecentTest extends PhoneTest {
	ListView list;

	private void openRecent() {
		openTab(R.id.rec_main);
		list = (ListView) launcher.findViewById(R.id.listView);
	}

	/**
	 * Builds a fresh row view from the adapter on each call, so after an edit the row must be
	 * fetched again to see the change.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCallsNewestFirstAndATapDials() {
		openRecent();
		assertEquals(4, list.getAdapter().getCount());
		// The load closes its cursor once the rows are in the adapter; the count above is read
		// after that.
		assertTrue(Recent.getInstance().cursor.isClosed());
		View first = row(0);
		assertEquals("Anna Berg", text(first, R.id.name));
		assertEquals(View.GONE, first.findViewById(R.id.delete).getVisibility());
		list.performItemClick(first, 0, 0);
		Intent call = started(launcher);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// A tap dials at once with ACTION_CALL; the "+" is encoded as %2B in the tel URI.
		assertEquals("tel:%2B4790012345", call.getData().toString());
	}

	@Test
	public void missedShowsOnlyMissedCallsAndTheChoiceIsKept() {
		openRecent();
		launcher.findViewById(R.id.missed).performClick();
		assertEquals(2, list.getAdapter().getCount());
		View unknown = row(0);
		// The newest missed call shows its number in the name field and "unknown" as its type.
		assertEquals("+4799988877", text(unknown, R.id.name));
		assertEquals("unknown", text(unknown, R.id.tp));
		assertEquals("missed", app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("aorm", null));

		// A reopened tab reads "aorm" back and lists only the missed calls again.
		openRecent();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void reloadingTheListOfTheOtherTabShowsEachCallOnce() {
		openRecent();
		launcher.findViewById(R.id.missed).performClick();
		// Each reload replaces the rows rather than adding to them, so the counts stay at four and
		// two whichever filter was on before.
		Recent.getInstance().refreshAll();
		assertEquals(4, list.getAdapter().getCount());
		Recent.getInstance().refreshMissed();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void anEmptyCallLogSaysSo() {
		// With no calls at all the list is hidden and the label names the current filter: "No
		// Recents", then "No Missed".
		app.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
		openRecent();
		TextView none = (TextView) launcher.findViewById(R.id.nomissed);
		assertEquals("No Recents", none.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
		launcher.findViewById(R.id.missed).performClick();
		assertEquals("No Missed", none.getText().toString());
	}

	@Test
	public void editShowsDeleteButtonsAndDeleteRemovesThatCall() {
		openRecent();
		TextView edit = (TextView) launcher.findViewById(R.id.Edit);
		edit.performClick();
		assertEquals("Done", edit.getText().toString());
		View first = row(0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.delete).getVisibility());
		first.findViewById(R.id.delete).performClick();
		// Deleting the newest call drops it from the list, moves the next call up to row 0, and
		// leaves no row with that number in the call log.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("+4799988877", text(row(0), R.id.name));
		Cursor calls = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
				"number = ?", new String[] { "+4790012345" }, null);
		assertEquals(0, calls.getCount());
		edit.performClick();
		// Done turns back into Edit and hides the delete buttons again.
		assertEquals("Edit", edit.getText().toString());
		assertEquals(View.GONE, row(0).findViewById(R.id.delete).getVisibility());
	}

	@Test
	public void infoOpensTheCallDetails() {
		openRecent();
		// The info button passes the row's number, direction text and duration as string extras.
		row(0).findViewById(R.id.info).performClick();
		Intent info = started(launcher);
		assertEquals(RecentFullInfo.class.getName(), info.getComponent().getClassName());
		assertEquals("+4790012345", info.getStringExtra("num"));
		assertEquals("Outgoing", info.getStringExtra("io"));
		assertEquals("185", info.getStringExtra("dura"));
	}
}
