/*
 * Builds the server API request URLs as query strings. The login and version-check URLs carry
 * their own parameters. Every other builder appends a cached suffix with the stored user name,
 * password and role ID, which getBaseAPI builds on first use. Each URL is logged with its password
 * masked before being returned. The class is a lazily created singleton, and it also offers static
 * helpers that save and load the host in default shared preferences.
 */
package com.obtarel.singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obtarel.AlarmListActivity;
import com.obtarel.DeviceListActivity;
import com.obtarel.models.Account;
import com.obtarel.models.Host;
import com.obtarel.utils.AccountUtils;

import java.net.URLEncoder;

/**
 * @类 名 称：APICenter.java
 * @包 名 称：com.obtarel.singleton
 * @类 描 述：所有接口Url设置类
 */
public class APICenter {
	private final String tag = "APICenter";
	private static APICenter apiCenter = null;
	//account用来缓存当前登录的用户信息
	private Account account = null;
	//baseAPI：除了登陆/新版本接口以外，所有的接口都需要统一带上用户名和密码
	private StringBuffer baseAPI = null;
	
	private Context c = null;
	
	private APICenter(Context c) {
		this.c = c;
	}
	
	/**
	 * @方法 名 称：getInstance
	 * @返 回 值：APICenter
	 * @功 能 描述：查看是否有API，没有就新建
	 */
	public static APICenter getInstance(Context c) {
		// The first caller's Context is kept for the life of the instance; Context arguments
		// passed later are ignored.
		if (apiCenter == null) {
			apiCenter = new APICenter(c);
		}
		return apiCenter;
	}
	
	/**
	 * Clears only account. baseAPI is left as is, but the next getBaseAPI call rebuilds it because
	 * that call keys on account being null.
	 */
	public void clearnAccount() {
		this.account = null;
	}
	
	//拼装所有接口统一带上的用户名、密码和角色参数
	private String getBaseAPI () {
		// The suffix is built once per cached account, so a password changed in storage is not
		// seen until clearnAccount. Example: user "a b", password "p&q" and role 3 give
		// "&UserName=a+b&PassWord=p%26q&RoleID=3".
		if (account == null) {
			account = AccountUtils.getAccountFromSP(this.c);
			
			String userName = URLEncoder.encode(account.getUserName());
			String password = URLEncoder.encode(account.getPassWord());
			baseAPI = new StringBuffer();
			baseAPI.append("&UserName=").append(userName).append("&PassWord=").append(password).append("&RoleID=").append(account.getRoleID());
		}
		return baseAPI.toString();
	}
	
	//打印日志前隐藏接口中的密码
	private static String hidePassWord(String url) {
		// Replaces everything from PassWord= up to the next & with ***, so
		// "&PassWord=p%26q&RoleID=3" logs as "&PassWord=***&RoleID=3". Passwords are URL-encoded,
		// so an & inside one never cuts the mask short.
		return url.replaceAll("(PassWord=)[^&]*", "$1***");
	}
	
	/**
	 * @方法 名 称：getCheckVersion
	 * @返 回 值：String
	 * @功 能 描述：检测新版本接口拼装
	 */
	public String getCheckVersion(int versionCode, String type, int appID) {
		StringBuffer api = new StringBuffer("http://phone.service.example/App_ClientAPI/");
		api.append("NewVersionAPK.ashx?PostType=GetNewVersion")
		.append("&versionCode=").append(versionCode)
		.append("&GroupName=").append(type)
		.append("&AppID=").append(appID);
		
		// No credentials go into this URL, so it is logged unmasked.
		Log.i(tag, "检测更新----------->" + api.toString());
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getLoginAPI
	 * @返 回 值：String
	 * @功 能 描述：登录接口拼装
	 */
	public String getLoginAPI(String userName, String passWord) {
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		// Takes the credentials as arguments and does not read or change the cached account or
		// baseAPI.
		api.append("Login.ashx?PostType=GetLoginValidation")
		.append("&UserName=").append(URLEncoder.encode(userName))
		.append("&PassWord=").append(URLEncoder.encode(passWord));
		
		Log.i(tag, "打印登录接口----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getDeviceDetailInfoAPI
	 * @返 回 值：String
	 * @功 能 描述：设备详情信息接口
	 */
	public String getDeviceDetailInfoAPI(int monitorType, String deviceSN) {
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		// MonitorType and DeviceSN are appended as given, without URL encoding. In this class only
		// search text and credentials are encoded.
		api.append("Device.ashx?PostType=GetDeviceDetailInfo")
		.append("&MonitorType=").append(monitorType)
		.append("&DeviceSN=").append(deviceSN)
		.append(getBaseAPI());

		Log.i(tag, "打印设备详情接口----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getMonitoringDeviceAPI
	 * @返 回 值：String
	 * @功 能 描述：首页塔吊与升降机设备接口(已注册登记设备，在线设备，今日报警设备)
	 */
	public String getMonitoringDeviceAPI() {
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		api.append("Home.ashx?PostType=GetDeviceCount")
		.append(getBaseAPI());
		
		Log.i(tag, "打印首页塔吊与升降机设备API(已注册登记设备，在线设备，今日报警设备)接口----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getDeviceAlarmTrendAPI
	 * @返 回 值：String
	 * @功 能 描述：首页报表一周报警趋势
	 */
	public String getDeviceAlarmTrendAPI(String beginTime, String endTime) {
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		api.append("Home.ashx?PostType=GetDeviceAlarmGroupByDay")
		.append("&BeginTime=").append(beginTime)
		.append("&EndTime=").append(endTime)
		.append(getBaseAPI());
		
		Log.i(tag, "打印获取首页报表一周报警趋势接口----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getProjectListAPI
	 * @返 回 值：String
	 * @功 能 描述：获取工程列表接口
	 */
	public String getProjectListAPI(boolean isAlarmCount, int page, String searchContent) {
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		api.append("Device.ashx?PostType=GetProjectList")
		.append("&IsCountAlarm=").append(isAlarmCount)
		.append("&page=").append(page)
		.append(getBaseAPI());
	
		// A null searchContent leaves out the Key parameter; any other value is URL-encoded and
		// appended after the credentials.
		if (searchContent != null) {
			api.append("&Key=").append(URLEncoder.encode(searchContent));
		}
		
		Log.i(tag, "打印工程列表接口----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getDeviceListHomeAPI
	 * @返 回 值：String
	 * @功 能 描述：首页三种情况设备列表（总登记，在线，今日报警）
	 */
	public String getDeviceListHomeAPI(int page, int type, int monitorType, String searchContent) {
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		api.append("Home.ashx?");
		// type selects the PostType. A value matching none of the three constants appends no
		// PostType, and the query then starts with &MonitorType.
		if (type == DeviceListActivity.TYPE_HOME_REGIST) {
			api.append("PostType=GetRegisterList");
		} else if (type == DeviceListActivity.TYPE_HOME_ONLINE) {
			api.append("PostType=GetOnlineDevice");
		} else if (type == DeviceListActivity.TYPE_HOME_TODAY_ALARM) {
			api.append("PostType=GetTodayAlarmList");
		}
	
		api.append("&MonitorType=").append(monitorType)
		.append("&page=").append(page)
		.append(getBaseAPI());
		
		if (searchContent != null) {
			api.append("&SearchValue=").append(URLEncoder.encode(searchContent));
		}
		
		Log.i(tag, "首页三种情况设备列表（总登记，在线，今日报警）----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getDeviceListAPI
	 * @返 回 值：String
	 * @功 能 描述：获取某个工程下的设备列表
	 */
	public String getDeviceListAPI(String projectID, int page) {
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		api.append("Device.ashx?PostType=GetDeviceList")
		.append("&ProjectID=").append(projectID)
		.append("&page=").append(page)
		.append(getBaseAPI());
		
		Log.i(tag, "获取某个工程下的设备列表----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getDeviceListBySearchAPI
	 * @返 回 值：String
	 * @功 能 描述：搜索设备列表
	 */
	public String getDeviceListBySearchAPI(int page, String searchContent) {
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		// There is no null check here, so searchContent must be non-null before it is encoded.
		api.append("Device.ashx?PostType=GetDeviceListBySearch")
		.append("&SearchValue=").append(URLEncoder.encode(searchContent))
		.append("&page=").append(page)
		.append(getBaseAPI());
		
		Log.i(tag, "搜索设备列表----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getOperateAlarmAPI
	 * @返 回 值：String
	 * @功 能 描述：处理报警信息
	 */
	public String getOperateAlarmAPI(int monitorType, String ID, String operateResult, String deviceSN) {
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		api.append("Alarm.ashx?PostType=OperateAlarm")
		.append("&MonitorType=").append(monitorType)
		.append("&ID=").append(ID)
		.append("&OperateResult=").append(operateResult)
		.append("&DeviceSN=").append(deviceSN)
		.append(getBaseAPI());
		
		
		Log.i(tag, "处理报警信息----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
	 * @方法 名 称：getAlarmListAPIByDevice
	 * @返 回 值：String
	 * @功 能 描述：获取指定设备的报警列表
	 */
	public String getAlarmListAPIByDevice(int monitorType, String deviceSN, int page, int listType, String beginTime, String endTime){
		StringBuffer api = new StringBuffer("http://www.service.example:9992/App_ClientAPI/");
		api.append("Alarm.ashx?PostType=GetAlarmDetailList")
		.append("&MonitorType=").append(monitorType)
		.append("&DeviceSN=").append(deviceSN)
		.append("&page=").append(page)
		.append(getBaseAPI());
		
		// Begin and end times are each optional and are sent unencoded when present.
		if (beginTime != null) {
			api.append("&BeginTime=").append(beginTime);
		}
		
		if (endTime != null) {
			api.append("&EndTime=").append(endTime);
		}
		
		// The push list asks for the same records as ALARM_UN_OPERATED (OperateType=0), and
		// ALARM_OPERATED asks for 1. ALARM_ALL, or any other listType, sends no OperateType.
		if (AlarmListActivity.ALARM_UN_OPERATED == listType || AlarmListActivity.ALARM_FROM_PUSH == listType) {
			api.append("&OperateType=").append("0");
		} else if (AlarmListActivity.ALARM_OPERATED == listType) {
			api.append("&OperateType=").append("1");
		} else if (AlarmListActivity.ALARM_ALL == listType) {
			// 取所有记录时不传OperateType
		}
		
		Log.i(tag, "报警列表API----------->" + hidePassWord(api.toString()));
		return api.toString();
	}
	
	/**
     * 保存主机信息
     * @param context
     * @param host
     */
	public static void saveHostInSP(Context context, Host host){
		// commit writes synchronously, and its boolean result is not checked.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("hostURL", host.getHostURL());
		editor.putString("hostName", host.getHostName());
		editor.commit();
	}
	
	/**
	 * 获取主机信息
	 * @param context
	 * @return
	 */
	public static Host getHostFromSP(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Host host = new Host();
		// Missing keys come back as empty strings, so the returned Host is never null, even when
		// nothing was saved.
		String hostURL = sp.getString("hostURL", "");
		String hostName = sp.getString("hostName", "");
		host.setHostURL(hostURL);
		host.setHostName(hostName);
		return host;
	}
}
