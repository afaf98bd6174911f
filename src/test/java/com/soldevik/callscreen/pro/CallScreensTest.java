/*
 * Robolectric tests for the call screens and the receiver that BgService registers. Calls are
 * simulated by sending phone-state and outgoing-call broadcasts to the application, and started
 * activities are read back from the shadow application. Settings are written straight into the
 * "pref" preferences with set. IncomingCallActivity is built directly with a "number" extra to
 * test its buttons, caller lookup, background and animation.
 */
package com.soldevik.callscreen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.io.File;
import java.time.Duration;

public class CallScreensTest extends PhoneTest {

	private void ring(String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		idle();
	}

	private boolean lockScreenOn() {
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// Reads whether the keyguard lock is enabled from Robolectric's shadow of a KeyguardLock.
		return ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard.newKeyguardLock("test"))).isEnabled();
	}

	private Intent dialOut(String number) {
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		idle();
		// Nothing starts at once; the outgoing screen appears only after the main looper is
		// advanced by one second.
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(app).getNextStartedActivity();
	}

	private void set(String key, String value) {
		app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	private IncomingCallActivity incoming(String number) {
		return Robolectric.buildActivity(IncomingCallActivity.class,
				new Intent(app, IncomingCallActivity.class).putExtra("number", number)).setup().get();
	}

	private static String name(android.app.Activity screen) {
		return ((TextView) screen.findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void whileBgServiceRunsRingingOpensTheIncomingScreenUnlessTurnedOff() {
		ServiceController<BgService> service = Robolectric.buildService(BgService.class).create();
		ring("+4791122334");
		Intent screen = shadowOf(app).getNextStartedActivity();
		// Ringing starts IncomingCallActivity and passes the incoming number on as "number".
		assertEquals(IncomingCallActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals("+4791122334", screen.getStringExtra("number"));

		set("in_Enable", "No");
		// With "in_Enable" set to "No", ringing starts nothing. After the service is destroyed its
		// receiver is gone, so ringing starts nothing even when enabled again.
		ring("+4791122334");
		assertNull(shadowOf(app).getNextStartedActivity());
		set("in_Enable", "Yes");
		service.destroy();
		ring("+4791122334");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theLockScreenPutAsideForTheRingComesBackWhenThePhoneIsIdle() {
		Robolectric.buildService(BgService.class).create();
		ring("+4791122334");
		// The keyguard lock is disabled while the phone rings and enabled again once an IDLE state
		// broadcast arrives.
		assertFalse(lockScreenOn());
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		idle();
		assertTrue(lockScreenOn());
	}

	@Test
	public void anOutgoingCallOfSevenOrMoreCharactersWithoutStarOpensItsScreenASecondLater() {
		Robolectric.buildService(BgService.class).create();
		Intent screen = dialOut("5551234");
		assertEquals(OutgoingCallActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals("5551234", screen.getStringExtra("number"));
		// "5551234" has seven characters and opens the screen. "555123" has only six and
		// "*#06#1234" contains a star, so neither does. With "out_Enable" set to "No", no call
		// opens it.
		assertNull(dialOut("555123"));
		assertNull(dialOut("*#06#1234"));
		set("out_Enable", "No");
		assertNull(dialOut("5551234"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsTheCallerByNameElseByNumberOverTheChosenBackground() {
		// Bjorn Dahl is found by his number. +4799988877 matches no contact, so the number itself
		// is shown.
		assertEquals("Bjorn Dahl", name(incoming("+4791122334")));
		set("bg", "file://" + new File("src/main/res/drawable/out_call.png").getAbsolutePath());
		IncomingCallActivity unknown = incoming("+4799988877");
		assertEquals("+4799988877", name(unknown));
		// With "bg" set to a file uri of a bundled PNG, the image view ends up with a drawable.
		assertNotNull(((ImageView) unknown.findViewById(R.id.img)).getDrawable());
	}

	@Test
	public void answerAndDeclineCloseTheScreen() {
		IncomingCallActivity screen = incoming("+4791122334");
		screen.findViewById(R.id.answer).performClick();
		// Both buttons finish the screen: answer after accepting the call, decline through
		// endCall.
		assertTrue(screen.isFinishing());
		screen = incoming("+4791122334");
		screen.findViewById(R.id.decline).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aChosenQuickReplyIsSentBySmsAndTheCallDeclined() {
		set("3", "In a meeting");
		IncomingCallActivity screen = incoming("+4791122334");
		screen.findViewById(R.id.msgc).performClick();
		// Quick replies are keyed "1" to "4", so the third item, at position 2, is the reply saved
		// under "3".
		choose(2);
		Intent sms = started(screen);
		// The SMS is addressed to the caller, and the call is then declined, which finishes the
		// screen.
		assertEquals("+4791122334", sms.getData().getSchemeSpecificPart());
		assertEquals("In a meeting", sms.getStringExtra("sms_body"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theChosenAnimationRunsOnTheAnswerButton() {
		// Without an "anim" preference nothing is animated; with an anim resource name such as
		// "blink", the answer button is animated.
		assertNull(incoming("+4791122334").findViewById(R.id.answer).getAnimation());
		set("anim", "blink");
		assertNotNull(incoming("+4791122334").findViewById(R.id.answer).getAnimation());
	}

	@Test
	public void theOutgoingScreenShowsTheCalleeAndEndCallCloses() {
		OutgoingCallActivity screen = Robolectric.buildActivity(OutgoingCallActivity.class,
				new Intent(app, OutgoingCallActivity.class).putExtra("number", "+34612345678")).setup().get();
		// The outgoing screen looks up +34612345678 and shows Carla Moreno.
		assertEquals("Carla Moreno", name(screen));
		screen.findViewById(R.id.decline).performClick();
		assertTrue(screen.isFinishing());
	}
}
