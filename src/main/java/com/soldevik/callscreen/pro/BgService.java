/*
 * Keeps MyService listening for phone-state changes and outgoing-call broadcasts only while this
 * service lives. The receiver is registered in onCreate and unregistered in onDestroy, so calls
 * are watched only between those two calls.
 */
package com.soldevik.callscreen.pro;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

/**
 * Registers MyService for phone-state and outgoing-call broadcasts while it runs.
 */
public class BgService extends Service {
	/**
	 * One receiver object per service, so the object passed to registerReceiver is the same one
	 * that unregisterReceiver later removes.
	 */
	private MyService receiver = new MyService();

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
