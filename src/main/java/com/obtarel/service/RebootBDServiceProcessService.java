/*
 * Runs a daemon timer for as long as the service lives. Starting at once and then every two
 * minutes, the timer scans the running processes. When the bdservice_v1 process is found, it asks
 * ActivityManager to kill background processes. onDestroy cancels the timer, which onCreate must
 * have created.
 */
package com.obtarel.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @类 名 称：RebootBDServiceProcessService.java
 * @包 名 称：com.obtarel.service
 * @类 描 述：重启百度推送进程
 */
public class RebootBDServiceProcessService extends Service {

	private Timer timer;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//隔一定时间去销毁百度的服务进程
		timer = new Timer(true);
		// A delay of 0 with a period of 120000 ms means the first scan happens immediately, then
		// every two minutes on the timer's own thread.
		timer.schedule(new CloseBDServiceProcessTimerTask(), 0, 120000);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void closeBDPushServiceProcess() {
		String curProcessName = "com.obtarel:bdservice_v1";
		
		ActivityManager am = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
			Log.i("helloworld", runningAppProcessInfo.processName);
			if (curProcessName.equals(runningAppProcessInfo.processName)) {
				// split(":")[0] gives the package part, com.obtarel, so the kill request names the
				// whole package rather than only the matching process.
				am.killBackgroundProcesses(curProcessName.split(":")[0]);
				Log.i("helloworld", "关闭百度推送服务进程");
			}
		}
	}
	
	//定时关闭百度推送服务进程的任务
	class CloseBDServiceProcessTimerTask extends TimerTask {
		
		@Override
		public void run() {
			closeBDPushServiceProcess();
		}
	}
}
