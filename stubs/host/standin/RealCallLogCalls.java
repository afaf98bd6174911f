package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.provider.CallLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Part of the stand-in host: Robolectric answers CallLog.Calls.getLastOutgoingCall with a value
 * set by hand; this shadow runs the platform's own code instead, which asks the stand-in call log.
 */
@Implements(CallLog.Calls.class)
public class RealCallLogCalls {

	@Implementation
	protected static String getLastOutgoingCall(Context context) {
		return reflector(CallsReflector.class).getLastOutgoingCall(context);
	}

	@ForType(CallLog.Calls.class)
	interface CallsReflector {
		@Static
		@Direct
		String getLastOutgoingCall(Context context);
	}
}
