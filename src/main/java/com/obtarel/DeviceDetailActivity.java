/*
 * Shows one monitored device's detail screen: the Device passed in the launching Intent supplies
 * the filing and device numbers, and an HTTP GET fetches a DeviceDetailInfo with company, project
 * and alarm-count data. onCreate sets up the header, reads the Device, then starts the request.
 * Rows and buttons that read the fetched info stay disabled until a response with code 200 fills
 * it in. A cancellable progress dialog covers the request, and the shared tagIsTaskCancel flag
 * makes the callbacks ignore a result after the user cancels. onClick routes each row or button to
 * another activity, packing Device or info fields into extras.
 */
package com.obtarel;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.datasource.DeviceDetailInfoDataSource;
import com.obtarel.datasource.GetDataSource;
import com.obtarel.models.Device;
import com.obtarel.models.DeviceDetailInfo;
import com.obtarel.singleton.APICenter;
import com.obtarel.utils.Utils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class DeviceDetailActivity extends BaseActivity {

	private Intent intent;
	
	/**
	 * Read from the "device" extra in init and never replaced; its monitor type, SN and IID drive
	 * the request URL and every navigation branch.
	 */
	private Device device;

	@ViewInject(id = R.id.tv_filingNO)
	TextView tv_filingNO;
	@ViewInject(id = R.id.tv_deviceNO)
	TextView tv_deviceNO;
	@ViewInject(id = R.id.tv_contractorCompanyName)
	TextView tv_contractorCompanyName;
	@ViewInject(id = R.id.tv_projectName)
	TextView tv_projectName;
	@ViewInject(id = R.id.tv_ownerCompanyName)
	TextView tv_ownerCompanyName;
	@ViewInject(id = R.id.tv_totalAlarmCount)
	TextView tv_totalAlarmCount;
	@ViewInject(id = R.id.tv_operateAlarmCount)
	TextView tv_operateAlarmCount;
	@ViewInject(id = R.id.tv_unOperateAlarmCount)
	TextView tv_unOperateAlarmCount;

	/**
	 * These rows and bt_blackBoxInfo read info in onClick, so init disables them and onSuccess
	 * enables them only once info is set.
	 */
	@ViewInject(click = "onClick", id = R.id.rl_contractorCompanyName)
	RelativeLayout rl_contractorCompanyName;
	@ViewInject(click = "onClick", id = R.id.rl_projectName)
	RelativeLayout rl_projectName;
	@ViewInject(click = "onClick", id = R.id.rl_ownerCompanyName)
	RelativeLayout rl_ownerCompanyName;

	/**
	 * The alarm rows and the real-time button use only device, so they are never disabled and work
	 * before the detail request finishes.
	 */
	@ViewInject(click = "onClick", id = R.id.rl_totalAlarm)
	RelativeLayout rl_total_alarm;
	@ViewInject(click = "onClick", id = R.id.rl_doneAlarm)
	RelativeLayout rl_done_alarm;
	@ViewInject(click = "onClick", id = R.id.rl_notdoneAlarm)
	RelativeLayout rl_notdone_alarm;

	@ViewInject(click = "onClick", id = R.id.bt_blackBoxInfo)
	Button bt_blackBoxInfo;
	@ViewInject(click = "onClick", id = R.id.bt_realTimeMonitoring)
	Button bt_realTimeMonitoring;

	@ViewInject(click = "onClick", id = R.id.bt_headLeft)
	Button bt_headLeft;
	@ViewInject(click = "onClick", id = R.id.bt_headRight)
	Button bt_headRight;
	@ViewInject(id = R.id.tv_headMiddle)
	TextView tv_headMiddle;
	
	private ProgressDialog progressDialog;
	private FinalHttp finalHttp;
	/**
	 * Set true by onCancel when the user dismisses the loading dialog; onSuccess and onFailure
	 * check it to drop a result the user no longer waits for, and onStart clears it for each new
	 * request.
	 */
	private boolean tagIsTaskCancel = false;
	
	/**
	 * Both stay null until the first response with code 200; a refresh that fails or returns
	 * another code keeps the previous info.
	 */
	private DeviceDetailInfoDataSource dataSource = null;
	private DeviceDetailInfo info = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_device_detail);

		// init must run before loadDeviceDetail, because the request URL is built from the device
		// that init reads.
		initHead();

		init();

		loadDeviceDetail();
	}
	

	private void initHead() {
		bt_headLeft.setBackgroundResource(R.drawable.top_back);
		bt_headRight.setBackgroundResource(R.drawable.top_refresh);
		tv_headMiddle.setText(getString(R.string.device_detail));
	}

	private void init() {
		rl_contractorCompanyName.setEnabled(false);
		rl_projectName.setEnabled(false);
		rl_ownerCompanyName.setEnabled(false);
		bt_blackBoxInfo.setEnabled(false);
		
		// The launching Intent must carry a Device under "device"; the code does no null check, so
		// a missing extra fails here.
		Bundle bundle = this.getIntent().getExtras();
		device = (Device) bundle.getSerializable("device");
		tv_filingNO.setText(device.getFilingNO());
		tv_deviceNO.setText(device.getDeviceNO());
	}
	
	public void loadDeviceDetail() {

		// Created once and reused, so the header refresh button issues repeat requests through the
		// same client; the timeout is 30 * 1000 = 30000 ms.
		if (finalHttp == null) {
			finalHttp = new FinalHttp();
			finalHttp.configTimeout(30 * 1000);
		}
		
		String url = APICenter.getInstance(this).getDeviceDetailInfoAPI(device.getMonitorType(), device.getDeviceSN());
		finalHttp.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				// Each request opens a new dialog and stores it in the shared field, which
				// onSuccess, onFailure and onCancel later dismiss.
				progressDialog = ProgressDialog.show(DeviceDetailActivity.this, null, getString(R.string.loading));
				progressDialog.setCancelable(true);
				// Making the dialog cancellable with the activity as listener is what lets a back
				// press reach onCancel and set tagIsTaskCancel.
				progressDialog.setOnCancelListener(DeviceDetailActivity.this);
				tagIsTaskCancel = false;
			}

			@Override
			public void onLoading(long count, long current) {
				
			}

			@Override
			public void onSuccess(Object t) {
				if(!tagIsTaskCancel) {
					// The response body is passed on as a String for parsing; only the parsed code
					// decides between the error toast and filling the fields.
					dataSource = GetDataSource.getDeviceDetailInfoDataSource((String)t);
					int code = dataSource.code;
					// Any code but 200 is treated as a server error; only 200 fills in the fields.
					if(code != 200) {
						Utils.showToast(DeviceDetailActivity.this, DeviceDetailActivity.this.getString(R.string.server_error), Toast.LENGTH_LONG);
						progressDialog.dismiss();
					} else if(code == 200) {
						info = dataSource.getDeviceDetail().getObj();
						
						tv_contractorCompanyName.setText(info.getContractorCompanyName());
						tv_projectName.setText(info.getProjectName());
						tv_ownerCompanyName.setText(info.getOwnerCompanyName());
						// Concatenating with an empty string turns each count into text before it
						// is set on the view.
						tv_totalAlarmCount.setText(info.getAlarmCount()+"");
						tv_operateAlarmCount.setText(info.getOperateAlarmCount()+"");
						tv_unOperateAlarmCount.setText(info.getUnoperateAlarmCount()+"");
						
						progressDialog.dismiss();
						tagIsTaskCancel = false;
						// Enabling happens only after info is assigned, which is the precondition
						// for the info-reading branches of onClick.
						rl_contractorCompanyName.setEnabled(true);
						rl_projectName.setEnabled(true);
						rl_ownerCompanyName.setEnabled(true);
						bt_blackBoxInfo.setEnabled(true);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// After a cancel, no timeout message is shown, but the dialog is still dismissed
				// and the flag reset, so the next request starts clean.
				if(!tagIsTaskCancel) {
					Utils.httpTimeOut(DeviceDetailActivity.this, strMsg);	//提示Http数据超时
				}
				
				progressDialog.dismiss();
				tagIsTaskCancel  = false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the branches below compare the view by identity
		// against the injected fields.
		super.onClick(v);
		if (v == bt_headLeft) {
			finish();
		} else if (v == bt_headRight) {
			loadDeviceDetail();
		} else if (v == rl_contractorCompanyName) {
			intent = new Intent(this, ContractorCompanyInfoActivity.class);
			Bundle bundle = new Bundle();
			// info is non-null here because this row is enabled only after a successful load.
			bundle.putString("contractorCompanyName", info.getContractorCompanyName());
			bundle.putString("contractorCompanyAddress", info.getContractorCompanyAddress());
			bundle.putString("contractorCompanyTechniqueMan", info.getContractorCompanyTechniqueMan());
			bundle.putString("contractorCompanyWebUrl", info.getContractorCompanyWebUrl());
			bundle.putString("contractorCompanyTechniqueTel", info.getContractorCompanyTechniqueTel());
			bundle.putString("contractorCompanyFax", info.getContractorCompanyFax());
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v == rl_projectName) {
			intent = new Intent(this, ProjectInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("areaAddress", info.getAreaAddress());
			bundle.putString("projectAddress", info.getProjectAddress());
			bundle.putString("projectName", info.getProjectName());
			bundle.putString("contractorCompanyAddress", info.getContractorCompanyAddress());
			bundle.putString("stationName", info.getStationName());
			bundle.putString("contractorCompanyName", info.getContractorCompanyName());
			bundle.putString("supervisionCompanyName", info.getSupervisionCompanyName());
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v == rl_ownerCompanyName) {
			intent = new Intent(this, OwnerCompanyInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ownerCompanyName", info.getOwnerCompanyName());
			bundle.putString("ownerCompanyAddress", info.getOwnerCompanyAddress());
			bundle.putString("owerCompanyTechniqueMan", info.getOwerCompanyTechniqueMan());
			bundle.putString("ownerCompanyWebUrl", info.getOwnerCompanyWebUrl());
			bundle.putString("owerCompanyTechniqueTel", info.getOwerCompanyTechniqueTel());
			bundle.putString("ownerCompanyFax", info.getOwnerCompanyFax());
			intent.putExtras(bundle);
			startActivity(intent);
		}else if (v == rl_total_alarm) {
			// The three alarm rows open the same list screen and differ only in the listType
			// constant, each passing the whole Device along.
			intent = new Intent(this, AlarmListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("device", device);
			bundle.putInt("listType", AlarmListActivity.ALARM_ALL);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v == rl_done_alarm) {
			intent = new Intent(this, AlarmListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("device", device);
			bundle.putInt("listType", AlarmListActivity.ALARM_OPERATED);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v == rl_notdone_alarm) {
			intent = new Intent(this, AlarmListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("device", device);
			bundle.putInt("listType", AlarmListActivity.ALARM_UN_OPERATED);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v == bt_blackBoxInfo) {
			intent = new Intent(this, BlackBoxInfoActivity.class);
			Bundle bundle = new Bundle();
			// Monitor type and device number come from device, while SN, GPRS number, model and
			// install date come from the fetched info.
			bundle.putInt("monitorType", device.getMonitorType());
			bundle.putString("deviceNO", device.getDeviceNO());
			bundle.putString("deviceSN", info.getDeviceSN());
			bundle.putString("gprsTel", info.getGPRSTel());
			bundle.putString("deviceSpecModel", info.getDeviceSpecModel());
			bundle.putString("deviceInstallDate", info.getDeviceInstallDate());
			
			// 0: tower crane, 1: elevator
			if(device.getMonitorType() == 0) {
				bundle.putInt("hasCrane", info.getHasCrane());
				bundle.putInt("hasGyration", info.getHasGyration());
				bundle.putInt("hasHeight", info.getHasHeight());
				bundle.putInt("hasRelay", info.getHasRelay());
				bundle.putInt("hasTrolley", info.getHasTrolley());
				bundle.putInt("hasWindSpeed", info.getHasWindSpeed());
				bundle.putInt("hasOblique", info.getHasOblique());
				bundle.putInt("hasIcCard", info.getHasIcCard());
				bundle.putInt("hasFinger", info.getHasFinger());
				bundle.putInt("hasFace", info.getHasFace());
			} else if(device.getMonitorType() == 1) {
				bundle.putInt("hasLoad", info.getHasLoad());
				bundle.putInt("hasNumber", info.getHasNumber());
				bundle.putInt("hasDriver", info.getHasDriver());
			}
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v == bt_realTimeMonitoring) {
			// A negative IID blocks real-time monitoring with a toast; otherwise the screen is
			// chosen by monitor type, and an unmatched type opens nothing.
			if(device.getIID() < 0) {
				Utils.showToast(this, getString(R.string.device_not_join), Toast.LENGTH_LONG);
			} else {
				if(device.getMonitorType() == 0) {
					intent = new Intent(this, RealTimeTowerCraneActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("deviceSN", device.getDeviceSN());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if(device.getMonitorType() == 1) {
					intent = new Intent(this, RealTimeElevatorActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("deviceSN", device.getDeviceSN());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}


	@Override
	protected void handleTitleBarEvent(int buttonId) {
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The null check covers a cancel arriving before any dialog was stored.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		tagIsTaskCancel = true;
	}


}
