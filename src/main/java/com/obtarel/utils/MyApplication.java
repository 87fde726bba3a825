/*
 * Installs a process-wide handler for uncaught exceptions that sends a crash report and then
 * passes the crash to the handler that was there before. The static fields hold the screen metrics
 * and the foreground activity that BaseActivity stores for that report.
 */
package com.obtarel.utils;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class MyApplication extends Application {
	/** 屏幕宽、高及密度，由BaseActivity.setDisplay保存 */
	public static int screenWidth;
	public static int screenHeight;
	public static int densityDpi;
	/** 前台的Activity，由BaseActivity.onResume保存，闪退时收集异常信息用 */
	public static Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		// 闪退时先把异常信息发送到服务器，再交给原来的处理器
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					// get() blocks until the send finishes, so the previous handler does not end
					// the process first; a failure is only logged.
					Utils.sendExceptionInfor(currentActivity, Utils.getExceptionInfo(thread, ex, currentActivity)).get();
				} catch (Exception e) {
					Log.e("helloworld", "sendExceptionInfor failed", e);
				}
				defaultHandler.uncaughtException(thread, ex);
			}
		});
	}

	public static void setDisplay(int width, int height, int dpi) {
		screenWidth = width;
		screenHeight = height;
		densityDpi = dpi;
	}
}
