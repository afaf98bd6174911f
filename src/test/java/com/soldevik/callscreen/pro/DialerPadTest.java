/*
 * Robolectric tests for the keypad of MainPadLauncher, which is set up fresh before every test
 * along with its number field. Keys are pressed by clicking their layout ids, and the tests check
 * the field text and the started call intent.
 */
package com.soldevik.callscreen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DialerPadTest extends PhoneTest {
	EditText num;

	@Before
	public void openKeypad() {
		launcher = Robolectric.setupActivity(MainPadLauncher.class);
		idle();
		num = (EditText) launcher.findViewById(R.id.num);
	}

	private void press(int... keys) {
		for (int key : keys) {
			launcher.findViewById(key).performClick();
		}
	}

	@Test
	public void keysBuildTheFormattedNumberAndCallDialsIt() {
		press(R.id.lout_num5, R.id.lout_num5, R.id.lout_num5, R.id.lout_num1, R.id.lout_num2,
				R.id.lout_num3, R.id.lout_num4);
		// Seven digits are shown grouped as 555-1234, and call dials that text as it stands.
		assertEquals("555-1234", num.getText().toString());
		press(R.id.lout_call_accept);
		Intent call = started(launcher);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-1234", call.getData().toString());
	}

	@Test
	public void starHashAndLongPressOnZeroAddTheirSigns() {
		launcher.findViewById(R.id.lout_num0).performLongClick();
		press(R.id.lout_num1, R.id.lout_numstar, R.id.lout_numphash);
		assertEquals("+1*#", num.getText().toString());
		press(R.id.lout_call_accept);
		// A long press on 0 types +. In the tel uri, + becomes %2B and # becomes %23, while *
		// stays as it is.
		assertEquals("tel:%2B1*%23", started(launcher).getData().toString());
	}

	@Test
	public void deleteRemovesOneCharacterAndLongPressClears() {
		press(R.id.lout_num1, R.id.lout_num2, R.id.lout_num3);
		// Cancel removes the last character, so 123 becomes 12; a long press on it clears the
		// field.
		press(R.id.lout_cancel);
		assertEquals("12", num.getText().toString());
		press(R.id.lout_num9);
		assertEquals("129", num.getText().toString());
		launcher.findViewById(R.id.lout_cancel).performLongClick();
		assertEquals("", num.getText().toString());
	}

	@Test
	public void callWithAnEmptyFieldLoadsTheLastOutgoingNumberAndKeysGoOnFromIt() {
		// With the field empty, call does not dial but fills in the last outgoing number,
		// +4790012345, and further keys append to it.
		press(R.id.lout_call_accept);
		assertEquals("+4790012345", num.getText().toString());
		assertNull(started(launcher));
		press(R.id.lout_num7);
		assertEquals("+47900123457", num.getText().toString());
	}

	@Test
	public void addContactOffersCreateOrAddToExisting() {
		press(R.id.lout_num7, R.id.lout_num7);
		press(R.id.lout_add_contact);
		// The first choice starts a new-contact insert with the typed number; the second adds the
		// number to an existing person through insert-or-edit.
		choose(0);
		Intent create = started(launcher);
		assertEquals(Intent.ACTION_INSERT, create.getAction());
		assertEquals("77", create.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		press(R.id.lout_add_contact);
		choose(1);
		Intent existing = started(launcher);
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, existing.getAction());
		assertEquals("vnd.android.cursor.item/person", existing.getType());
	}
}
