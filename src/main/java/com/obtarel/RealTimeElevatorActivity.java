/*
 * Shows a live monitoring screen for one elevator, identified by the device serial passed in the
 * intent. Two background tasks load the rated (base) data and the live readings, and each reports
 * back through a broadcast tagged with this activity's toString. The receiver stores the rated and
 * load values. Once both have arrived, it posts message 0 to the handler, which computes a pointer
 * angle, sets the status indicator and rotates the dial pointer. Each accepted broadcast also
 * requests another live-data run, so polling continues until the receiver is unregistered in
 * onDestroy.
 */
package com.obtarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.models.AlarmLiveDate;
import com.obtarel.task.GetElevatorBaseDataTask;
import com.obtarel.task.GetElevatorLiveDataTask;
import com.obtarel.utils.Constants;
import com.obtarel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class RealTimeElevatorActivity extends BaseActivity { //模拟监控

	@ViewInject(click = "onClick", id = R.id.bt_headLeft)
	Button bt_headLeft;
	@ViewInject(id = R.id.tv_headMiddle)
	TextView tv_headMiddle;
	@ViewInject(id = R.id.bt_headRight)
	Button bt_headRight;

	@ViewInject(id = R.id.tv_device_time)
	TextView tv_deviceTime;
	@ViewInject(id = R.id.tv_load_value)
	TextView tv_loadValue;
	@ViewInject(id = R.id.tv_rated_load)
	TextView tv_ratedLoad;
	@ViewInject(id = R.id.tv_alarm)
	TextView tv_alarm;
	@ViewInject(id = R.id.tv_driver_name)
	TextView tv_driverName;
	@ViewInject(id = R.id.tv_numberOfPeople)
	TextView tv_numberOfPeople;
	@ViewInject(id = R.id.tv_rated_number)
	TextView tv_ratedNumber;
	@ViewInject(id = R.id.iv_up_state)
	ImageView iv_up_state;
	@ViewInject(id = R.id.iv_down_sate)
	ImageView iv_down_state;

	// 电梯表盘
	@ViewInject(id = R.id.tv_dial_0)
	TextView tv_dial0;
	@ViewInject(id = R.id.tv_dial_1)
	TextView tv_dial1;
	@ViewInject(id = R.id.tv_dial_2)
	TextView tv_dial2;
	@ViewInject(id = R.id.tv_dial_3)
	TextView tv_dial3;
	@ViewInject(id = R.id.tv_dial_4)
	TextView tv_dial4;
	@ViewInject(id = R.id.tv_dial_5)
	TextView tv_dial5;
	@ViewInject(id = R.id.iv_dial_pointer)
	ImageView iv_dialPointer;
	@ViewInject(id = R.id.iv_elevator_indicator)
	ImageView iv_indicator;
	@ViewInject(id = R.id.ll_waitTips)
	LinearLayout ll_waitTips;

	private GetElevatorLiveDataTask liveTask;
	private GetElevatorBaseDataTask baseTask;
	private String deviceSN;
	RealTimeElevatorReceiver     receiver;
	/**
	 * Both flags start false and are only ever set to true, so once both results have arrived
	 * every later broadcast triggers another redraw.
	 */
	private boolean              elevatorBaseTaskEnd = false;
	private boolean              elevatorLiveTaskEnd = false;
	/**
	 * -1 marks a value not yet received; isOverload clamps negative values to 0 before using them.
	 */
	private float                loadValue = -1;
	private float                ratedValue = -1;
	/**
	 * Shared with the live task. isOverload reads only its first entry.
	 */
	private List<AlarmLiveDate>  alarmData;
	/**
	 * Created in code rather than injected from the layout and handed to the live task; setState
	 * treats its text "0" as offline.
	 */
	private TextView             tv_isOnline;

	class RealTimeElevatorReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts reach every registered receiver, so comparing the sender's ActivityID
			// with this instance's toString drops broadcasts meant for another instance of this
			// screen.
			String  activityID = intent.getExtras().getString("ActivityID");
			if (!RealTimeElevatorActivity.this.toString().equals(activityID)) {
				Log.i("helloworld", "错误广播");
				return;
			}
			if (intent.getAction().equals("com.obtarel.RealTimeElevatorBaseTask")) {
				ratedValue = intent.getExtras().getFloat("RatedValue");
				elevatorBaseTaskEnd = true;
			}else if(intent.getAction().equals("com.obtarel.RealTimeElevatorLiveTask")) {
				loadValue = intent.getExtras().getFloat("LoadValue");
				elevatorLiveTaskEnd = true;
			}
			// The redraw waits for both values, so the first pointer angle is computed from a real
			// load and rated value.
			if (elevatorBaseTaskEnd && elevatorLiveTaskEnd) {
				Utils.handlersend(handler,0);
				ll_waitTips.setVisibility(View.GONE);
			}
			// Runs for base and live broadcasts alike; the guard in loadElevatorLiveDataTask skips
			// the request while a live task is still running.
			loadElevatorLiveDataTask(deviceSN,"true");
		}
	}

	/**
	 * Runs on the main thread; message 0 is the only case handled, and it redraws the dial from
	 * the current values.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startAnimation(isOverload(loadValue,ratedValue));
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_time_elevator);
		initHead();
		init();
		registerBroadcast(); 
		// The first live request passes only the serial; the wait tip stays visible until the
		// receiver has seen both results.
		loadElevatorLiveDataTask(deviceSN);
		loadElevatorBaseDataTask(deviceSN);
		ll_waitTips.setVisibility(View.VISIBLE);
	}

	private void unregisterBroadcast() {
		this.unregisterReceiver(receiver);
		receiver = null;
	}

	private void registerBroadcast() {
		receiver = new RealTimeElevatorReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtarel.RealTimeElevatorLiveTask");
		filter.addAction("com.obtarel.RealTimeElevatorBaseTask");
		this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initHead() {
		bt_headLeft.setBackgroundResource(R.drawable.top_back);
		bt_headRight.setVisibility(View.GONE);
		tv_headMiddle.setText(getString(R.string.simulate_monitoring));
	}

	private void init() {
		// Must run before either task starts, since both receive deviceSN.
		deviceSN = getIntent().getExtras().getString("deviceSN");
		tv_isOnline = new TextView(this);
		alarmData   = new ArrayList<AlarmLiveDate>();
	}

	/**
	 * 判断电梯状态
	 * 
	 * @param loadValue
	 *            当前载重
	 * @param ratedLoad
	 *            额定载重
	 */
	public float isOverload(float loadValue, float ratedLoad) {
		if (loadValue < 0) {
			loadValue = 0;
		}
		if (ratedLoad < 0) {
			ratedLoad = 0;
		}
		// Level 1 maps to state 2 and level 2 to state 3; any other level leaves the indicator
		// unchanged, and an empty list means normal.
		if (alarmData.size() > 0) {
			String   alarmInfo  = alarmData.get(0).AlarmInfo;
			int   alarmLevel = alarmData.get(0).Level;
			Log.i("helloworld", "alarmInfo:   "+alarmInfo);
			Log.i("helloworld", "alarmLevel:   "+alarmLevel);
			switch (alarmLevel) {
			case 1:				
				setState(2, alarmInfo);
				break;
			case 2:
				setState(3, alarmInfo);
				break;
			}
		} else {
			setState(1, null);// 正常
		}
		// The ratio maps onto 80% of a 180° sweep. For example, load 500 with rated 1000 gives 0.5
		// * 144 = 72°. With rated 0 and a positive load the result is Infinity, which
		// startAnimation caps at 180; no load gives 0°.
		return loadValue == 0 ? 0 : (loadValue / ratedLoad) * 180*0.8f;

	}

	public void setState(int state, String alarmContent) {
		// The offline check overrides the requested state, so state and alarmContent are ignored
		// while the text is "0".
		if (tv_isOnline.getText().equals("0")) {
			iv_indicator.setBackgroundResource(R.drawable.elevator_state0);
			tv_alarm.setText(getString(R.string.elevatro_not_online));
			Log.i("helloworld", "不在线 ");
		} else {
			switch (state) {
			case 1:
				iv_indicator.setBackgroundResource(R.drawable.elevator_state1);
				tv_alarm.setText(getString(R.string.elevator_run_nomal));
				break;
			case 2:
				iv_indicator.setBackgroundResource(R.drawable.elevator_state2);
				tv_alarm.setText(alarmContent);
				break;
			case 3:
				iv_indicator.setBackgroundResource(R.drawable.elevator_state3);
				tv_alarm.setText(alarmContent);
				break;
			}
		}
	}

	public void startAnimation(float value) {
		// Caps the sweep at the end of the dial: load 1500 with rated 1000 gives 216°, drawn as
		// 180°, and an Infinity from a zero rated load is capped the same way.
		if (value>180) {
			value = 180;
		}
		RotateAnimation animation = new RotateAnimation(Constants.ELEVATOR_POINTER_ORIGINAL_DEGREE,
														value,
														Animation.RELATIVE_TO_SELF,
														0.5f,
														Animation.RELATIVE_TO_SELF,
														0.5f);
		animation.setStartTime(0);
		animation.setDuration(2000);
		// A RotateAnimation does not move the view itself; fillAfter keeps the pointer drawn at
		// the end angle.
		animation.setFillAfter(true);
		// 将动画绑定到指定控件上
		iv_dialPointer.startAnimation(animation);	
		// Stored in a static field so the next rotation starts where this one ended instead of
		// jumping back.
		Constants.ELEVATOR_POINTER_ORIGINAL_DEGREE=value;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	protected void handleTitleBarEvent(int event) {

	}

	public void loadElevatorLiveDataTask(String ... deviceSN)
	{
		// Starts a new task only when none exists or the previous one has stopped, so repeated
		// broadcasts never run two live tasks at once.
		if (liveTask==null || !liveTask.isTaskRunning) {
			liveTask = new GetElevatorLiveDataTask(
					this, 
					tv_deviceTime, 
					tv_driverName, 
					tv_numberOfPeople, 
					tv_loadValue, 
					iv_up_state, 
					iv_down_state,
					tv_isOnline,
					alarmData);
			liveTask.execute(deviceSN);
		}
	}
	/**
	 * 电梯设备基础信息
	 * @param deviceSN
	 */
	public void loadElevatorBaseDataTask(String deviceSN)
	{
		// Uses the same guard as the live task; in the shown code it is called only once, from
		// onCreate.
		if (baseTask==null || !baseTask.isTaskRunning) {
			baseTask = new GetElevatorBaseDataTask(this, tv_ratedNumber,tv_ratedLoad,tv_dial0, tv_dial1, tv_dial2, tv_dial3, tv_dial4, tv_dial5);
			baseTask.execute(deviceSN);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The left header button acts as back and closes the screen.
		if (v == bt_headLeft) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("关闭了----------》");
		// Unregistering stops the receiver's chain of live-data requests.
		this.unregisterBroadcast();
		this.baseTask.tag=false;
		this.liveTask.tag=false;
		// Resets the shared start angle so the next instance of this screen rotates from zero.
		Constants.ELEVATOR_POINTER_ORIGINAL_DEGREE = 0;
		receiver = null;
		super.onDestroy();
	}

}
