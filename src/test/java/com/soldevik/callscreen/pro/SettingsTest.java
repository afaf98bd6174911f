/*
 * Drives Home, the settings list, and the screens its entries open, checking what each writes to
 * the "pref" file or starts. Positions run: 0 incoming switch, 1 outgoing switch, 2 to 5
 * background, ringtone, animation and quick replies, 6 rate, 7 share, 8 about. The picker screens
 * get their result by hand and must store it and finish.
 */
package com.soldevik.callscreen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends PhoneTest {
	Home home;

	private SharedPreferences pref() {
		return app.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/**
	 * Opening Home starts the service and writes the default quick replies, so tests that need
	 * that state open it first.
	 */
	private void openSettings() {
		home = Robolectric.setupActivity(Home.class);
		idle();
	}

	/** Taps the settings entry at that position. */
	private void tap(int position) {
		((ListView) home.findViewById(android.R.id.list)).performItemClick(null, position, position);
		// Idles after each tap so any work the tap posts has run before the check.
		idle();
	}

	@Test
	public void theSwitchesWriteTheEnableFlags() {
		openSettings();
		tap(0);
		// Each tap flips the flag between "Yes" and "No"; the first tap gives "No", so on a fresh
		// start it counts as on.
		assertEquals("No", pref().getString("in_Enable", null));
		tap(0);
		assertEquals("Yes", pref().getString("in_Enable", null));
		tap(1);
		// Position 1 writes its own flag, out_Enable.
		assertEquals("No", pref().getString("out_Enable", null));
	}

	@Test
	public void startsTheCallScreensServiceAndStoresTheQuickRepliesOnce() {
		openSettings();
		assertEquals(BgService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The default reply under key "3" is written on the first open; a second open does not
		// overwrite the changed value.
		assertEquals("Sorry, I am in a meeting right now.", pref().getString("3", null));
		pref().edit().putString("3", "In a meeting").commit();
		openSettings();
		assertEquals("In a meeting", pref().getString("3", null));
	}

	@Test
	public void entriesOpenTheirScreensRateAndShare() {
		openSettings();
		Class<?>[] screens = { GallaryActivity.class, Setring.class, AnimationActivity.class,
				Setmsg.class };
		for (int i = 0; i < screens.length; i++) {
			// Positions 2 to 5 open these screens in this order; about sits at 8, with rate and
			// share at 6 and 7.
			tap(2 + i);
			assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
		}
		tap(8);
		assertEquals(AboutUS.class.getName(), started(home).getComponent().getClassName());
		tap(6);
		Intent rate = started(home);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rate opens the store page for the app's own package id; share sends text ending in that
		// same page path.
		assertEquals("market://details?id=com.soldevik.callscreen.pro", rate.getData().toString());
		tap(7);
		Intent share = started(home);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.soldevik.callscreen.pro"));
	}

	@Test
	public void aQuickReplyIsEditedInTheDialogSavedAndShown() {
		// Key "2" holds the second quick reply, shown in txt2 and edited from its row.
		pref().edit().putString("2", "I will call back").commit();
		Setmsg setmsg = Robolectric.setupActivity(Setmsg.class);
		TextView second = (TextView) setmsg.findViewById(R.id.txt2);
		assertEquals("I will call back", second.getText().toString());
		setmsg.findViewById(R.id.lout_setmsg2).performClick();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals("I will call back", dialog.getInputEditText().getText().toString());
		dialog.getInputEditText().setText("x");
		// A one-letter reply leaves the save button disabled, so the dialog needs a longer text
		// before it saves.
		assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
		dialog.getInputEditText().setText("On my way");
		// Saving updates both the shown text and key "2".
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		assertEquals("On my way", second.getText().toString());
		assertEquals("On my way", pref().getString("2", null));
	}

	@Test
	public void aPickedImageBecomesTheBackground() {
		GallaryActivity gallery = Robolectric.setupActivity(GallaryActivity.class);
		// The gallery screen asks for a picture as soon as it starts; the picked content URI is
		// stored as text under "bg" and the screen finishes.
		Intent pick = started(gallery);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("content://media/external/images/media/7", pref().getString("bg", null));
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void aPickedRingtoneBecomesThePhonesRingtone() {
		Setring setring = Robolectric.setupActivity(Setring.class);
		Intent pick = started(setring);
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/12");
		shadowOf(setring).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		assertTrue(setring.isFinishing());
	}

	@Test
	public void theChosenAnimationIsSavedAndEachIsAnAnimResource() {
		AnimationActivity animations = Robolectric.setupActivity(AnimationActivity.class);
		ListView list = animations.getListView();
		// Every entry must name an anim resource; getIdentifier returns 0 for a name with none.
		for (int i = 0; i < list.getCount(); i++) {
			assertNotEquals(0, app.getResources().getIdentifier((String) list.getItemAtPosition(i),
					"anim", app.getPackageName()));
		}
		// Position 2 is slide_in_left; the choice is saved under "anim" and the screen closes.
		list.performItemClick(null, 2, 2);
		assertEquals("slide_in_left", pref().getString("anim", null));
		assertTrue(animations.isFinishing());
	}

	@Test
	public void aboutShowsTheNameAndVersion() {
		AboutUS about = Robolectric.setupActivity(AboutUS.class);
		// find takes the first TextView in depth-first order, which here holds the name and
		// version on two lines.
		TextView text = find(about.getWindow().getDecorView(), TextView.class);
		assertEquals("Call Screen Pro\nVersion 1.0", text.getText().toString());
	}
}
