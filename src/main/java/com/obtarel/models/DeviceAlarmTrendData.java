/*
 * Weekly alarm trend for the home screen: alarmTimes holds the count for each entry in dates,
 * position by position. dates can be set but not read back.
 */
package com.obtarel.models;

import java.util.List;

/**
 * 首页一周报警趋势：dates为日期，alarmTimes为对应日期的报警次数
 */
public class DeviceAlarmTrendData {
	private List<String> dates;
	private List<Integer> alarmTimes;

	public void setDates(List<String> dates) {
		this.dates = dates;
	}
	public List<Integer> getAlarmTimes() {
		return alarmTimes;
	}
	public void setAlarmTimes(List<Integer> alarmTimes) {
		this.alarmTimes = alarmTimes;
	}
}
