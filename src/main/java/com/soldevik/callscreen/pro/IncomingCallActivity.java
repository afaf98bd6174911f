/*
 * Incoming-call screen. onCreate fills in the caller through showCaller, wires the answer, decline
 * and quick-reply buttons, and starts the chosen animation on the answer button. Every setting is
 * read from the "pref" preferences through getpreferences, where an unset key reads as "0".
 * showCaller and endCall are static, so OutgoingCallActivity reuses them on its own screen.
 */
package com.soldevik.callscreen.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

/**
 * Shown by MyService while the phone rings: the caller over the chosen background, with answer,
 * decline and a quick reply by SMS. The animation chosen in AnimationActivity runs on the answer
 * button.
 */
public class IncomingCallActivity extends Activity implements View.OnClickListener {
	/**
	 * Caller's number from the launching intent; the quick-reply SMS is addressed to it.
	 */
	String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incoming_call);
		number = showCaller(this);
		View answer = findViewById(R.id.answer);
		answer.setOnClickListener(this);
		findViewById(R.id.decline).setOnClickListener(this);
		findViewById(R.id.msgc).setOnClickListener(this);
		// The "anim" preference is taken as an anim resource name. When it is unset it reads "0",
		// which cannot be a resource name, so getIdentifier returns 0 and nothing is animated.
		int anim = getResources().getIdentifier(getpreferences(this, "anim"), "anim", getPackageName());
		if (anim != 0) {
			answer.startAnimation(AnimationUtils.loadAnimation(this, anim));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.answer) {
			((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
			finish();
		} else if (v.getId() == R.id.decline) {
			endCall(this);
		} else if (v.getId() == R.id.msgc) {
			// Quick replies are stored under keys "1" to "4", and a reply that was never set is
			// listed as "0". List position p maps to key p+1, so picking the third item sends the
			// text saved as "3".
			final String[] stringItems = { getpreferences(this, "1"), getpreferences(this, "2"),
					getpreferences(this, "3"), getpreferences(this, "4") };
			final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems,
					findViewById(R.id.lout_main));
			dialog.isTitleShow(false).show();
			dialog.setOnOperItemClickL(new OnOperItemClickL() {
				@Override
				public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Opens the SMS app on the caller's number with the reply as the body, then
					// declines the call and closes this screen.
					Intent startSMS = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
					startSMS.putExtra("sms_body", stringItems[position]);
					startActivity(startSMS);
					dialog.dismiss();
					endCall(IncomingCallActivity.this);
				}
			});
		}
	}

	/**
	 * Shows the contact's name for the "number" extra, else the number, over the background saved
	 * as "bg", and returns the number.
	 */
	static String showCaller(Activity activity) {
		String number = activity.getIntent().getStringExtra("number");
		// When the lookup finds no contact, the raw number is shown as the name.
		String name = number;
		Cursor c = activity.getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (c.moveToFirst()) {
			name = c.getString(0);
		}
		c.close();
		((TextView) activity.findViewById(R.id.name)).setText(name);
		String bg = getpreferences(activity, "bg");
		// "0" is the unset default, so the image view stays as the layout sets it until a picture
		// uri is saved as "bg".
		if (!bg.equals("0")) {
			((ImageView) activity.findViewById(R.id.img)).setImageURI(Uri.parse(bg));
		}
		return number;
	}

	/**
	 * Hangs up through TelecomManager and closes the given screen. Decline, the quick reply and
	 * OutgoingCallActivity all use it.
	 */
	static void endCall(Activity activity) {
		((TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE)).endCall();
		activity.finish();
	}

	private static String getpreferences(Context context, String key) {
		return context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString(key, "0");
	}
}
