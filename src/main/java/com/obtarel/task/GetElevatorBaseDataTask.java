/*
 * Fetches an elevator's rated data for one device serial number off the main thread, retrying once
 * a second while the reply code is 600. Back on the main thread it fills the rated-count and
 * rated-load labels and five dial labels, then broadcasts the rated load. onPreExecute raises
 * isTaskRunning and finishLoadDeviceList lowers it once a result is handled. The public tag flag
 * both drives the retry loop and lets a caller stop it.
 */
package com.obtarel.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.RealTimeElevatorActivity;
import com.obtarel.controller.Controller;
import com.obtarel.datasource.ElevatorBaseDataSource;
import com.obtarel.utils.Utils;

public class GetElevatorBaseDataTask extends
		AsyncTask<String, Void, ElevatorBaseDataSource> {
	private RealTimeElevatorActivity context;
	
	private String deviceSN;
	
	//定义控件
	private TextView tv_ratedNumber;
	private TextView tv_ratedLoad;
	private TextView tv_dial0;
	private TextView tv_dial1;
	private TextView tv_dial2;
	private TextView tv_dial3;
	private TextView tv_dial4;
	private TextView tv_dial5;
		
	//网络返回数据
	public int ratedNumber;
	public float ratedLoad;
	/**
	 * Stays 403 until onPostExecute copies the reply code, so views are updated only after a 200
	 * reply.
	 */
	public int code = 403;
	
	/**
	 * Cleared by the loop on the first reply whose code is not 600. If it is already false when
	 * the loop starts, doInBackground returns null.
	 */
	public boolean tag = true;
	public boolean isTaskRunning = true;

	public GetElevatorBaseDataTask(RealTimeElevatorActivity context,
			TextView tv_ratedNumber,  TextView tv_ratedLoad,
			TextView tv_dial0, TextView tv_dial1, TextView tv_dial2,
			TextView tv_dial3, TextView tv_dial4, TextView tv_dial5) {
		super();
		this.context = context;
		this.tv_ratedNumber = tv_ratedNumber;
		this.tv_ratedLoad = tv_ratedLoad;
		this.tv_dial0 = tv_dial0;
		this.tv_dial1 = tv_dial1;
		this.tv_dial2 = tv_dial2;
		this.tv_dial3 = tv_dial3;
		this.tv_dial4 = tv_dial4;
		this.tv_dial5 = tv_dial5;
	}
	@Override
	protected void onPreExecute() {
		 
		startLoadDeviceList();
	}
	@Override
	protected ElevatorBaseDataSource doInBackground(String... params) {
		deviceSN = params[0];
		ElevatorBaseDataSource elevatorBaseDataSource = null;
		//如果网络错误（错误码600）重新请求数据直到返回成功或者错误码非600
		while (tag) {
			elevatorBaseDataSource = Controller.getInstance(context).
					getElevatorBaseDataSource(deviceSN);
			if (elevatorBaseDataSource.code != 600) {
				tag = false;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return elevatorBaseDataSource;
	}
	@Override
	protected void onPostExecute(ElevatorBaseDataSource elevatorBaseDataSource) {
		if (elevatorBaseDataSource == null) {
			isTaskRunning = false;
		}else{
			code = elevatorBaseDataSource.code;
			if (code == 555) {
				Utils.showToast(context, 
					context.getString(R.string.server_error), Toast.LENGTH_LONG);
			}else if (code == 200) {
				// A 200 reply with no rows leaves ratedNumber and ratedLoad at 0, and the labels
				// still show zeros.
				if (elevatorBaseDataSource.bases.baseRows.size()>0) {
					ratedNumber = elevatorBaseDataSource.bases.baseRows.get(0).ratedNumber;
					ratedLoad = elevatorBaseDataSource.bases.baseRows.get(0).ratedLoad;
				}	
			}
			finishLoadDeviceList();
		}
	}
	protected void startLoadDeviceList() {
		isTaskRunning = true;
	}
	
	protected void finishLoadDeviceList() {
		if (code == 200) {
			tv_ratedNumber.setText(ratedNumber+"");
			tv_ratedLoad.setText(ratedLoad+"");
			
			tv_dial0.setText("0");
			// Reads back the label just set and truncates it; for example, a rated load of 1002.5
			// gives "1002".
			tv_dial4.setText(((int)Float.parseFloat((String) tv_ratedLoad.getText()))+"");
			if (tv_ratedLoad.getText()!=null) {
				// Uses integer division: 1002 gives a quarterValue of 250, so the dials read 0,
				// 250, 500, 750 and 1002.
				int quarterValue = ((int)Float.parseFloat((String) tv_ratedLoad.getText()))/4;
				tv_dial1.setText((quarterValue*1)+"");
				tv_dial2.setText((quarterValue*2)+"");
				tv_dial3.setText((quarterValue*3)+"");
			}
			sendBroadCast();
		}
		isTaskRunning = false;
	}
	
	private void sendBroadCast(){
		Intent intent = new Intent();
		// Lets receivers compare this string with their own activity and ignore broadcasts sent by
		// other instances.
		intent.putExtra("ActivityID", context.toString());
		intent.putExtra("RatedValue", ratedLoad);
		intent.setAction("com.obtarel.RealTimeElevatorBaseTask");
		context.sendBroadcast(intent);
	}
		
}
