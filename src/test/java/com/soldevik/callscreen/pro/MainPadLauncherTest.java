/*
 * Checks which fragment MainPadLauncher puts in content_frame: the keypad on a first start, then
 * the tapped tab, and on a later start the tab saved under "activity" in the "pref" file.
 */
package com.soldevik.callscreen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainPadLauncherTest extends PhoneTest {

	/**
	 * Reads the fragment that now fills content_frame, so each check sees the last committed tab.
	 */
	private Fragment shown(MainPadLauncher launcher) {
		return launcher.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void opensOnKeypadThenOnTheTabSavedLast() {
		MainPadLauncher launcher = Robolectric.setupActivity(MainPadLauncher.class);
		// Fragment transactions land on the main looper, so each check is made only after idling.
		idle();
		assertTrue(shown(launcher) instanceof Dialer_pad);

		launcher.findViewById(R.id.rec_main).performClick();
		idle();
		assertTrue(shown(launcher) instanceof Recent);
		launcher.findViewById(R.id.con_main).performClick();
		idle();
		assertTrue(shown(launcher) instanceof AllContacts);
		assertEquals("contacts", app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("activity", null));

		// A second launcher reads the same preferences, so it opens on contacts rather than the
		// keypad.
		MainPadLauncher again = Robolectric.setupActivity(MainPadLauncher.class);
		idle();
		assertTrue(shown(again) instanceof AllContacts);
		again.findViewById(R.id.fav_main).performClick();
		idle();
		assertTrue(shown(again) instanceof Favorites);
	}

	@Test
	public void voicemailOnlyShowsItsToast() {
		MainPadLauncher launcher = Robolectric.setupActivity(MainPadLauncher.class);
		idle();
		launcher.findViewById(R.id.voice_main).performClick();
		idle();
		assertEquals("Your device isn't support voicemail.", ShadowToast.getTextOfLatestToast());
		// The voicemail tab only shows its toast; the keypad stays in place.
		assertTrue(shown(launcher) instanceof Dialer_pad);
	}
}
