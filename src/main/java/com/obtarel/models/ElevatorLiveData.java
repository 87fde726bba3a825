/*
 * Holds one elevator's live reading: serial number, device time, load, online and running state,
 * driver field, people count and alarms.
 */
package com.obtarel.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 升降机获取实时数据实体
 */
public class ElevatorLiveData {
	/**
	 * 设备编号
	 */
	public String deviceSN;
	/**
	 * 设备时间
	 */
	public String deviceTime;
	/**
	 * 载重
	 */
	public float loadValue;
	/**
	 * 在线状态
	 */
	public int isOnline;
	/**
	 * 司机是否检测到1为检测到/0为未检测到
	 */
	public String driverName;
	/**
	 * 运行状态
	 */
	public int runningState;
	/**
	 * Starts as an empty list, so iteration works before any alarm is added.
	 */
	public List<AlarmLiveDate> Alarm  = new ArrayList<AlarmLiveDate>();
	/**
	 * 人数
	 */
	public int numberOfPeople;
}
