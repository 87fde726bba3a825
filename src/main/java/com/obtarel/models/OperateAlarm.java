/*
 * Response of the alarm handling request: a total, a success flag and a message, each with a
 * getter and setter.
 */
package com.obtarel.models;

/**
 * 处理报警接口的返回结果
 */
public class OperateAlarm {
	private int total;
	private boolean success;
	private String msg;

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
}
