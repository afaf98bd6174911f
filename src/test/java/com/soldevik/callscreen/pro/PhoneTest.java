package com.soldevik.callscreen.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.Start;
import standin.RealCallLogCalls;

/**
 * The phone as the start sets it up: the manifest's permissions granted and the stand-in contacts
 * and call log filled from stubs/device.tsv. Background tasks run at once; their results wait for
 * idle().
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealCallLogCalls.class)
public abstract class PhoneTest {
	Application app;
	MainPadLauncher launcher;

	@Before
	public void setUpPhone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Start.host("stubs/device.tsv");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the dialer and taps the given tab. */
	void openTab(int tab) {
		launcher = Robolectric.setupActivity(MainPadLauncher.class);
		launcher.findViewById(tab).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item at that position in the action sheet shown last. */
	static void choose(int position) {
		Dialog sheet = ShadowDialog.getLatestDialog();
		ListView items = find(sheet.getWindow().getDecorView(), ListView.class);
		items.performItemClick(null, position, position);
		idle();
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
