/*
 * Holds the crash record passed to DeviceLogic.getExceptionDataSource: recent operations, device
 * and build versions, network type, screen size, and thread and exception details.
 */
package com.obtarel.models;

import com.obtarel.utils.OperationStack;

/**
 * 闪退信息存储实体类
 */
public class ExceptionInfor {
	/**
	 * The only field with no initializer, so it stays null until assigned.
	 */
	public OperationStack<String> operations;
	public String productModel = "apk";
	/***操作时间*/
	public String time = "";
	public String versionSDK = "";
	public String versionRelease = "";
	public String deviceSoftwareVersion = "";
	/**
	 * A value of -1 means not filled in, for the network type, screen size and thread ID.
	 */
	public int networkType = -1;
	public int screenWidth = -1;
	public int screenHeight = -1;
	public String threadName = "";
	public long threadID = -1;
	public String className = "";
	public String cause = "";
	public String localizedMessage = "";
	public String stackTrace = "";
}
