// Stand-in for the Baidu push SDK's PushManager: no networking; it only keeps what it was
// told in public static fields (working, loginType, apiKey, tags, startedActivities) for tests.
package com.baidu.android.pushservice;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import android.app.Activity;
import android.content.Context;

public class PushManager {
	public static boolean working;
	public static int loginType;
	public static String apiKey;
	public static final Set<String> tags = new LinkedHashSet<String>();
	/** activityStarted calls minus activityStoped calls */
	public static int startedActivities;

	/**
	 * Only records its arguments here, while the Baidu SDK starts its push service and binds the
	 * app.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		working = true;
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
	}

	public static void setTags(Context context, List<String> tags) {
		PushManager.tags.addAll(tags);
	}

	public static void delTags(Context context, List<String> tags) {
		PushManager.tags.removeAll(tags);
	}

	public static void activityStarted(Activity activity) {
		startedActivities++;
	}

	public static void activityStoped(Activity activity) {
		startedActivities--;
	}
}
