/*
 * Builds RecentFullInfo from an Intent with the same extras a recents row sends, then checks the
 * shown day, the formatted number, what the buttons start, toast or copy, and how the favourite
 * and create-contact rows follow the contacts data. Starring goes through the action sheet and is
 * checked in the contacts provider, and a fresh screen then reads the new state back.
 */
package com.soldevik.callscreen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecentFullInfoTest extends PhoneTest {

	/**
	 * Formats the date that many days before now in the default time zone, so the expected text
	 * comes from the same clock the screen uses.
	 */
	private static String daysAgo(int days, String format) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat(format).format(day.getTime());
	}

	/**
	 * Passes both date forms, "day" as dd-MM-yyyy and "day1" as dd-MMM-yyyy; for a call older than
	 * yesterday the screen shows the "day1" text. Time, direction and duration are the same for
	 * every call.
	 */
	private RecentFullInfo open(String name, String num, String type, int daysAgo) {
		Intent i = new Intent(app, RecentFullInfo.class).putExtra("name", name).putExtra("num", num)
				.putExtra("type", type).putExtra("day", daysAgo(daysAgo, "dd-MM-yyyy"))
				.putExtra("day1", daysAgo(daysAgo, "dd-MMM-yyyy")).putExtra("time", "09:15 AM")
				.putExtra("io", "Outgoing").putExtra("dura", "185");
		// setup() takes the screen through create, start and resume, so its views are filled
		// before the test reads them.
		return Robolectric.buildActivity(RecentFullInfo.class, i).setup().get();
	}

	private static String text(RecentFullInfo info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCallWithItsDayAndTheNumberFormatted() {
		RecentFullInfo info = open("Bjorn Dahl", "+919876543210", "Home", 0);
		assertEquals("Today", text(info, R.id.day));
		assertEquals("09:15 AM", text(info, R.id.time));
		assertEquals("Outgoing", text(info, R.id.io));
		assertEquals("185 seconds", text(info, R.id.sec));
		assertEquals("Bjorn Dahl", text(info, R.id.name));
		// The number is split after its country code and grouped, e.g. "+919876543210" shows as
		// "+91 98-76-543210".
		assertEquals("+91 98-76-543210", text(info, R.id.num));
		assertTrue(((ImageView) info.findViewById(R.id.img)).getDrawable() instanceof TextDrawable);

		// One day back reads "Yesterday"; five days back falls to the dd-MMM-yyyy text, and a
		// ten-digit number with no prefix shows as "98-76-543210".
		assertEquals("Yesterday", text(open("Bjorn Dahl", "09876543210", "Home", 1), R.id.day));
		RecentFullInfo older = open("Bjorn Dahl", "9876543210", "Home", 5);
		assertEquals(daysAgo(5, "dd-MMM-yyyy"), text(older, R.id.day));
		assertEquals("98-76-543210", text(older, R.id.num));
	}

	@Test
	public void buttonsCallMessageShareCopyAndBlock() {
		RecentFullInfo info = open("Bjorn Dahl", "09876543210", "Home", 0);
		assertEquals("0 98-76-543210", text(info, R.id.num));
		info.findViewById(R.id.callc).performClick();
		// The call intent carries the shown, formatted number, its space encoded as %20, not the
		// raw extra.
		assertEquals("tel:0%2098-76-543210", started(info).getData().toString());
		info.findViewById(R.id.msgc).performClick();
		assertEquals("0 98-76-543210", started(info).getData().getSchemeSpecificPart());
		info.findViewById(R.id.sharecon).performClick();
		// Sharing goes through a chooser, so the real send intent sits in its EXTRA_INTENT; its
		// text joins the name and the raw number with a newline.
		Intent share = started(info).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Bjorn Dahl\n09876543210", share.getStringExtra(Intent.EXTRA_TEXT));
		info.findViewById(R.id.copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts the raw number on the clipboard, not the formatted one.
		assertEquals("09876543210", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		info.findViewById(R.id.block).performClick();
		assertEquals("Your device isn't support this facality", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addToFavouritesStarsTheNumbersContact() {
		RecentFullInfo info = open("Bjorn Dahl", "+4791122334", "Home", 0);
		assertEquals(View.VISIBLE, info.findViewById(R.id.lout_fav).getVisibility());
		info.findViewById(R.id.addtofav).performClick();
		// Taps the first entry of the sheet the favourite button opens; the contact named Bjorn
		// Dahl must then be starred in the contacts provider.
		choose(0);
		Cursor bjorn = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.STARRED }, "display_name = ?",
				new String[] { "Bjorn Dahl" }, null);
		bjorn.moveToFirst();
		assertEquals(1, bjorn.getInt(0));

		// A new screen reads the star back: the star mark shows and the add-to-favourites row is
		// hidden.
		RecentFullInfo again = open("Bjorn Dahl", "+4791122334", "Home", 0);
		assertEquals(View.VISIBLE, again.findViewById(R.id.isfav).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.lout_fav).getVisibility());
	}

	@Test
	public void aStarredContactIsFoundWhateverSpacesItsNumberIsStoredWith() {
		ContentValues spaced = new ContentValues();
		spaced.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+47 900 12 345");
		// Rewrites the stored number with spaces; the screen still finds the contact as starred,
		// because the phone lookup compares numbers with spaces and dashes removed.
		app.getContentResolver().update(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, spaced,
				ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] { "+4790012345" });
		RecentFullInfo info = open("Anna Berg", "+4790012345", "Mobile", 0);
		assertEquals(View.VISIBLE, info.findViewById(R.id.isfav).getVisibility());
	}

	@Test
	public void aCallWithNoNumberSaysSoAndCallMessageAndCopyDoNothing() {
		// A null number shows "No number", and calling, messaging and copying then start no
		// activity and leave the clipboard empty.
		RecentFullInfo info = open("Unknown", null, "unknown", 0);
		assertEquals("No number", text(info, R.id.num));
		info.findViewById(R.id.callc).performClick();
		info.findViewById(R.id.msgc).performClick();
		info.findViewById(R.id.copy).performClick();
		assertNull(started(info));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertFalse(clipboard.hasPrimaryClip());
	}

	@Test
	public void anUnknownNumberOffersToCreateOrAddToAContact() {
		// Here the name is the number itself and the type is "unknown"; the favourite row is then
		// hidden and the create row shown.
		RecentFullInfo info = open("+4799988877", "+4799988877", "unknown", 0);
		assertEquals(View.GONE, info.findViewById(R.id.lout_fav).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.lout_create).getVisibility());
		info.findViewById(R.id.lout_create).performClick();
		Intent create = started(info);
		// Creating a contact opens the insert screen with the number filled in; adding to one
		// opens the insert-or-edit picker.
		assertEquals(Intent.ACTION_INSERT, create.getAction());
		assertEquals("+4799988877", create.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		info.findViewById(R.id.lout_addto).performClick();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, started(info).getAction());
	}
}
