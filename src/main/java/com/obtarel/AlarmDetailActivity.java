/*
 * Shows one alarm record passed in the launching intent and, while the alarm is unhandled, lets
 * the user send a handling result to the server. onCreate reads the extras into fields, then
 * setDate chooses between the dispose button and the operator section by OperateType. The dispose
 * button opens a popup whose confirm button calls doOperateTask. A background TimeThread posts a
 * tick each second to mHandler, which writes the current time into the popup. Leaving through the
 * header button or the back key returns isTaskSuccess in the result intent.
 */
package com.obtarel;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.datasource.GetDataSource;
import com.obtarel.datasource.OperateAlarmDataSource;
import com.obtarel.singleton.APICenter;
import com.obtarel.singleton.CurrentLoginAccount;
import com.obtarel.utils.AccountUtils;
import com.obtarel.utils.Utils;
import com.obtarel.view.AlwaysMarqueeTextView;
import com.obtarel.view.DisposeAlarmPopupWindow;

import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class AlarmDetailActivity extends BaseActivity{
	@ViewInject(id = R.id.bt_headLeft, click = "onClick") Button bt_headLeft;
	@ViewInject(id = R.id.bt_headRight) Button bt_headRight;
	@ViewInject(id = R.id.tv_headMiddle) TextView tv_headMiddle;
	@ViewInject(id = R.id.tv_alarm_detail_deviceNO) TextView tv_deviceNO;
	@ViewInject(id = R.id.tv_alarm_detail_startDate) TextView tv_startDate;
	@ViewInject(id = R.id.tv_alarm_detail_endDate) TextView tv_endDate;
	@ViewInject(id = R.id.tv_alarm_detail_alarm) AlwaysMarqueeTextView tv_alarm;
	@ViewInject(id = R.id.tv_alarm_detail_operatorName) TextView tv_operatorName;
	@ViewInject(id = R.id.tv_alarm_detail_operateTime) TextView tv_operateTime;
	@ViewInject(id = R.id.tv_alarm_detail_operateResult) TextView tv_operateResult;
	@ViewInject(id = R.id.bt_dispose,click = "onClick") Button bt_dispose;
	/**
	 * Shown instead of bt_dispose when the alarm arrives already handled (operateType 1) or after
	 * a submit succeeds.
	 */
	@ViewInject(id = R.id.ll_alarm_detail_operatorPart) LinearLayout ll_operatorPart;
	
	private String deviceNO;
	private String deviceSN;
	private String startDate;
	private String endDate;
	private String alarm;
	/**
	 * 0 shows the dispose button and 1 shows the operator section. Any other value leaves both at
	 * their layout defaults.
	 */
	private int operateType;
	private String operatorName;
	private String operateTime;
	private String operateResult;
	private int monitorType;
	private int ID;
	private Intent intent;
	private FinalHttp finalHttp;
	/**
	 * Becomes true only once the server confirms the handling. It is then reported to the caller
	 * on exit.
	 */
	private boolean isTaskSuccess = false;
	private ProgressDialog progressDialog;
	private DisposeAlarmPopupWindow popupWindow;
	/**
	 * Message code that TimeThread sends and mHandler matches.
	 */
	private final int msgKey1 = 1;
	/**
	 * Volatile because the main thread writes it while TimeThread's loop reads it.
	 */
	private volatile boolean isTimeThreadRunning = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_alarm_detail);
		initHead();
		init();
		setDate();
	}
	
	private void initHead(){
		bt_headLeft.setBackgroundResource(R.drawable.top_back);
		bt_headRight.setVisibility(View.GONE);
		tv_headMiddle.setText(getString(R.string.alarm_detail));
	}
	
	private void init(){
		finalHttp = new FinalHttp();
		finalHttp.configTimeout(30 * 1000);
		intent = getIntent();
		// The launching intent must carry extras, since the bundle is used without a null check.
		// getInt yields 0 for a missing key, so a missing OperateType shows the dispose button.
		Bundle bundle = intent.getExtras();
		deviceNO = bundle.getString("DeviceNO");
		deviceSN = bundle.getString("DeviceSN");
		startDate = bundle.getString("StartTime");
		endDate = bundle.getString("EndTime");
		alarm = bundle.getString("Alarm");
		operateType = bundle.getInt("OperateType");
		operatorName = bundle.getString("OperatorName");
		operateTime = bundle.getString("OperateTime");
		operateResult = bundle.getString("OperateResult");
		monitorType = bundle.getInt("MonitorType");
		ID = bundle.getInt("ID");
	}
	
	private void setDate(){
		if(operateType == 0){
			bt_dispose.setVisibility(View.VISIBLE);
			ll_operatorPart.setVisibility(View.GONE);
		}else if(operateType == 1){
			bt_dispose.setVisibility(View.GONE);
			ll_operatorPart.setVisibility(View.VISIBLE);
		}
		tv_deviceNO.setText(deviceNO);
		tv_startDate.setText(startDate);
		tv_endDate.setText(endDate);
		tv_alarm.setText(alarm);
		tv_operatorName.setText(operatorName);
		tv_operateTime.setText(operateTime);
		tv_operateResult.setText(operateResult);
	}
	
	private void doOperateTask(){
		// The result is user-entered text, so it is URL-encoded before being placed in the request
		// URL.
		String operateResult = URLEncoder.encode(popupWindow.getOperateResult());
		String url = APICenter.getInstance(AlarmDetailActivity.this).getOperateAlarmAPI(monitorType, ID + "", operateResult, deviceSN);
		finalHttp.get(url, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(Object t) {
				OperateAlarmDataSource oaDataSource = GetDataSource.getOperateAlarmDataSource((String)t);
				int datasCode = oaDataSource.code;
				switch (datasCode) {
				// 555 is the server-error code, and any other code but 200 is shown the same way. 200
				// still needs the operate result's own success flag checked.
				case 555:
					Utils.showToast(AlarmDetailActivity.this, getString(R.string.server_error), Toast.LENGTH_LONG);
					progressDialog.dismiss();
					break;
				case 200:
					boolean operateIsSuccess = oaDataSource.getOperateAlarm().isSuccess();
					if(operateIsSuccess){
						isTaskSuccess = true;
						Utils.showToast(AlarmDetailActivity.this, getString(R.string.operate_alarm_success), Toast.LENGTH_LONG);
						// On success the operator section is filled locally from the logged-in
						// account, the current time and the entered result, with no refetch, and
						// it replaces the dispose button.
						tv_operatorName.setText(CurrentLoginAccount.getInstance(AlarmDetailActivity.this).getAccount().getTrueName());
						tv_operateTime.setText(Utils.getCurrentDate(3));
						tv_operateResult.setText(popupWindow.getOperateResult());
						bt_dispose.setVisibility(View.GONE);
						ll_operatorPart.setVisibility(View.VISIBLE);
					}else{
						Utils.showToast(AlarmDetailActivity.this, getString(R.string.operate_alarm_fail), Toast.LENGTH_LONG);
					}
					progressDialog.dismiss();
					break;
				default:
					Utils.showToast(AlarmDetailActivity.this, getString(R.string.server_error), Toast.LENGTH_LONG);
					progressDialog.dismiss();
					break;
				}
			}

			@Override
			public void onStart() {
				// onStart runs before the request is sent. Every later path (each response code
				// and failure) dismisses this dialog. A user cancel is routed to this activity's
				// onCancel.
				progressDialog = ProgressDialog.show(AlarmDetailActivity.this, null,
						getString(R.string.sending_opratorResult));
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(AlarmDetailActivity.this);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Utils.httpTimeOut(AlarmDetailActivity.this, strMsg);
				progressDialog.dismiss();
			}	
			
		});
	}

	

	@Override
	public void onClick(View v) {
		if(v == bt_headLeft){
			// The launch intent itself is reused as the result, with the flag added.
			intent.putExtra("isTaskSuccess", isTaskSuccess);
			this.setResult(RESULT_OK, intent);
			finish();
		}else if(v == bt_dispose){
			// A new popup is built on each tap. popupOnClick handles its buttons, and
			// setPopupWindowDate must run after construction because it writes into this popup.
			popupWindow = new DisposeAlarmPopupWindow(AlarmDetailActivity.this, popupOnClick);
			popupWindow.showAtLocation(
					(View) findViewById(R.id.ll_alarmDetail),
					Gravity.CENTER_VERTICAL, 0, 0);	
			setPopupWindowDate();
		}
	}
	
	private  void setPopupWindowDate() {
		popupWindow.setOperatorName(AccountUtils.getAccountFromSP(AlarmDetailActivity.this).getTrueName());
		
		// The flag keeps a single ticking thread, so later popups reuse the thread already running.
		// onDestroy clears it, which ends the thread.
		if (!isTimeThreadRunning) {
			isTimeThreadRunning = true;
			TimeThread timeThread = new TimeThread();
			timeThread.start();
		}
	}

	@Override
	protected void handleTitleBarEvent(int eventType) {
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(dialog == progressDialog){
			progressDialog.dismiss();
		}
	}
	
	private View.OnClickListener popupOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Any button closes the popup, but only the confirm button submits the result.
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.bt_dialogConfirm: 
				doOperateTask();
				break;
			}
		}
	};
	
	public class TimeThread extends Thread {
		@Override
		public void run() {
			// The do-while sends at least one tick, and the flag is checked only after each sleep
			// and send. After onDestroy clears it, the thread exits on its next check.
			do {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = msgKey1;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (isTimeThreadRunning);
		}
	}
	
	/**
	 * Created as a field on the main thread, so this Handler binds to its looper and handleMessage
	 * runs on the UI thread, where the popup may be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case msgKey1:
				String operateTime = Utils.getCurrentDate(2);
				popupWindow.setOperateTime(operateTime);
				break;
			}
		}
	};
	
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super handles the key and finishes the activity, so the caller
		// still gets the flag.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent.putExtra("isTaskSuccess", isTaskSuccess);
			this.setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag lets a running TimeThread end after its current sleep.
		isTimeThreadRunning = false;
		super.onDestroy();
	}


}
