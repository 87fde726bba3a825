/*
 * Response wrapper for a device detail request: a total, a success flag, a message and the
 * DeviceDetailInfo in obj. It is a plain bean with a getter and setter for each field.
 */
package com.obtarel.models;

/**
 * 接口返回结果：total、success、msg及obj
 */
public class DeviceDetail {
	private int total;
	private boolean success;
	private String msg;
	private DeviceDetailInfo obj;

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public DeviceDetailInfo getObj() {
		return obj;
	}
	public void setObj(DeviceDetailInfo obj) {
		this.obj = obj;
	}
}
