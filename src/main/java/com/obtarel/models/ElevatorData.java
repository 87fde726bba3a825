/*
 * Wraps an elevator response: a success flag that stays false until set, a total, a message, and
 * separate lists of live and base rows.
 */
package com.obtarel.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 升降机设备基本信息
 */
public class ElevatorData {
	public boolean success = false;
	public int total;
	public String msg;
	public List<ElevatorLiveData> liveRows = new ArrayList<ElevatorLiveData>();// 实时表状态表
	public List<ElevatorBaseData> baseRows = new ArrayList<ElevatorBaseData>();// 设备基本信息表
}
