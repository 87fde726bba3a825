/*
 * Builds request URLs for the alarm lists, real-time tower crane and elevator data, crash upload
 * and version check by appending query parameters to a fixed base. getInstance keeps one instance
 * for the process, created with the first Context it is given. Values are appended exactly as
 * given, with no URL encoding. userNameAndPasswordAndRoleID is a static string filled elsewhere,
 * and none of these methods appends it.
 */
package com.obtarel.utils;

import android.content.Context;

/**
 * @类 名 称：APIUtils.java
 * @包 名 称：com.obtarel.utils
 * @类 描 述：Controller/NetCenter 使用的接口Url拼装类（凭据由 NetCenter 在末尾追加）
 */
public class APIUtils {
	private static final String BASE_API = "http://www.service.example:9992/App_ClientAPI/";
	private static APIUtils apiUtils = null;

	//"&UserName=..&PassWord=..&RoleID=.."，由 HomeActivity 设置
	public static String userNameAndPasswordAndRoleID = "";

	private Context c = null;

	private APIUtils(Context c) {
		this.c = c;
	}

	public static APIUtils getInstance(Context c) {
		if (apiUtils == null) {
			apiUtils = new APIUtils(c);
		}
		return apiUtils;
	}

	/** 检测新版本接口 */
	public String getCheckVersion(String versionCode, String type, int appID) {
		// The version check uses its own host instead of BASE_API.
		StringBuffer api = new StringBuffer("http://phone.service.example/App_ClientAPI/");
		api.append("NewVersionAPK.ashx?PostType=GetNewVersion")
		.append("&versionCode=").append(versionCode)
		.append("&GroupName=").append(type)
		.append("&AppID=").append(appID);
		return api.toString();
	}

	/** 按项目获取报警列表 */
	public String getAlarmListAPIByProject(String beginTime, String endTime, String projectID, String page) {
		StringBuffer api = new StringBuffer(BASE_API);
		api.append("Alarm.ashx?PostType=GetAlarmListByProject")
		.append("&ProjectID=").append(projectID)
		.append("&page=").append(page);
		// A null time leaves the parameter out; an empty string would still add it with no value.
		if (beginTime != null) {
			api.append("&BeginTime=").append(beginTime);
		}
		if (endTime != null) {
			api.append("&EndTime=").append(endTime);
		}
		return api.toString();
	}

	/**
	 * 按设备获取报警列表
	 * @param operateType 0表示所有，1表示未处理，2表示已处理（接口的OperateType：0未处理，1已处理，不传为所有）
	 */
	public String getAlarmListAPIByDevice(String type, String sn, String page, String operateType, String beginTime, String endTime) {
		StringBuffer api = new StringBuffer(BASE_API);
		api.append("Alarm.ashx?PostType=GetAlarmDetailList")
		.append("&MonitorType=").append(type)
		.append("&DeviceSN=").append(sn)
		.append("&page=").append(page);
		// Writing the constant first means equals works on a null operateType, which falls through
		// to sending no OperateType, the all-alarms case.
		if ("1".equals(operateType)) {
			api.append("&OperateType=0");
		} else if ("2".equals(operateType)) {
			api.append("&OperateType=1");
		}
		if (beginTime != null) {
			api.append("&BeginTime=").append(beginTime);
		}
		if (endTime != null) {
			api.append("&EndTime=").append(endTime);
		}
		return api.toString();
	}

	/** 塔吊基本数据 */
	public String getTowerClaneBaseDataAPI(String deviceSN) {
		// The four real-time methods differ only in PostType, and the serial number is appended
		// unencoded.
		return BASE_API + "RealTime.ashx?PostType=GetTowerCraneBaseData&DeviceSN=" + deviceSN;
	}

	/** 塔吊实时数据 */
	public String getTowerClaneLiveDataAPI(String deviceSN) {
		return BASE_API + "RealTime.ashx?PostType=GetTowerCraneLiveData&DeviceSN=" + deviceSN;
	}

	/** 升降机基本数据 */
	public String getElevatorBaseDataAPI(String deviceSN) {
		return BASE_API + "RealTime.ashx?PostType=GetElevatorBaseData&DeviceSN=" + deviceSN;
	}

	/** 升降机实时数据 */
	public String getElevatorLiveDataAPI(String deviceSN) {
		return BASE_API + "RealTime.ashx?PostType=GetElevatorLiveData&DeviceSN=" + deviceSN;
	}

	/** 闪退信息上传（POST表单，PostType=SaveException 在表单中） */
	public String getSendExceptionInforAPI() {
		return BASE_API + "Exception.ashx";
	}
}
