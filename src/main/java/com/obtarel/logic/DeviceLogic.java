/*
 * Gives access to per-device data through NetCenter. It returns tower crane and elevator base and
 * live data sources keyed by device serial number, plus a data source that takes a crash record.
 * Every method looks up NetCenter with the stored context at call time and returns whatever comes
 * back. Nothing is cached, validated or caught, so null results and failures are whatever
 * NetCenter produces.
 */
package com.obtarel.logic;

import android.content.Context;

import com.obtarel.datasource.ElevatorBaseDataSource;
import com.obtarel.datasource.ElevatorLiveDataSource;
import com.obtarel.datasource.ExceptionDataSouce;
import com.obtarel.datasource.TowerCraneBaseDataSource;
import com.obtarel.datasource.TowerCraneLiveDataSource;
import com.obtarel.models.ExceptionInfor;
import com.obtarel.net.NetCenter;

public class DeviceLogic {

	/**
	 * This field is public and mutable. Replacing it changes the context used by the next call,
	 * because each method reads it afresh.
	 */
	public Context context;

	public DeviceLogic(Context context) {
		this.context = context;
	}

	/**
	 * 获得塔吊基本信息数据源对象 Description:
	 * 
	 * @param deviceSN
	 * @return
	 */
	public TowerCraneBaseDataSource getTowerCraneBaseDataSource(String deviceSN) {
		TowerCraneBaseDataSource towerCraneBaseDataSource = NetCenter
				.getNetInstance(context).getTowerCraneBaseDataSource(deviceSN);
		return towerCraneBaseDataSource;
	}

	/**
	 * 获得实时塔吊实时信息数据源对象 Description:
	 * 
	 * @param deviceSN
	 * @return
	 */
	public TowerCraneLiveDataSource getTowerCraneLiveDataSource(String deviceSN) {
		TowerCraneLiveDataSource towerCraneLiveDataSource = NetCenter
				.getNetInstance(context).getTowerCraneLiveDataSource(deviceSN);
		return towerCraneLiveDataSource;
	}
	
	/**
	 * 获得升降机基本信息数据源 Description:
	 * 
	 * @param deviceSN
	 * @return
	 */
	public ElevatorBaseDataSource getElevatorBaseDataSource(String deviceSN) {
		ElevatorBaseDataSource elevatorBaseDataSource = NetCenter
				.getNetInstance(context).getElevatorBaseDataSource(deviceSN);
		return elevatorBaseDataSource;
	}
	
	/**
	 * 获得升降机实时信息数据源  Description:
	 * 
	 * @param deviceSN
	 * @return
	 */
	public ElevatorLiveDataSource getElevatorLiveDataSource(String deviceSN) {
		ElevatorLiveDataSource elevatorLiveDataSource = NetCenter
				.getNetInstance(context).getElevatorLiveDataSource(deviceSN);
		return elevatorLiveDataSource;
	}
	/**
	 * 获得闪退数据源对象
	 * @return 
	 */
	public ExceptionDataSouce getExceptionDataSource(ExceptionInfor exceptionInfor) {
	     // Unlike the other methods it takes a filled-in ExceptionInfor instead of a serial
	     // number, and forwards it as is.
	     return  NetCenter.getNetInstance(context)
				.getExceptionDataSource(exceptionInfor);
	}
}
