package com.soldevik.callscreen.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shown by MyService when a call goes out: whom it goes to over the chosen background, and an end
 * call button.
 */
public class OutgoingCallActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgoing_call);
		IncomingCallActivity.showCaller(this);
		findViewById(R.id.decline).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		IncomingCallActivity.endCall(this);
	}
}
