/*
 * Paging state for an alarm list: total is the server count, and rows starts empty, has no setter
 * and grows in place as pages are appended.
 */
package com.obtarel.models;

import java.util.ArrayList;

/**
 * 报警列表：total为服务器端的总条数，rows为已加载的报警
 */
public class AlarmList {
	private int total;
	private ArrayList<Alarm> rows = new ArrayList<Alarm>();

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ArrayList<Alarm> getRows() {
		return rows;
	}
}
