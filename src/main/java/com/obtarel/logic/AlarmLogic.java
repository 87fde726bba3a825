/*
 * Fetches alarm list data sources through NetCenter, using the context given at construction. Each
 * call asks NetCenter.getNetInstance for an instance with that context and returns the result
 * unchanged.
 */
package com.obtarel.logic;

import android.content.Context;

import com.obtarel.datasource.AlarmListDataSource;
import com.obtarel.net.NetCenter;

public class AlarmLogic {

	public Context context;

	public AlarmLogic(Context context) {
		this.context = context;
	}

	/**
	 * This is the project-scoped query. The times, project ID and page are all strings and are
	 * forwarded exactly as the caller formatted them.
	 */
	public AlarmListDataSource getAlarmListDataSourceByProject(String beginTime,
			String endTime, String projectID, String page) {
		AlarmListDataSource alarmListDataSource = NetCenter
				.getNetInstance(context).getAlarmListDataSourceByProject(
						beginTime, endTime, projectID, page);
		return alarmListDataSource;
	}

	public AlarmListDataSource getAlarmListDataSourceByDevice(
			String monitorType, String deviceSN, String page,
			String operateType, String beginTime, String endTime) {
		AlarmListDataSource alarmListDataSource = NetCenter
				.getNetInstance(context).getAlarmListDataSourceByDevice(
						monitorType, deviceSN, page, operateType,
						beginTime, endTime);
		return alarmListDataSource;
	}
}
