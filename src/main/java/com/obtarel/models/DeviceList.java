/*
 * Paging state for a device list: total is the server count, and rows starts empty and is extended
 * in place.
 */
package com.obtarel.models;

import java.util.ArrayList;

/**
 * 设备列表：total为服务器端的总条数，rows为已加载的设备
 */
public class DeviceList {
	private int total;
	private ArrayList<Device> rows = new ArrayList<Device>();

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ArrayList<Device> getRows() {
		return rows;
	}
}
