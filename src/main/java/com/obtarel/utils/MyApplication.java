package com.obtarel.utils;

import android.app.Application;

public class MyApplication extends Application {
	/** 屏幕宽、高及密度，由BaseActivity.setDisplay保存 */
	public static int screenWidth;
	public static int screenHeight;
	public static int densityDpi;

	public static void setDisplay(int width, int height, int dpi) {
		screenWidth = width;
		screenHeight = height;
		densityDpi = dpi;
	}
}
