/*
 * Receives phone broadcasts and opens custom call screens. When the phone rings and incoming
 * screens are enabled, it disables the keyguard through the lock kept in l, waits one second and
 * starts IncomingCallActivity with the broadcast's extras and the caller's number. When the state
 * turns idle while a lock is held, it re-enables the keyguard and drops the lock. On an
 * outgoing-call broadcast with outgoing screens enabled, it posts a task that starts
 * OutgoingCallActivity one second later. Both switches are read from the "pref" file, where a
 * never-saved value "0" counts as on.
 */
package com.soldevik.callscreen.pro;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MyService extends BroadcastReceiver {

	String LOG_TAG = "Call Status";

	Context ctx;

	// Held from the ring until the phone is idle again, when the lock screen is given back.
	KeyguardManager.KeyguardLock l;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("intent", "" + intent);
		// This is set before anything else, because getpreferences and SavePreferences read the
		// preferences through ctx.
		ctx = context;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {

			String state = bundle.getString(TelephonyManager.EXTRA_STATE);
			
				if (state != null
						&& state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {

					Log.e("in_Enable", "" + getpreferences("in_Enable"));
					// "0" means the setting was never saved; it counts as enabled
					if (getpreferences("in_Enable").equalsIgnoreCase("Yes")
							|| getpreferences("in_Enable").equalsIgnoreCase("0")) {
					KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
					// The keyguard is disabled so the incoming screen can appear over the lock
					// screen, until the call ends.
					if (l == null)
						l = manager.newKeyguardLock("IN");
					l.disableKeyguard();
					String phoneNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
					Intent i = new Intent(context, IncomingCallActivity.class);
					// The extras of the phone-state broadcast are copied, so the activity also
					// receives the state along with the number.
					i.putExtras(intent);
					i.putExtra("number", phoneNumber);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// This blocks the thread running onReceive for one second before the incoming
					// screen starts.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					context.startActivity(i);
					}
					
				} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && l != null) {
					l.reenableKeyguard();
					l = null;
				}

				// This check runs for every broadcast that has extras, separately from the state
				// branches above. A broadcast with no state extra skips those branches and is only
				// tested here.
				if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
				{
					Log.e("out_enable", "" + getpreferences("out_Enable"));
					if (getpreferences("out_Enable").equalsIgnoreCase("Yes")
							|| getpreferences("out_Enable").equalsIgnoreCase("0")) {
					final String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
					Log.e("outgoing number", ""+number);
				
					 // The Handler is created on the thread running onReceive, so the task runs
					 // there about 1000 ms later. It uses the captured number and intent.
					 new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {
                        	 // Skip service codes and short numbers
                        	 if (!number.contains("*") && number.length() >= 7) {
                        	 Intent i = new Intent(context, OutgoingCallActivity.class);
 							
 							i.putExtras(intent);
 							i.putExtra("number", number);
 							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 							i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
 							context.startActivity(i);
                        	 }
                         }
                     }, 1000);
				}
				}

		}

	}
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns "0" when the key is missing, which the checks above treat as enabled.
	 */
	private String getpreferences(String key) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "0");

	}
}
