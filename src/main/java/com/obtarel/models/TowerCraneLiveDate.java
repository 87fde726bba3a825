/*
 * Holds one live reading of a tower crane, matching one element of the rows array in the sample
 * response: device time, online flag, angle, load and wind values, tilt state, and lists of alarms
 * and anti-collision comparisons.
 */
package com.obtarel.models;

import java.util.ArrayList;
import java.util.List;

public class TowerCraneLiveDate {
	/**
	 * DeviceTime : 2014-09-26 11:52:36
	 * IsOnline : 0
	 * Angle : 0
	 * Alarm : [{"AlarmDesc":"高度2.8 ,18.68 ,12.07 米意外碰撞,碰撞位置【左】,危险级别【危】","AlarmType":214}]
	 * AntiCollision : [{"CompareCraneSN":"PM-TW565PM00000","CompareLeft":18.68,"CompareRight":12.07}]
	 * Height : 0
	 * Radius : 3.1
	 * Load : 0
	 * Percent : 0
	 * Fall : 4
	 * WindSpeed : 172
	 * ObliqueState : 1.0
	 * ObliqueAngle : 16.8
	 * ObliqueDirection : 前
	 * SafeLoad : 40.0
	 */

	public String DeviceTime;
	public int IsOnline;
	public String Angle;
	public List<AlarmLiveDate> Alarm ;
	public List<AntiCollision> AntiCollision;

	/**
	 * Height, Radius, Fall and ObliqueState are numeric, while Angle, Load, Percent, WindSpeed,
	 * ObliqueAngle and SafeLoad are kept as text, so callers must parse those before doing
	 * arithmetic.
	 */
	public float Height;
	public float Radius;
	public String Load;
	public String Percent;
	public float Fall;
	public String WindSpeed;
	public float ObliqueState;
	public String ObliqueAngle;
	public String ObliqueDirection;
	public String SafeLoad;

	/**
	 * Both lists start empty, so a reading with no alarms or anti-collision entries still yields
	 * lists that can be iterated.
	 */
	public TowerCraneLiveDate() {
		Alarm = new ArrayList<AlarmLiveDate>();
		AntiCollision = new ArrayList<AntiCollision>();
	}
}
