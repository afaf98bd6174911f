/*
 * Robolectric tests for the Contacts tab, opened in the launcher through openTab. The test
 * contacts give three rows with a phone: Anna Berg, Bjorn Dahl and Carla Moreno. The tests cover
 * sort order and opening a contact's details, sticky-header grouping, name search, entering one's
 * own number in a dialog, and reloading after the add editor returns or refresh is pressed.
 */
package com.soldevik.callscreen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import recyclerview.stickyheaders.adapters.BigramHeaderAdapter;

public class AllContactsTest extends PhoneTest {
	RecyclerView list;

	private void openContacts() {
		openTab(R.id.con_main);
		list = (RecyclerView) launcher.findViewById(R.id.list);
	}

	/**
	 * Reads the name text of a laid-out row. The row must be on screen, or
	 * findViewHolderForAdapterPosition returns null.
	 */
	private String name(int position) {
		return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
				.findViewById(R.id.name)).getText().toString();
	}

	/** Lays out the rows that the search filter left (Robolectric runs a filter at once) and counts them. */
	private void assertRows(int rows) {
		idle();
		assertEquals(rows, list.getChildCount());
	}

	@Test
	public void listsTheContactsWithAPhoneByNameAndATapOpensOne() {
		openContacts();
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals("Anna Berg", name(0));
		assertEquals("Carla Moreno", name(2));
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		// A tap on a row starts ContactFullInfo with the contact's name, number and phone type
		// label as extras.
		Intent details = started(launcher);
		assertEquals(ContactFullInfo.class.getName(), details.getComponent().getClassName());
		assertEquals("Bjorn Dahl", details.getStringExtra("name"));
		assertEquals("+4791122334", details.getStringExtra("num"));
		assertEquals("Home", details.getStringExtra("type"));
	}

	@Test
	public void rowsShareAHeaderByTheirUpperCasedFirstLetter() {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (String name : new String[] { "Anna", "adam", "Bjorn" }) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("name", name);
			rows.add(row);
		}
		BigramHeaderAdapter headers = new BigramHeaderAdapter(rows);
		// "Anna" and "adam" both give header id 'A' (65) while "Bjorn" gives 'B' (66), so letter
		// case does not split a group.
		assertEquals(headers.getHeaderId(0), headers.getHeaderId(1));
		assertNotEquals(headers.getHeaderId(1), headers.getHeaderId(2));
	}

	@Test
	public void searchNarrowsTheListByName() {
		openContacts();
		((EditText) launcher.findViewById(R.id.search)).setText("MOR");
		// The search ignores case and matches inside the name, so "MOR" keeps only Carla Moreno.
		assertRows(1);
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("Carla Moreno", name(0));
	}

	@Test
	public void aSearchWithNoMatchShowsNoRowsUntilItIsCleared() {
		openContacts();
		EditText search = (EditText) launcher.findViewById(R.id.search);
		search.setText("qx");
		assertRows(0);
		// Draws the list while it holds no rows; the test fails if drawing throws.
		list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		search.setText("");
		// Clearing the search brings back all three rows.
		assertRows(3);
	}

	@Test
	public void myNumberIsEnteredInTheDialogAndShownFormatted() {
		openContacts();
		TextView mynum = (TextView) launcher.findViewById(R.id.mynum);
		assertEquals("No number", mynum.getText().toString());
		launcher.findViewById(R.id.mynum_main).performClick();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.getInputEditText().setText("+91 9876543210");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		// The label shows the number formatted, +91 9876543210 as +91 98-76-543210, while the raw
		// input is saved as "number" in "pref".
		assertEquals("+91 98-76-543210", mynum.getText().toString());
		assertEquals("+91 9876543210", app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("number", null));

		// Reopening the tab reads the saved number again and shows it formatted.
		openContacts();
		assertEquals("+91 98-76-543210", ((TextView) launcher.findViewById(R.id.mynum)).getText().toString());
	}

	@Test
	public void addOpensTheEditorAndBothItsReturnAndRefreshReload() {
		openContacts();
		launcher.findViewById(R.id.add).performClick();
		// Add starts the system editor for a new contact and asks it to finish once the contact is
		// saved.
		Intent add = started(launcher);
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, add.getType());
		assertTrue(add.getBooleanExtra("finishActivityOnSaveCompleted", false));
		// Top of the first row before any reload. The later checks need it unchanged, which means
		// one header still sits above the first row.
		int firstTop = list.getChildAt(0).getTop();
		// Returning RESULT_OK from the editor reloads the list, which still has three rows.
		shadowOf(launcher).receiveResult(add, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals("one header above the first row", firstTop, list.getChildAt(0).getTop());

		// Deleting Anna directly in the provider shows only after refresh is pressed: two rows,
		// with Bjorn first.
		app.getContentResolver().delete(ContactsContract.Contacts.CONTENT_URI, "display_name = ?",
				new String[] { "Anna Berg" });
		launcher.findViewById(R.id.refresh).performClick();
		idle();
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("Bjorn Dahl", name(0));
		assertEquals(firstTop, list.getChildAt(0).getTop());
	}
}
