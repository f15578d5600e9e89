/*
 * Plain stand-in for cn.jpush.android.api.JPushInterface (JPush push SDK, not served by any
 * registry; push services are not rebuilt). It keeps the settings, tags and alias it is given and
 * connects to nothing, so no push message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	/** Broadcast action sent to the app when the user opens a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Key of the notification's extra fields (a JSON string) in that broadcast. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debugMode;
	private static Context appContext;
	private static Set<String> tags = Collections.emptySet();
	private static String alias;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void setTags(Context context, int sequence, Set<String> newTags) {
		tags = newTags == null ? Collections.<String>emptySet()
				: Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
	}

	public static void setAlias(Context context, int sequence, String newAlias) {
		alias = newAlias;
	}
}
