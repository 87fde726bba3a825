/*
 * Fetches a tower crane's base dimensions for one device serial number off the main thread,
 * retrying once a second while the reply code is 600. It then shows the first row's height H1 and
 * length L1 in two labels and broadcasts that the base data is ready. isTaskRunning goes true in
 * onPreExecute and false in finish, which runs for every non-null result. tag drives the retry
 * loop and can be cleared by a caller to stop it.
 */
package com.obtarel.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.RealTimeTowerCraneActivity;
import com.obtarel.controller.Controller;
import com.obtarel.datasource.TowerCraneBaseDataSource;
import com.obtarel.utils.Utils;

public class GetTowerCraneBaseDataTask extends
		AsyncTask<String, Void, TowerCraneBaseDataSource> {
	private RealTimeTowerCraneActivity context;
	
	private String deviceSN;
	
	//定义控件
	private TextView tv_animationH1;
	private TextView tv_animationL1;
		
	//网络返回数据
	public int code = 403;
	/**
	 * Stay at -1 until a 200 reply with at least one row supplies values.
	 */
	public float L1 = -1;
	public float H1 = -1;
	public String pro_ID;
	
	
	public boolean tag = true;
	public boolean isTaskRunning; 

	
	public GetTowerCraneBaseDataTask(RealTimeTowerCraneActivity context,
			TextView tv_animationH1, TextView tv_animationL1) {
		super();
		this.context = context;
		this.tv_animationH1 = tv_animationH1;
		this.tv_animationL1 = tv_animationL1;
	}
	@Override
	protected void onPreExecute() {
		 
		startLoadDeviceList();
	}
	@Override
	protected TowerCraneBaseDataSource doInBackground(String... params) {
		deviceSN = params[0];
		TowerCraneBaseDataSource towerCraneBaseDataSource = null;
		// Only a 600 reply repeats the request, and each request, successful or not, is followed
		// by a one-second pause.
		while (tag) {
			towerCraneBaseDataSource = Controller.getInstance(context).
					getTowerCraneBaseDataSource(deviceSN);
			if (towerCraneBaseDataSource.code != 600) {
				tag = false;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return towerCraneBaseDataSource;
	}
	@Override
	protected void onPostExecute(TowerCraneBaseDataSource towerCraneBaseDataSource) {
		// The result is null only when tag was already false, so the loop body never ran.
		if (towerCraneBaseDataSource == null) {
			isTaskRunning = false;
		}else{
			code = towerCraneBaseDataSource.code;
			if (code == 555) {
				Utils.showToast(context, 
						context.getString(R.string.server_error), Toast.LENGTH_LONG);
			}else if (code == 200) {
				if (towerCraneBaseDataSource.bases.baseRows.size()>0) {
					H1 = towerCraneBaseDataSource.bases.baseRows.get(0).H1;
					L1 = towerCraneBaseDataSource.bases.baseRows.get(0).L1;
					pro_ID = towerCraneBaseDataSource.bases.baseRows.get(0).pro_ID;
					
				}	
			}
			finish(towerCraneBaseDataSource);
		}
	}
	protected void startLoadDeviceList() {
		isTaskRunning = true;
	}
	
	protected void finish(TowerCraneBaseDataSource towerCraneBaseDataSource) {
		// Cleared before the row check, so a 200 reply with no rows, or any error code, still ends
		// the running state.
		isTaskRunning = false;
		if (code == 200 && towerCraneBaseDataSource.bases.baseRows.size()>0) {
			// The broadcast carries no measurements; H1, L1 and pro_ID are kept only in this
			// task's public fields.
			sendBroadCast();
			// For example, an H1 of 45.0 appends "45.0m" to the height label text.
			tv_animationH1.setText(context.getResources().getString(R.string.tower_crane_height)+H1+"m");
			tv_animationL1.setText(context.getResources().getString(R.string.tower_crane_length)+L1+"m");
		}
	}
	
	private void sendBroadCast(){
		Intent intent = new Intent();
		intent.putExtra("ActivityID", context.toString());
		intent.setAction("com.obtarel.RealTimeTowerCraneBaseTask");
		context.sendBroadcast(intent);
	}
}
