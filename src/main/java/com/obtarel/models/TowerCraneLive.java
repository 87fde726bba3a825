/*
 * Holds one live-data response for tower cranes, shaped like the sample payload below: a list of
 * TowerCraneLiveDate rows plus the success flag, message and total count.
 */
package com.obtarel.models;

import java.util.ArrayList;
import java.util.List;

/*******
 * 塔吊实时数据
 * 
 *
 */
public class TowerCraneLive {

	/**
	 * rows : [{"DeviceTime":"2014-09-26 11:52:36","IsOnline":0,"Angle":"0","Alarm":[{"AlarmDesc":"高度2.8 ,18.68 ,12.07 米意外碰撞,碰撞位置【左】,危险级别【危】","AlarmType":214}],"AntiCollision":[{"CompareCraneSN":"PM-TW565PM00000","CompareLeft":18.68,"CompareRight":12.07}],"Height":"0","Radius":"3.1","Load":"0","Percent":"0","Fall":"4","WindSpeed":"172","ObliqueState":1,"ObliqueAngle":"16.8","ObliqueDirection":"前","SafeLoad":"40.0"}]
	 * success : true
	 * msg : 读取成功
	 * total : 1
	 */

	public List<TowerCraneLiveDate> rows ;

	public boolean success;
	public String msg;
	public int total;

	/**
	 * Because the list starts empty, callers can iterate rows without a null check before any rows
	 * are added.
	 */
	public TowerCraneLive() {
		rows =  new ArrayList<TowerCraneLiveDate>();
	}
}
