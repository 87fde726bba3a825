/*
 * Wraps a response holding only live elevator rows. The rows field starts as an empty list rather
 * than null.
 */
package com.obtarel.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 升降机返回数据实体
 */
public class ElevatorLive {
	public boolean success=false;
	public int total;
	public String msg;
	public List<ElevatorLiveData> rows  = new ArrayList<ElevatorLiveData>();
}
