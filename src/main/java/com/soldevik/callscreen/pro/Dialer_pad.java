/*
 * Fragment that runs a phone dial pad: key presses append characters to the `number` string, copy
 * it into the EditText `num` and move the cursor to the end, and a TextWatcher on `num` reformats
 * the shown text US-style and shows or hides the add-contact and delete buttons. The call button
 * dials whatever `num` shows, or fills an empty field with the last outgoing call. The add-contact
 * button opens an action sheet that hands the shown number to the contacts app. Digit keys rebuild
 * the field from `number`, while the delete key rebuilds `number` from the field's current,
 * possibly formatted, text. Separate helpers read contacts with phone numbers into `contacts`,
 * sharing the `phone` field between them.
 */
package com.soldevik.callscreen.pro;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Dialer_pad extends Fragment implements View.OnClickListener {

	/**
	 * The visible number field; its text, not `number`, is what gets dialed or passed to the
	 * contact intents.
	 */
	EditText num;
	String label;
	TextView txt4, txt5, txt6, txt7, txt8, txt9, txt_num2, txt_num3,
			txt_num6, txt_num7, txt_num8, txt_num9, txt_numstar, txt_num0,
			txt_num1, txt_numhash, txt1, txt2, txt3, txt_num4, txt_num5,
			txt_nump;
	RelativeLayout lout_num0, lout_num1, lout_num2, lout_num3, lout_num4,
			lout_num5, lout_num6, lout_num7, lout_num8, lout_num9,
			lout_add_contact, lout_cancel, lout_call_accept, lout_numphash,
			lout_numstar, lout_main;

	Typeface ios, ios1;
	/**
	 * Running string the key handlers append to before copying it into `num`; starts empty and is
	 * reset to empty by the long press on delete.
	 */
	String number = "";
	/**
	 * Written by getContactPhone and read by getContacts right after each lookup, so the two
	 * methods must run in that order.
	 */
	String phone;
	Animation animation;
	/**
	 * Each entry maps "id", "name" and "number" for one contact; getContacts appends without
	 * clearing, so every call adds each matching contact again.
	 */
	ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
	int keyDel;
	CountDownTimer mTimer;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.dialer, container, false);

		animation = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.blink);
		num = (EditText) rootView.findViewById(R.id.num);

		// Keeps the system keyboard hidden so digits come only from the pad buttons.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ios = Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Light.ttf");
		ios1 = Typeface.createFromAsset(getActivity().getAssets(),
				"helvetica-neue-ultra-light.ttf");
		num.setTypeface(ios);

		lout_num0 = (RelativeLayout) rootView.findViewById(R.id.lout_num0);
		lout_num1 = (RelativeLayout) rootView.findViewById(R.id.lout_num1);
		lout_num2 = (RelativeLayout) rootView.findViewById(R.id.lout_num2);
		lout_num3 = (RelativeLayout) rootView.findViewById(R.id.lout_num3);
		lout_num4 = (RelativeLayout) rootView.findViewById(R.id.lout_num4);
		lout_num5 = (RelativeLayout) rootView.findViewById(R.id.lout_num5);
		lout_num6 = (RelativeLayout) rootView.findViewById(R.id.lout_num6);
		lout_num7 = (RelativeLayout) rootView.findViewById(R.id.lout_num7);
		lout_num8 = (RelativeLayout) rootView.findViewById(R.id.lout_num8);
		lout_num9 = (RelativeLayout) rootView.findViewById(R.id.lout_num9);
		lout_call_accept = (RelativeLayout) rootView
				.findViewById(R.id.lout_call_accept);
		lout_cancel = (RelativeLayout) rootView.findViewById(R.id.lout_cancel);
		lout_numphash = (RelativeLayout) rootView
				.findViewById(R.id.lout_numphash);
		lout_numstar = (RelativeLayout) rootView.findViewById(R.id.lout_numstar);

		// Looked up in the activity's whole decor view rather than this fragment's layout, and
		// passed to the action sheet dialog when it is built.
		lout_main = (RelativeLayout) ViewFindUtils.find(getActivity()
				.getWindow().getDecorView(), R.id.lout_main);

		txt1 = (TextView) rootView.findViewById(R.id.txt1);
		txt2 = (TextView) rootView.findViewById(R.id.txt2);
		txt3 = (TextView) rootView.findViewById(R.id.txt3);
		txt4 = (TextView) rootView.findViewById(R.id.txt4);
		txt5 = (TextView) rootView.findViewById(R.id.txt5);
		txt6 = (TextView) rootView.findViewById(R.id.txt6);
		txt7 = (TextView) rootView.findViewById(R.id.txt7);
		txt8 = (TextView) rootView.findViewById(R.id.txt8);
		txt9 = (TextView) rootView.findViewById(R.id.txt9);
		txt_numstar = (TextView) rootView.findViewById(R.id.txt_numstar);

		txt_num0 = (TextView) rootView.findViewById(R.id.txt_num0);
		txt_num1 = (TextView) rootView.findViewById(R.id.txt_num1);
		txt_num2 = (TextView) rootView.findViewById(R.id.txt_num2);
		txt_num3 = (TextView) rootView.findViewById(R.id.txt_num3);
		txt_num4 = (TextView) rootView.findViewById(R.id.txt_num4);
		txt_num5 = (TextView) rootView.findViewById(R.id.txt_num5);
		txt_num6 = (TextView) rootView.findViewById(R.id.txt_num6);
		txt_num7 = (TextView) rootView.findViewById(R.id.txt_num7);
		txt_num8 = (TextView) rootView.findViewById(R.id.txt_num8);
		txt_num9 = (TextView) rootView.findViewById(R.id.txt_num9);
		txt_num0.setTypeface(ios);
		txt_num1.setTypeface(ios);
		txt_num2.setTypeface(ios);
		txt_num3.setTypeface(ios);
		txt_num4.setTypeface(ios);
		txt_num5.setTypeface(ios);
		txt_num6.setTypeface(ios);
		txt_num7.setTypeface(ios);
		txt_num8.setTypeface(ios);
		txt_num9.setTypeface(ios);
		txt_numhash = (TextView) rootView.findViewById(R.id.txt_numhash);

		txt_nump = (TextView) rootView.findViewById(R.id.txt_nump);

		txt1.setTypeface(ios);
		txt2.setTypeface(ios);
		txt3.setTypeface(ios);
		txt4.setTypeface(ios);
		txt5.setTypeface(ios);
		txt6.setTypeface(ios);
		txt7.setTypeface(ios);
		txt8.setTypeface(ios);
		txt9.setTypeface(ios);
		txt_numstar.setTypeface(ios);
		txt_numhash.setTypeface(ios);
		txt_nump.setTypeface(ios);

		lout_add_contact = (RelativeLayout) rootView
				.findViewById(R.id.lout_add_contact);
		// Long press clears the field and `number` together; returning true consumes the press so
		// the plain click (delete one character) does not also run.
		lout_cancel.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				num.setText("");
				number = "";
				return true;
			}
		});

		lout_num0.setOnClickListener(this);
		// Long press on 0 appends "+" instead of a digit; returning true stops onClick from also
		// appending 0.
		lout_num0.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				number = number + "+";
				num.setText(number);
				num.setSelection(num.getText().length());
				return true;
			}
		});

		lout_num1.setOnClickListener(this);
		lout_num2.setOnClickListener(this);
		lout_num3.setOnClickListener(this);
		lout_num4.setOnClickListener(this);
		lout_num5.setOnClickListener(this);
		lout_num6.setOnClickListener(this);
		lout_num7.setOnClickListener(this);
		lout_num8.setOnClickListener(this);
		lout_num9.setOnClickListener(this);
		lout_numphash.setOnClickListener(this);
		lout_numstar.setOnClickListener(this);
		lout_call_accept.setOnClickListener(this);
		lout_add_contact.setOnClickListener(this);
		lout_cancel.setOnClickListener(this);
		num.setOnClickListener(this);
		
		num.addTextChangedListener(new TextWatcher() {		

			public void afterTextChanged(Editable s) {
				// formatNumber edits `s` in place, which fires this watcher again; the flag makes
				// that nested call do nothing.
				if (!mFormatting) {
		            mFormatting = true;
		            // mAfter is the count of inserted characters reported by beforeTextChanged, so
		            // when the change was a pure deletion it is 0 and the text is left as it
		            // stands rather than reformatted.
		            if (mAfter != 0) {
		                // Always formats with the US convention whatever the device locale, for
		                // example "2125551234" becomes "212-555-1234".
		                PhoneNumberUtils.formatNumber(s, PhoneNumberUtils.getFormatTypeForLocale(Locale.US));
		            }
		            mFormatting = false;
		        }
			}
			private boolean mFormatting;
		    private int mAfter;
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				 mAfter = after;
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// INVISIBLE rather than GONE keeps the buttons' space in the layout, so the pad
				// does not shift when the field empties or fills.
				if (num.getText().toString().length() == 0) {
					lout_add_contact.setVisibility(View.INVISIBLE);
					lout_cancel.setVisibility(View.INVISIBLE);
				} else {
					lout_add_contact.setVisibility(View.VISIBLE);
					lout_cancel.setVisibility(View.VISIBLE);
				}
			}

		});

		return rootView;
	}

	/**
	 * Drops every '-' from inserted text and keeps the rest in order, e.g. inserting "555-12"
	 * yields "55512"; an empty insertion (end not after start) returns "".
	 */
	public class InputFilterReservedCharacters implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			CharSequence result = "";
			if (end > start) {
				try {
					for (int index = start; index < end; index++) {
						char ch = source.charAt(index);
						if (ch != '-')
							result = "" + result + source.charAt(index);
					}
				} catch (NumberFormatException nfe) {
				}
			}

			return result;
		}
	}

	/**
	 * Queries all contacts sorted by display name with localized collation, keeps those whose
	 * HAS_PHONE_NUMBER is "1", looks up one number for each through getContactPhone and appends an
	 * id/name/number map to `contacts`.
	 */
	public void getContacts() {

		Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		String _ID = ContactsContract.Contacts._ID;
		String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;

		String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

		String[] projection = { _ID, DISPLAY_NAME, HAS_PHONE_NUMBER };
		ContentResolver contentResolver = getActivity().getContentResolver();
		Cursor cursor = contentResolver.query(CONTENT_URI, projection, null, null,
				DISPLAY_NAME + " COLLATE LOCALIZED ASC");

		while (cursor.moveToNext()) {

			String contactId = cursor.getString(cursor.getColumnIndex(_ID));

			String hasPhone = cursor.getString(cursor
					.getColumnIndex(HAS_PHONE_NUMBER));

			if (hasPhone.equalsIgnoreCase("1")) {
				String name = cursor.getString(cursor
						.getColumnIndex(DISPLAY_NAME));
				// getContactPhone stores the found number in the phone field; null when none is found
				phone = null;
				try {
					getContactPhone(contactId);
				} catch (Exception e) {

				}
				HashMap<String, String> con = new HashMap<String, String>();

				con.put("id", contactId);
				con.put("name", name);

				con.put("number", phone);

				contacts.add(con);

			}
		}
		cursor.close();
		Log.e("con", "is " + contacts);
	}

	/**
	 * Queries phone rows for the contact, binding the id through the "?" placeholder, and takes
	 * DATA1 of the first row, which is the number; it stores that in `phone` and returns it, while
	 * with no rows it returns null and leaves `phone` untouched.
	 */
	private String getContactPhone(final String contactId) {

		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = null;
		String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
				+ " = ?";
		String[] selectionArgs = { contactId };
		String sortOrder = null;
		ContentResolver cr = getActivity().getContentResolver();
		Cursor cursor = cr.query(uri, projection, selection, selectionArgs,
				sortOrder);
		if (cursor.moveToFirst()) {
			int column = cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
			phone = cursor.getString(column);
			cursor.close();
			return phone;
		}
		cursor.close();
		return null;
	}

	/**
	 * Starts a timer that ticks every 300 ms for 9999999 ms, removing the last character of the
	 * field on each tick while it is not empty; `number` is not updated, so the next key press
	 * rebuilds the field from the longer `number`.
	 */
	private void deleteChar() {

		// CountDownTimer runs its first onTick right after start, so one character goes
		// immediately.
		mTimer = new CountDownTimer(9999999, 300) {

			@Override
			public void onTick(long millisUntilFinished) {

				if (num.getText().toString().length() > 0) {
					String val = num.getText().toString();
					val = val.substring(0, val.length() - 1);
					num.setText(val);
					num.setSelection(num.getText().length());
				}
			}

			@Override
			public void onFinish() {
				mTimer.cancel();
			}
		};
		mTimer.start();
	}

	/**
	 * TextWatcher that keeps a fixed prefix at the start of an EditText and strips spaces from
	 * what follows; the EditText is held weakly so the watcher does not keep it alive.
	 */
	static class PrefixEntryWatcher implements TextWatcher {

		private final String prefix;

		private final int prefixLength;

		private boolean isInAfterTextChanged = false;

		private final WeakReference<EditText> parentEdit;

		PrefixEntryWatcher(final String prefix, final EditText parentEdit) {
			this.prefix = prefix;

			// A null prefix gives length 0, so the short-text branch below runs only for empty
			// text.
			this.prefixLength = prefix != null ? prefix.length() : 0;

			this.parentEdit = new WeakReference<EditText>(parentEdit);
		}

		public void beforeTextChanged(final CharSequence s, final int start,
				final int count, final int after) {

		}

		public void onTextChanged(final CharSequence s, final int start,
				final int before, final int count) {

		}

		/**
		 * Every edit to `text` here re-enters this method; the flag makes those nested calls
		 * return without work, and synchronized serialises calls.
		 */
		public synchronized void afterTextChanged(final Editable text) {

			if (!isInAfterTextChanged) {
				isInAfterTextChanged = true;

				// Text no longer than the prefix is reset to exactly the prefix, e.g. prefix "+1"
				// with text "+" becomes "+1" with the cursor at 2.
				if (text.length() <= prefixLength) {
					text.clear();
					text.insert(0, prefix);
		            // Making sure the cursor never move left out of the prefix
					final EditText parent = parentEdit.get();
					if (parent != null) {
						parent.setSelection(prefixLength);
					}
				} else {
		            // Make sure the prefix is always present and correct. If it's not, reset the field to the prefix
					if (!prefix.equals(text.subSequence(0, prefixLength).toString())) {
						text.clear();
						text.insert(0, prefix);
					}
		            // Strip all spaces from the text
					String textString = text.toString();
					// E.g. "+1 555 12" becomes "+155512"; clearing and reinserting is why the
					// re-entry guard is needed.
					String remainingString = textString.replaceAll(" ", "");
					text.clear();
					text.insert(0, remainingString);

				}

				isInAfterTextChanged = false;
			}
		}
	}

	/**
	 * Dispatches on the clicked view's id; each key branch updates `number`, writes it into `num`
	 * (which triggers the formatting watcher) and moves the cursor to the end.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.lout_add_contact) {
			ActionSheetDialogNoTitle();
		} else if (v.getId() == R.id.lout_num0) {
			// String plus int concatenates, so "55" becomes "550".
			number = number + 0;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_num1) {
			number = number + 1;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_num2) {
			number = number + 2;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_num3) {
			number = number + 3;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_num4) {
			number = number + 4;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_num5) {
			number = number + 5;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_num6) {
			number = number + 6;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_num7) {
			number = number + 7;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_num8) {
			number = number + 8;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_num9) {
			number = number + 9;
			num.setText(number);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_numphash) {
			number = number + "#";

			// Unlike the other keys, '#' is appended to the field's own Editable, so the displayed
			// text keeps its current formatting plus "#" instead of being rebuilt from `number`.
			Editable val = num.getText();
			val.append("#");
			num.setText(val);
			num.setSelection(num.getText().length());

		} else if (v.getId() == R.id.lout_numstar) {
			number = number + "*";
			Log.e("num", number);
			num.setText(number);

			num.setSelection(num.getText().length());
		} else if (v.getId() == R.id.num) {
			// Tapping the field re-hides the keyboard, since an EditText tap would otherwise bring
			// it up.
			getActivity().getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// Hide the soft keyboard
			imm.hideSoftInputFromWindow(num.getWindowToken(), 0);

		} else if (v.getId() == R.id.lout_cancel) {
			// Removes the last character of the displayed text and copies the result into
			// `number`, so `number` takes on any formatting characters; an empty field is left
			// unchanged.
			String val = num.getText().toString();
			if (val.length() > 0) {
				number = val.substring(0, val.length() - 1);

				num.setText(val.substring(0, val.length() - 1));
				num.setSelection(num.getText().length());

			}
		} else if (v.getId() == R.id.lout_call_accept) {
			// An empty field is filled with the last outgoing call from the call log instead of
			// dialing; a second press then dials it.
			if (num.getText().toString().equalsIgnoreCase("")) {
				String last_dialed = CallLog.Calls
						.getLastOutgoingCall(getActivity()
								.getApplicationContext());
				number = last_dialed;
				num.setText(last_dialed);
			} else {
				// ACTION_CALL places the call directly; Uri.encode escapes characters such as '#',
				// which would otherwise start a URI fragment and cut off the number.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"
						+ Uri.encode(num.getText().toString())));
				startActivity(callIntent);
			}
		}
	}

	/**
	 * Shows an untitled action sheet; the choice is matched by its label text, so the strings in
	 * stringItems and the comparisons below must stay identical.
	 */
	private void ActionSheetDialogNoTitle() {
		final String[] stringItems = { "Create New Contact",
				"Add To Existing Contact" };
		final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(),
				stringItems, lout_main);
		dialog.isTitleShow(false).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {

			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String s = stringItems[position];

				if (s.equalsIgnoreCase("Create New Contact")) {
					// Opens the contacts app's new-contact editor with the shown number filled in
					// as the phone.
					Intent intent = new Intent(Intent.ACTION_INSERT,
							ContactsContract.Contacts.CONTENT_URI);
					intent.putExtra(ContactsContract.Intents.Insert.PHONE,
							num.getText().toString());
					startActivity(intent);

				} else if (s.equalsIgnoreCase("Add To Existing Contact")) {

					// ACTION_INSERT_OR_EDIT with the person item type lets the user pick an
					// existing contact, or create one, with the phone prefilled.
					Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);

					intent.putExtra(ContactsContract.Intents.Insert.PHONE, num
							.getText().toString());

					intent.setType("vnd.android.cursor.item/person");

					startActivity(intent);
				}

				// Runs after either choice, closing the sheet once the intent has been started.
				dialog.dismiss();
			}
		});
	}

}
