// Stand-in for the Baidu push SDK's logging Log: passes messages on to android.util.Log.
package com.baidu.android.common.logging;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
