/*
 * Robolectric tests for ContactFullInfo, built directly with the id, name, num and type extras
 * that a contacts row passes. They check how the number is shown, starring through the dialog, the
 * no-number case, the call and edit intents, and that deleting a contact also shrinks the Contacts
 * tab list open in the launcher.
 */
package com.soldevik.callscreen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactFullInfoTest extends PhoneTest {

	private ContactFullInfo open(String id, String name, String num) {
		Intent i = new Intent(app, ContactFullInfo.class).putExtra("id", id).putExtra("name", name)
				.putExtra("num", num).putExtra("type", "Mobile");
		return Robolectric.buildActivity(ContactFullInfo.class, i).setup().get();
	}

	/**
	 * Reads the STARRED column for one contact id straight from the provider.
	 */
	private int starred(String id) {
		Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.STARRED }, "_id = ?", new String[] { id }, null);
		c.moveToFirst();
		return c.getInt(0);
	}

	@Test
	public void showsTheContactAndItsNumberRowStarsItById() {
		ContactFullInfo info = open("3", "Carla Moreno", "+34612345678");
		assertEquals("Carla Moreno", ((TextView) info.findViewById(R.id.name)).getText().toString());
		assertEquals("Mobile", ((TextView) info.findViewById(R.id.type)).getText().toString());
		assertEquals("+3-46-12345678", ((TextView) info.findViewById(R.id.num)).getText().toString());
		// The star button opens a two-item dialog. The first item leaves the contact unstarred;
		// the second sets STARRED to 1 for the contact with that id.
		info.findViewById(R.id.addtofav).performClick();
		choose(0);
		assertEquals(0, starred("3"));
		choose(1);
		assertEquals(1, starred("3"));
	}

	@Test
	public void withNoNumberItSaysSoAndCallAndCopyDoNothing() {
		ContactFullInfo info = open("4", "Dora Lind", null);
		// A null number shows "No number", and neither call nor copy starts anything.
		assertEquals("No number", ((TextView) info.findViewById(R.id.num)).getText().toString());
		info.findViewById(R.id.callc).performClick();
		info.findViewById(R.id.copy).performClick();
		assertNull(started(info));
	}

	@Test
	public void callAndEditOpenTheirScreens() {
		ContactFullInfo info = open("2", "Bjorn Dahl", "+4791122334");
		info.findViewById(R.id.callc).performClick();
		Intent call = started(info);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call uri carries the number in its formatted form, so +4791122334 arrives as +
		// 47-91-122334.
		assertEquals("+ 47-91-122334", call.getData().getSchemeSpecificPart());
		info.findViewById(R.id.edit).performClick();
		Intent edit = started(info);
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// Edit opens the system editor on contacts/2, built from the id extra, and closes this
		// screen.
		assertEquals("content://com.android.contacts/contacts/2", edit.getData().toString());
		assertTrue(info.isFinishing());
	}

	@Test
	public void deleteRemovesTheContactClosesAndReloadsContacts() {
		openTab(R.id.con_main);
		RecyclerView list = (RecyclerView) launcher.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getItemCount());

		ContactFullInfo info = open("1", "Anna Berg", "+4790012345");
		info.findViewById(R.id.delete).performClick();
		// Confirming with the first item deletes the contact and finishes the screen, leaving no
		// phone rows for contact 1. The Contacts list drops from three rows to two.
		choose(0);
		assertTrue(info.isFinishing());
		Cursor anna = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, "contact_id = ?", new String[] { "1" }, null);
		assertEquals(0, anna.getCount());
		assertEquals(2, list.getAdapter().getItemCount());
	}
}
