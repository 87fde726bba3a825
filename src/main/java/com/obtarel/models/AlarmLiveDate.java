package com.obtarel.models;

/**
 * 升降机实时数据返回实体类
 */
public class AlarmLiveDate {
	/**报警等级*/
	public int Level;
	/**报警信息*/
	public String AlarmInfo;
}
