/*
 * Fetches an elevator's live readings for one device serial number off the main thread. On a 200
 * reply it shows the first row's time, driver, passenger count, load, online flag and travel
 * direction, copies that row's alarms into the caller's list and broadcasts the load value. An
 * optional second parameter of "true" delays the first request by ten seconds; after that,
 * requests repeat once a second while the reply code is 600. isTaskRunning is raised in
 * onPreExecute and lowered once a result is handled, and the public tag flag drives the retry
 * loop.
 */
package com.obtarel.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.RealTimeElevatorActivity;
import com.obtarel.controller.Controller;
import com.obtarel.datasource.ElevatorLiveDataSource;
import com.obtarel.models.AlarmLiveDate;
import com.obtarel.utils.Utils;

import java.util.List;

/**
 * 获取电梯实时信息
 */
public class GetElevatorLiveDataTask extends
		AsyncTask<String, Void, ElevatorLiveDataSource> {

	private RealTimeElevatorActivity context;

	private String deviceSN;

	// 定义控件
	private TextView tv_deviceTime;
	private TextView tv_driverName;
	private TextView tv_numberOfPeople;
	private TextView tv_loadValue;
	private ImageView iv_down_state;
	private ImageView iv_up_state;
	private TextView tv_isOnline;
	/**
	 * Owned by the caller; this task clears and refills it only on the main thread, in
	 * onPostExecute.
	 */
	private List<AlarmLiveDate> alarmLiveData;

	// 网络返回数据
	private String deviceTime;
	private String driverName;
	private int numberOfPeople;
	private float loadValue;
	private int runningState;
	/**
	 * Shown as its raw number in tv_isOnline.
	 */
	private int isOnline;
	
	
	public boolean tag = true;
	/**
	 * Remains 403 until a reply is handled, which keeps finishLoadDeviceList from touching views
	 * before then.
	 */
	public int code = 403;

	/**
	 * Starts false, becomes true in onPreExecute, and becomes false again after either a result or
	 * null is handled.
	 */
	public boolean isTaskRunning; // 任务是否正在运行中
	
	
	public GetElevatorLiveDataTask(RealTimeElevatorActivity context,
			TextView tv_deviceTime, TextView tv_driverName,
			TextView tv_numberOfPeople, TextView tv_loadValue,
			ImageView iv_up_state, ImageView iv_down_state,
			TextView tv_isOnline, List<AlarmLiveDate> alarmLiveData) {
		super();
		this.context = context;
		this.tv_deviceTime = tv_deviceTime;
		this.tv_driverName = tv_driverName;
		this.tv_numberOfPeople = tv_numberOfPeople;
		this.tv_loadValue = tv_loadValue;
		this.iv_down_state = iv_down_state;
		this.iv_up_state = iv_up_state;
		this.tv_isOnline = tv_isOnline;
		this.alarmLiveData = alarmLiveData;
	}

	@Override
	protected void onPreExecute() {

		startLoadDeviceList();
	}

	@Override
	protected ElevatorLiveDataSource doInBackground(
			String... params) {
		deviceSN = params[0]; 
		ElevatorLiveDataSource elevatorLiveDataSource = null;
		//如果 params[1] 为 true，请求数据前先等待10秒
		if (params.length >1) {
			String isSleep = params[1];
			if (isSleep != null) {
				sleep(Boolean.parseBoolean(isSleep));
			}
		}
		//检查是否网络错误，是就重复请求
		while (tag) {
			elevatorLiveDataSource = Controller.getInstance(context)
					.getElevatorLiveDataSource(deviceSN);
			if (elevatorLiveDataSource.code != 600) {
				tag = false;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return elevatorLiveDataSource;
	}

	private void sleep(boolean isSleep){
		if (isSleep) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onPostExecute(ElevatorLiveDataSource elevatorLiveDataSource) {
		if (elevatorLiveDataSource == null) {
			isTaskRunning = false;
		}else{
			code = elevatorLiveDataSource.code;
			// Reachable only when tag is cleared from outside right after a 600 reply, because
			// otherwise the loop keeps retrying on 600.
			if (code == 600) {
				Utils.showToast(context,
						context.getString(R.string.net_time_out),
						Toast.LENGTH_LONG);
			}else if (code == 555) {
				Utils.showToast(context,
						context.getString(R.string.server_error),
						Toast.LENGTH_LONG);
			}else if (code == 200) {
				// With no rows, the fields keep their defaults, so a 200 reply still shows zero or
				// null values and leaves the alarm list as it was.
				if (elevatorLiveDataSource.lives.liveRows.size()> 0) {
					deviceTime = elevatorLiveDataSource.lives.liveRows.get(0).deviceTime;
					driverName = elevatorLiveDataSource.lives.liveRows.get(0).driverName;
					numberOfPeople = elevatorLiveDataSource.lives.liveRows.get(0).numberOfPeople;
					loadValue = elevatorLiveDataSource.lives.liveRows.get(0).loadValue;
					runningState = elevatorLiveDataSource.lives.liveRows.get(0).runningState;//运行方向 
					isOnline = elevatorLiveDataSource.lives.liveRows.get(0).isOnline;
					// The list the caller passed in holds the alarms of the latest row only.
					alarmLiveData.clear();
					alarmLiveData.addAll(elevatorLiveDataSource.lives.liveRows.get(0).Alarm);
				}
			}
			finishLoadDeviceList();
		}
	}

	protected void finishLoadDeviceList() {
		if (code == 200) {

			tv_deviceTime.setText(deviceTime);
			tv_driverName.setText(driverName);
			tv_numberOfPeople.setText(numberOfPeople + "");
			tv_loadValue.setText(loadValue + "");
			tv_isOnline.setText(isOnline+"");
			// Any runningState other than 1, 2 or 3 leaves both arrow images as they were.
			switch (runningState) {
			case 1: // 停机
				iv_down_state
						.setBackgroundResource(R.drawable.elevator_down0);
				iv_up_state.setBackgroundResource(R.drawable.elevator_up0);
				break;
			case 2: // 向上
				iv_down_state
						.setBackgroundResource(R.drawable.elevator_down0);
				iv_up_state.setBackgroundResource(R.drawable.elevator_up1);
				break;
			case 3:// 向下
				iv_down_state
						.setBackgroundResource(R.drawable.elevator_down1);
				iv_up_state.setBackgroundResource(R.drawable.elevator_up0);
				break;
			}
			sendBroadCast();
		}
		isTaskRunning = false;
	}

	private void sendBroadCast() {
		Intent intent = new Intent();
		intent.putExtra("ActivityID", context.toString());
		// loadValue is put as a float extra, so it has to be read back with getFloatExtra.
		intent.putExtra("LoadValue", loadValue);
		intent.setAction("com.obtarel.RealTimeElevatorLiveTask");
		context.sendBroadcast(intent);
	}

	protected void startLoadDeviceList() {

		isTaskRunning = true;
	}

}
