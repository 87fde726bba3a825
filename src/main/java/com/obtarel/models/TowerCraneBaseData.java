/*
 * Holds a tower crane's base information in public fields: device and filing numbers, coordinates,
 * GPRS number, project, contractor and owner details, feature flags, and L1 and H1.
 */
package com.obtarel.models;

/**
 * 塔吊基本信息数据实体类
 */
public class TowerCraneBaseData {
	public String DeviceNO;
	public String cons_Name;
	public String cons_Address;
	public String cons_LegalPerson;
	public String cons_Count;
	public String cons_LinkMan;
	public String cons_LinkPhone;
	public String cons_Phone;
	/**
	 * Longitude and latitude are strings, so converting them to numbers is up to the caller.
	 */
	public String Longtitude;
	public String Latitude;
	public String FilingNO;
	public String owner_Name;
	public String owner_Address;
	public String owner_LegalPerson;
	public String owner_LinkMan;
	public String owner_LinkPhone;
	public String owner_Phone;
	/**
	 * The Has* flags are strings here, while DeviceDetailInfo holds the same names as ints.
	 */
	public String HasHeight;
	public String HasWindSpeed;
	public String HasCrane;
	public String HasTrolley;
	public String HasGyration;
	public String pro_Name;
	public String pro_Address;
	public String pro_Count;
	public String HasOblique;
	public String HasRelay;
	public String HasIcCard;
	public String pro_LinkMan;
	public String pro_LinkPhone;
	public String pro_ID;
	/**
	 * These floats share their names with AntiCollision's fields, which are commented there as
	 * boom length and trolley reach.
	 */
	public float L1;
	public float H1;
	public String GPRSTel;
}
