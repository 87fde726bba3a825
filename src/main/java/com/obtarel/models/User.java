/*
 * Stores the signed-in user's profile: display name, role, station, project, contractor and
 * property company IDs with their names, supervision unit, and a numeric user type. Each getter
 * and setter stores or returns the value unchanged with no validation, so null or empty strings
 * pass through as given.
 */
package com.obtarel.models;

public class User {
	/**
	 * Fields keep capitalised names while the setters take lower-case parameters, so assignments
	 * such as TrueName = trueName need no this prefix.
	 */
	private String TrueName;
	private String ContractorCompanyID;
	private String ContractorCompanyName;
	private String RoleID;
	private String StationID;
	private String StationName;
	// 监理单位
	private String SupervisionOrg;
	private String PropertyCompanyID;
	private String PropertyCompanyName;
	private String ProjectID;
	private String ProjectName;

	/**
	 * UserType is declared further down; Java lets a method use a field declared after it, and an
	 * unset value reads as 0.
	 */
	public int getUserType() {
		return UserType;
	}

	public String getPropertyCompanyID() {
		return PropertyCompanyID;
	}

	public void setPropertyCompanyID(String propertyCompanyID) {
		PropertyCompanyID = propertyCompanyID;
	}

	public String getPropertyCompanyName() {
		return PropertyCompanyName;
	}

	public void setPropertyCompanyName(String propertyCompanyName) {
		PropertyCompanyName = propertyCompanyName;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	/**
	 * A primitive int, so unlike the String fields it can never be null and holds 0 until
	 * setUserType is called.
	 */
	private int UserType;

	public String getRoleID() {
		return RoleID;
	}

	public void setRoleID(String roleID) {
		RoleID = roleID;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getContractorCompanyID() {
		return ContractorCompanyID;
	}

	public void setContractorCompanyID(String contractorCompanyID) {
		ContractorCompanyID = contractorCompanyID;
	}

	public String getContractorCompanyName() {
		return ContractorCompanyName;
	}

	public void setContractorCompanyName(String contractorCompanyName) {
		ContractorCompanyName = contractorCompanyName;
	}

	public String getStationID() {
		return StationID;
	}

	public void setStationID(String stationID) {
		StationID = stationID;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getSupervisionOrg() {
		return SupervisionOrg;
	}

	public void setSupervisionOrg(String supervisionOrg) {
		SupervisionOrg = supervisionOrg;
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

}
