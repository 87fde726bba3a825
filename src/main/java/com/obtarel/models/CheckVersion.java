/*
 * Result of the version check request, with a success flag and the newest version's details in
 * obj.
 */
package com.obtarel.models;

/**
 * 检测新版本接口的返回结果
 */
public class CheckVersion {
	private boolean success;
	private CheckVersionInfo obj;

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public CheckVersionInfo getObj() {
		return obj;
	}
	public void setObj(CheckVersionInfo obj) {
		this.obj = obj;
	}
}
