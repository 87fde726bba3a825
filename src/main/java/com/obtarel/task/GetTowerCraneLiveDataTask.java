/*
 * Fetches a tower crane's live readings for one device serial number off the main thread, with an
 * optional ten-second delay and one-second retries while the reply code is 600. On a 200 reply
 * with rows, it copies the first row's readings into fields. It then walks that row's
 * anti-collision entries to build parallel per-crane lists and a bounding box, fills the labels,
 * rebuilds the status strip and broadcasts. The bounding box, its centre and the parallel lists
 * are public fields and the only place these results are kept, since the broadcast carries just
 * the activity identity.
 */
package com.obtarel.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.RealTimeTowerCraneActivity;
import com.obtarel.controller.Controller;
import com.obtarel.datasource.TowerCraneLiveDataSource;
import com.obtarel.models.AlarmLiveDate;
import com.obtarel.models.AntiCollision;
import com.obtarel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GetTowerCraneLiveDataTask  extends 
		AsyncTask<String, Void, TowerCraneLiveDataSource>{
	private RealTimeTowerCraneActivity context;
	
	private String deviceSN; //设备编号
	//定义控件
	private TextView tv_deviceTime;
	private TextView tv_load;
	private TextView tv_radius;
	private TextView tv_percent;
	private TextView tv_angle;
	private TextView tv_height;
	private TextView tv_obliqueAngle;
	private LinearLayout ll_animationState;
		
	//网络返回数据
	private String deviceTime; 
	private String load;
	/**
	 * These public fields start at 0 and read 0 until a 200 reply with rows is handled.
	 */
	public float radius = 0;
	private String percent;
	private String angle;
	public float height = 0;
	private String obliqueAngle;
	private int IsOnline;
	private List<AlarmLiveDate> alarms;
	/**
	 * Midpoint of the bounding box; centerY is stored negated.
	 */
	public float centerX; 
	public float centerY;
	
	public boolean tag = true;
	public int code = 403;
	public boolean isTaskRunning; 
	
	public List<AntiCollision> antiCollisions;
	
	/**
	 * Extremes over every anti-collision circle, taking each crane's X or Y plus or minus its L1.
	 */
	public float MAXleftX = 0;
	public float MAXrightX = 0;
	public float maxX = 0;
	
	public float MAXtopY = 0;
	public float MAXbottomY = 0;
	public float maxY = 0;
	
	/**
	 * These are parallel lists: index i of each one describes anti-collision entry i, in reply
	 * order.
	 */
	public List<Float> Xs =new ArrayList<Float>();
	public List<Float> Ys = new ArrayList<Float>();
	public List<Float> L1s = new ArrayList<Float>();
	/**
	 * Holds 0 for offline, 1 for online, and 2 for the entry whose DeviceSN matches this task's
	 * own deviceSN.
	 */
	public List<Integer> isOnLines = new ArrayList<Integer>();
	public List<Integer> TCTypes = new ArrayList<Integer>();
	public List<String> directions = new ArrayList<String>();
	public List<Float> angles = new ArrayList<Float>();
	public List<Float> radiuses = new ArrayList<Float>();
	public List<String> projectIDs = new ArrayList<String>();
	
	/**
	 * Kept so that finishLoadDeviceList can check the row count after onPostExecute has stored it.
	 */
	private TowerCraneLiveDataSource towerCraneLiveDataSource;
	
	public GetTowerCraneLiveDataTask(RealTimeTowerCraneActivity context,
			TextView tv_deviceTime, TextView tv_load, TextView tv_radius,
			TextView tv_percent, TextView tv_angle, TextView tv_height,
			TextView tv_obliqueAngle,LinearLayout ll_animationState) {
		super();
		this.context = context;
		this.tv_deviceTime = tv_deviceTime;
		this.tv_load = tv_load;
		this.tv_radius = tv_radius;
		this.tv_percent = tv_percent;
		this.tv_angle = tv_angle;
		this.tv_height = tv_height;
		this.tv_obliqueAngle = tv_obliqueAngle;
		this.ll_animationState = ll_animationState;
	}

	@Override
	protected void onPreExecute() {
		startLoadDeviceList();
	}

	@Override
	protected TowerCraneLiveDataSource doInBackground(String... params) {
		deviceSN = params[0];
		TowerCraneLiveDataSource towerCraneLiveDataSource = null;
		// A second parameter that parses as true, in any letter case, waits ten seconds before the
		// first request.
		if (params.length >1) {
			String isSleep = params[1];
			if (isSleep != null) {
				sleep(Boolean.parseBoolean(isSleep));
			}
		}
		while (tag) {
			towerCraneLiveDataSource = Controller.getInstance(context).
					getTowerCraneLiveDataSource(deviceSN);
			if (towerCraneLiveDataSource.code != 600) {
				tag = false;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return towerCraneLiveDataSource;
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
	protected void onPostExecute(
			TowerCraneLiveDataSource towerCraneLiveDataSource) {
		this.towerCraneLiveDataSource = towerCraneLiveDataSource;
		if (towerCraneLiveDataSource == null) {
			isTaskRunning = false;
		}else{
			code = towerCraneLiveDataSource.code;
			// Reached only if tag is cleared from outside right after a 600 reply; otherwise the
			// loop retries on 600.
			if (code == 600) {
				Utils.showToast(context,
						context.getString(R.string.net_time_out), 
						Toast.LENGTH_LONG);
			}else if (code == 555) {
				Utils.showToast(context, 
						context.getString(R.string.server_error), 
						Toast.LENGTH_LONG);
			}else if (code == 200) {
				if (towerCraneLiveDataSource.lives.liveRows.size() > 0) {
					deviceTime = towerCraneLiveDataSource.lives.liveRows.get(0).DeviceTime;
					load = towerCraneLiveDataSource.lives.liveRows.get(0).Load;
					radius = towerCraneLiveDataSource.lives.liveRows.get(0).Radius;
					percent = towerCraneLiveDataSource.lives.liveRows.get(0).Percent;
					angle = towerCraneLiveDataSource.lives.liveRows.get(0).Angle;
					height = towerCraneLiveDataSource.lives.liveRows.get(0).Height;
					obliqueAngle = towerCraneLiveDataSource.lives.liveRows.get(0).ObliqueAngle;
					IsOnline = towerCraneLiveDataSource.lives.liveRows.get(0).IsOnline;
					alarms = towerCraneLiveDataSource.lives.liveRows.get(0).Alarm;
					antiCollisions = towerCraneLiveDataSource.lives.liveRows.get(0).AntiCollision;
					// An empty AntiCollision list leaves all four extremes at 0, so the centre and
					// size also come out as 0.
					for (int i = 0; i < antiCollisions.size(); i++) {
						float leftMaxX = antiCollisions.get(i).X-antiCollisions.get(i).L1;
						float rightMaxX = antiCollisions.get(i).X+antiCollisions.get(i).L1;
						float topMaxY = antiCollisions.get(i).Y+antiCollisions.get(i).L1;
						float bottomMaxY = antiCollisions.get(i).Y-antiCollisions.get(i).L1;
						// The first entry seeds the extremes so that the comparisons do not start
						// from the initial 0 values.
						if (i==0) {
							MAXleftX = leftMaxX;
							MAXrightX = rightMaxX;
							MAXtopY = topMaxY;
							MAXbottomY = bottomMaxY;
						}else{
							if (leftMaxX < MAXleftX) {
								MAXleftX = leftMaxX;
							}
							if (rightMaxX > MAXrightX) {
								MAXrightX = rightMaxX;
							}
							if (topMaxY > MAXtopY) {
								MAXtopY = topMaxY;
							}
							if (bottomMaxY < MAXbottomY) {
								MAXbottomY = bottomMaxY;
							}
						}
						
						Xs.add(antiCollisions.get(i).X);
						Ys.add(antiCollisions.get(i).Y);
						L1s.add(antiCollisions.get(i).L1);
						if (antiCollisions.get(i).IsOnline == 0) { //离线
							isOnLines.add(0);
						}else {//在线
							isOnLines.add(1);
						}
						// The list has i+1 entries at this point, so index i is the value just
						// added; removing it and appending 2 marks this crane as the device
						// itself.
						if (antiCollisions.get(i).DeviceSN.equals(deviceSN)) { //本身塔吊操作
							isOnLines.remove(i);
							isOnLines.add(2);
						}
						TCTypes.add(antiCollisions.get(i).TCType);
						directions.add(antiCollisions.get(i).Direction);
						angles.add(antiCollisions.get(i).Angle);
						radiuses.add(antiCollisions.get(i).Radius);
						projectIDs.add(antiCollisions.get(i).ProjectID);
					}
					// For example, circles (0,0 with L1 50) and (100,40 with L1 30) give left -50,
					// right 130, top 70 and bottom -50, so centerX is 40, centerY is -10, maxX is
					// 180 and maxY is 120.
					centerX = (MAXleftX+MAXrightX)/2;
					centerY = -((MAXtopY+MAXbottomY)/2);
					maxX = MAXrightX-MAXleftX;
					maxY = MAXtopY-MAXbottomY;
				}
			}
			finishLoadDeviceList();
		}
	}
	protected void startLoadDeviceList() {
		isTaskRunning = true;
	}
	
	protected void finishLoadDeviceList() {
		isTaskRunning = false;
		// The row check uses the stored reply, so a 200 reply with no rows leaves every view
		// unchanged and sends no broadcast.
		if (code == 200 && towerCraneLiveDataSource.lives.liveRows.size()>0) {
			tv_deviceTime.setText(deviceTime);
			tv_load.setText(load+"t");
			tv_radius.setText(radius+"m");
			tv_percent.setText(percent);
			tv_angle.setText(angle+"°");
			tv_height.setText(height+"m");
			tv_obliqueAngle.setText(obliqueAngle+"°");
			//塔吊状态
			ll_animationState.removeAllViews();
			ll_animationState.addView(getStateIsOnline(IsOnline));
			// Only an IsOnline of 1 with at least one alarm swaps the status view for one view per
			// alarm; otherwise the single status view stays.
			if (IsOnline == 1&&alarms.size()>0) {
				ll_animationState.removeAllViews();
				for (int i = 0; i < alarms.size(); i++) {
					ll_animationState.addView(getStateAlarm(alarms.get(i).Level,alarms.get(i).AlarmInfo));
				}
			}
			sendBroadCast();
		}
	}
	private void sendBroadCast(){
		Intent intent = new Intent();
		intent.putExtra("ActivityID", context.toString());
		intent.setAction("com.obtarel.RealTimeTowerCraneLiveTask");
		context.sendBroadcast(intent);
	}
	private View getStateAlarm(int Level,String AlarmInfo){
		View view = context.getLayoutInflater().inflate(R.layout.state_tower_crane, null);
		ImageView iv_statePic = (ImageView)view.findViewById(R.id.iv_statePic);
		TextView tv_stateInfo = (TextView)view.findViewById(R.id.tv_stateInfo);
		// Levels 2 and 3 share one image; any other level returns the inflated layout with its
		// default image and text.
		switch (Level) {
		case 1: 
			iv_statePic.setBackgroundResource(R.drawable.elevator_state2);
			tv_stateInfo.setText(AlarmInfo);
			break;
		case 2:
			iv_statePic.setBackgroundResource(R.drawable.elevator_state3);
			tv_stateInfo.setText(AlarmInfo);
			break;
		case 3:
			iv_statePic.setBackgroundResource(R.drawable.elevator_state3);
			tv_stateInfo.setText(AlarmInfo);
			break;
		}
		return view;
	}
	private View getStateIsOnline(int IsOnline){
		View view = context.getLayoutInflater().inflate(R.layout.state_tower_crane, null);
		ImageView iv_statePic = (ImageView)view.findViewById(R.id.iv_statePic);
		TextView tv_stateInfo = (TextView)view.findViewById(R.id.tv_stateInfo);
		// Any value other than 0 counts as online.
		if (IsOnline == 0) {
			iv_statePic.setBackgroundResource(R.drawable.elevator_state0);
			tv_stateInfo.setText(context.getString(R.string.not_online));
		}else{
			iv_statePic.setBackgroundResource(R.drawable.elevator_state1);
			tv_stateInfo.setText(context.getString(R.string.success_running));
		}
		return view;
	}
}
