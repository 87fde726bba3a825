/*
 * Holds an elevator's base information in public fields: device and filing numbers, rated load and
 * passenger count, feature flags as strings, and project, contractor and owner details.
 */
package com.obtarel.models;

/**
 * 升降机基本信息数据实体类
 */
public class ElevatorBaseData {
	public String deviceNO;
	public String cons_Name;
	public String cons_Address;
	public String cons_LegalPerson;
	public String filingNO;
	/**
	 * ratedLoad and ratedNumber start at -1 rather than 0, so a value that was never assigned can
	 * be told apart from a real zero.
	 */
	public float ratedLoad = -1;
	public int ratedNumber = -1;
	public String hasNumber;
	public String hasLoad;
	public String pro_LinkMan;
	public String pro_LinkPhone;
	public String cons_LinkMan;
	public String cons_LinkPhone;
	public String pro_Count;
	public String pro_Name;
	public String pro_Address;
	public String cons_Count;
	public String cons_Phone;
	public String owner_Name;
	public String owner_LegalPerson;
	public String owner_LinkMan;
	public String owner_LinkPhone;
	public String owner_Phone;
	public String owner_Address;
	public String hasDriver;//不包括,司机
	
}
