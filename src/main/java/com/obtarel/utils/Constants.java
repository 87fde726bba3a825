/*
 * Static fields shared across screens at run time: navigation flags, the last five operations sent
 * with crash reports, the push methods that are handled, and view measurements kept between
 * redraws. The values last only as long as the process.
 */
package com.obtarel.utils;

import android.telephony.TelephonyManager;

/**
 * @类 描 述：全局常量及运行时共享的静态变量
 */
public class Constants {
	/** 打开当前界面的Activity类名，从设置界面进入引导页时为TabSettingActivity */
	public static String FROM_ACTIVITY = null;
	/** 主界面是否已启动 */
	public static boolean isAppStarted = false;
	/** 最近的五次操作，发送闪退信息时一并上传 */
	public static OperationStack<String> LAST_OPERATION = new OperationStack<String>();
	/** 推送消息中可以处理的Method */
	public static String[] PUSH_METHOD_ARRAY = { "Alarm" };
	public static TelephonyManager TELEPHONEY_MANAGER = null;

	/** 塔吊实时监控界面测量得到的尺寸 */
	public static float TOWER_CRANE_HEIGHT = 0;
	public static float TOWER_CRANE_L1 = 0;
	public static float TOWER_CRANE_ROPE_HEIGHT = 0;
	public static float TOWER_CRANE_CANVAS_WIDTH = 0;
	public static float TOWER_CRANE_CANVAS_HEIGHT = 0;

	/** 升降机仪表盘指针上次停留的角度 */
	public static float ELEVATOR_POINTER_ORIGINAL_DEGREE = 0;
}
