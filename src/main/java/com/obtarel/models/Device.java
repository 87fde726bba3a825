/*
 * Holds one monitored device for a list: serial and display numbers, filing number, online state,
 * project name and alarm counts. Implementing Serializable lets instances go through Java
 * serialization. No serialVersionUID is declared, so the runtime computes one from the class
 * shape, and adding or removing fields changes it.
 */
package com.obtarel.models;

import java.io.Serializable;

public class Device implements Serializable {
	private int RowNumber;
	private String DeviceSN;
	private String DeviceNO;
	private String FilingNO;
	/**
	 * The online state is an int flag, not a boolean, and this class gives its values no meaning.
	 */
	private int IsOnline;
	private String ProjectName;
	/**
	 * Today's count and the unhandled count are independent ints. Setting one never adjusts the
	 * other.
	 */
	private int TodayAlarmCount;
	private int UnoperateAlarmCount;
	private int IID;
	/**如果是塔吊，给的是2,如果是升降机给的是3*/
	private int MonitorType;
	
	public int getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(int rowNumber) {
		RowNumber = rowNumber;
	}
	public int getMonitorType() {
		return MonitorType;
	}
	public void setMonitorType(int monitorType) {
		MonitorType = monitorType;
	}
	public String getDeviceSN() {
		return DeviceSN;
	}
	public void setDeviceSN(String deviceSN) {
		DeviceSN = deviceSN;
	}
	public String getDeviceNO() {
		return DeviceNO;
	}
	public void setDeviceNO(String deviceNO) {
		DeviceNO = deviceNO;
	}
	public String getFilingNO() {
		return FilingNO;
	}
	public void setFilingNO(String filingNO) {
		FilingNO = filingNO;
	}
	public int getIsOnline() {
		return IsOnline;
	}
	public void setIsOnline(int isOnline) {
		IsOnline = isOnline;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public int getTodayAlarmCount() {
		return TodayAlarmCount;
	}
	public void setTodayAlarmCount(int todayAlarmCount) {
		TodayAlarmCount = todayAlarmCount;
	}
	public int getUnoperateAlarmCount() {
		return UnoperateAlarmCount;
	}
	public void setUnoperateAlarmCount(int unoperateAlarmCount) {
		UnoperateAlarmCount = unoperateAlarmCount;
	}
	public int getIID() {
		return IID;
	}
	public void setIID(int iID) {
		IID = iID;
	}
	
}
