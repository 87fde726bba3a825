/*
 * Holds one project row for a list: row number, project ID and name, contractor company and
 * station names, and alarm counts for today, unhandled and total. Each field has a plain getter
 * and setter with no checks.
 */
package com.obtarel.models;

public class Project {
	/**
	 * Like RowNumber in Alarm and Device, this is an int stored as given. The class never assigns
	 * it itself.
	 */
	private int RowNumber;
	/**
	 * The ID is kept as a String, which matches the projectID string that
	 * AlarmLogic.getAlarmListDataSourceByProject takes, so it can be passed straight through.
	 */
	private String ProjectID;
	private String ProjectName;
	private String ContractorCompanyName;
	private String StationName;
	/**
	 * The three counts are separate ints with no consistency kept between them. For example,
	 * nothing stops TodayAlarmCount from exceeding AlarmCount.
	 */
	private int TodayAlarmCount;
	private int UnoperateAlarmCount;
	private int AlarmCount;
	
	public int getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(int rowNumber) {
		RowNumber = rowNumber;
	}
	public String getProjectID() {
		return ProjectID;
	}
	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public String getContractorCompanyName() {
		return ContractorCompanyName;
	}
	public void setContractorCompanyName(String contractorCompanyName) {
		ContractorCompanyName = contractorCompanyName;
	}
	public String getStationName() {
		return StationName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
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
	public int getAlarmCount() {
		return AlarmCount;
	}
	public void setAlarmCount(int alarmCount) {
		AlarmCount = alarmCount;
	}
}
