/*
 * Turns an alarm push payload into screens. The constructor pulls the four required fields out of
 * the JSON. doAction then either shows a toast when any field is missing, or opens the main tab
 * screen and then the alarm list for the pushed device.
 */
package com.obtarel.receiver.pushAction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obtarel.AlarmListActivity;
import com.obtarel.MainTabActivity;
import com.obtarel.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类 名 称：PushAlarmAction.java
 * @包 名 称：com.obtarel.receiver.pushAction
 * @类 描 述：告警类型服务器推送
 */
public class PushAlarmAction extends PushAction {
	
	//服务器推送信息中有四个必传字段
	private String deviceSN = null;
	private String deviceNo = null;
	private int monitorType = -1;
	private int isOnline = -1;
	
	//推送原始数据
	private JSONObject contentJson = null;
	
	public PushAlarmAction(JSONObject jsonObject, Context context) {
		this.contentJson = jsonObject;
		this.context = context;
		initParams();
	}
	
	/**
	 * @方法 名 称：initParams
	 * @返 回 值：void
	 * @功 能 描述：初始化推送参数
	 */
	private void initParams() {
		// The getters throw at the first absent or mistyped key. That field and every field read
		// after it keep their null or -1 default, which doAction treats as missing.
		try {
			deviceSN = contentJson.getString("DeviceSN");
			deviceNo = contentJson.getString("DeviceNO");
			monitorType = contentJson.getInt("MonitorType");
			isOnline = contentJson.getInt("IsOnline");
			
			Log.i("helloworld", "deviceSN=" + deviceSN + ",deviceNo=" + deviceNo + ",monitorType=" + monitorType + ",isOnline=" + isOnline);
		} catch (JSONException e) {
			Log.i("helloworld", "推送参数不全:deviceSN=" + deviceSN + ",deviceNo=" + deviceNo + ",monitorType=" + monitorType + ",isOnline=" + isOnline);
		}
	}
	
	@Override
	public void doAction() {
		// A pushed int of exactly -1 cannot be told apart from an absent one, so it is rejected
		// the same way.
		if (deviceSN == null || deviceNo == null || -1 == monitorType || -1 == isOnline) {
			Utils.showToast(context, "服务器推送参数信息不全", Toast.LENGTH_LONG);
			return;
		}
		
		//封装参数
		Bundle bundle = new Bundle();
		bundle.putInt("operateType", 0);
		// APICenter.getAlarmListAPIByDevice maps ALARM_FROM_PUSH to OperateType=0, the same
		// records as the unoperated list.
		bundle.putInt("listType", AlarmListActivity.ALARM_FROM_PUSH);//集合类型
		bundle.putInt("monitorType", monitorType);
		bundle.putInt("isOnline", isOnline);
		bundle.putString("deviceSN", deviceSN);
		bundle.putString("deviceNo", deviceNo);
		
		// Both intents carry FLAG_ACTIVITY_NEW_TASK because the context here is any Context, not
		// necessarily an Activity. Starting the main tab first leaves the alarm list on top of it.
		Intent mainTabIntent = new Intent(context, MainTabActivity.class);
		mainTabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Intent alarmListIntent = new Intent(context, AlarmListActivity.class);
		alarmListIntent.putExtras(bundle);
		alarmListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(mainTabIntent);
		context.startActivity(alarmListIntent);
	}
}
