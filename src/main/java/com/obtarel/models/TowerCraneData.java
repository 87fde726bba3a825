/*
 * Holds a parsed tower-crane response: live rows, base rows, a success flag, a message and a total
 * count, with both lists starting empty.
 */
package com.obtarel.models;

import java.util.ArrayList;
import java.util.List;

/****
 * 塔吊数据解析 Bean 对象
 *
 */


public class TowerCraneData {

	public List<TowerCraneLiveDate> liveRows;

	public List<TowerCraneBaseData> baseRows;

	public boolean success;

	public String msg;

	public int total;

	public TowerCraneData() {
		liveRows = new ArrayList<TowerCraneLiveDate>();
		baseRows = new ArrayList<TowerCraneBaseData>();
	}

}
