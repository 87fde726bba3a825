/*
 * Holds one alarm record: the device number, alarm text, start and end times, handling details,
 * monitor type and online state. Each field has a plain getter and setter with no checks or
 * conversion.
 */
package com.obtarel.models;

public class Alarm {
	private int RowNumber;
	private int ID;
	private String DeviceNO;
	private String Alarm;
	private String StartTime;
	private String EndTime;
	/**
	 * The handling state is a raw int, and this class gives its values no meaning.
	 */
	private int OperateType;
	private String OperatorName;
	private String OperateTime;
	private String OperateResult;
	/**
	 * This is a raw int code. Device's MonitorType comment documents 2 for a tower crane and 3 for
	 * an elevator.
	 */
	private int MonitorType;
	/**
	 * The online state is an int rather than a boolean, the same as IsOnline in Device.
	 */
	private int IsOnline;
	/**
	 * The only field with an explicit default, false. It is lower-case, and its accessors use the
	 * boolean forms isBatch() and setBatch(), not getIsBatch.
	 */
	private boolean isBatch=false;
	
	public int getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(int rowNumber) {
		RowNumber = rowNumber;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getDeviceNO() {
		return DeviceNO;
	}
	public void setDeviceNO(String deviceNO) {
		DeviceNO = deviceNO;
	}
	public String getAlarm() {
		return Alarm;
	}
	public void setAlarm(String alarm) {
		Alarm = alarm;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public int getOperateType() {
		return OperateType;
	}
	public void setOperateType(int operateType) {
		OperateType = operateType;
	}
	public String getOperatorName() {
		return OperatorName;
	}
	public void setOperatorName(String operatorName) {
		OperatorName = operatorName;
	}
	public String getOperateTime() {
		return OperateTime;
	}
	public void setOperateTime(String operateTime) {
		OperateTime = operateTime;
	}
	public String getOperateResult() {
		return OperateResult;
	}
	public void setOperateResult(String operateResult) {
		OperateResult = operateResult;
	}
	public int getMonitorType() {
		return MonitorType;
	}
	public void setMonitorType(int monitorType) {
		MonitorType = monitorType;
	}
	public int getIsOnline() {
		return IsOnline;
	}
	public void setIsOnline(int isOnline) {
		IsOnline = isOnline;
	}
	public boolean isBatch() {
		return isBatch;
	}
	public void setBatch(boolean isBatch) {
		this.isBatch = isBatch;
	}
	
}
