/*
 * Holds the signed-in account that AccountUtils writes to the default SharedPreferences and reads
 * back, one preference key per field. It is a plain bean with a getter and setter for each field.
 */
package com.obtarel.models;

/**
 * @类 描 述：登录成功后保存在本地的账号信息
 * proID/proName 随账号类型不同分别取监督站、施工单位、工程或产权单位的ID和名称。
 */
public class Account {
	private String UserName;
	/** 密码的MD5值 */
	private String PassWord;
	/**
	 * Stored as an int under "userType"; the presence of that key is what AccountUtils uses to
	 * decide whether any account was saved.
	 */
	private int UserType;
	private String TrueName;
	private String RoleID;
	// 监理单位
	private String SupervisionOrg;
	private String ProID;
	private String ProName;

	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getPassWord() {
		return PassWord;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getRoleID() {
		return RoleID;
	}
	public void setRoleID(String roleID) {
		RoleID = roleID;
	}
	public String getSupervisionOrg() {
		return SupervisionOrg;
	}
	public void setSupervisionOrg(String supervisionOrg) {
		SupervisionOrg = supervisionOrg;
	}
	public String getProID() {
		return ProID;
	}
	public void setProID(String proID) {
		ProID = proID;
	}
	public String getProName() {
		return ProName;
	}
	public void setProName(String proName) {
		ProName = proName;
	}
}
