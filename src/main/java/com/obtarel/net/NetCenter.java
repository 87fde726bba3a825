/*
 * Builds API URLs through APIUtils, fetches them with NetUtil, and turns each response string into
 * a data-source object that parses itself through fromJson. Callers reach it through
 * getNetInstance, which keeps one shared instance holding the Context given on first creation.
 * Most GET methods follow the same sequence: build the base URL, append the shared credential
 * suffix, log only the base URL, request, then parse. Exception reports go the other way, posted
 * as a form map. Each method returns only after NetUtil returns, handing back a freshly built data
 * source.
 */
package com.obtarel.net;

import android.content.Context;
import android.util.Log;

import com.obtarel.datasource.AlarmListDataSource;
import com.obtarel.datasource.ElevatorBaseDataSource;
import com.obtarel.datasource.ElevatorLiveDataSource;
import com.obtarel.datasource.ExceptionDataSouce;
import com.obtarel.datasource.TowerCraneBaseDataSource;
import com.obtarel.datasource.TowerCraneLiveDataSource;
import com.obtarel.datasource.VersionDataSource;
import com.obtarel.models.ExceptionInfor;
import com.obtarel.utils.APIUtils;
import com.obtarel.utils.Utils;

import java.util.Map;

public class NetCenter {
	/**
	 * Shared instance, created on the first getNetInstance call and reused afterwards.
	 */
	private static NetCenter m_NetInstance = null;
	public Context m_Context = null;

	public NetCenter(Context context) {
		m_Context = context;
	}

	/**
	 * 
	 *生成NetInstance对象
	 * @return
	 */
	public static NetCenter getNetInstance(Context context) {
		// Only the first caller's context is kept; later calls that pass a different context still
		// get the instance holding the original one.
		if (m_NetInstance == null) {
			m_NetInstance = new NetCenter(context);
		}
		return m_NetInstance;
	}

	public VersionDataSource getVersionDataSource(String versionCode, String type,
			int appID) {
		// Version checks append no credential suffix, unlike the device and alarm queries below.
		String apiStr = APIUtils.getInstance(m_Context).getCheckVersion(
				versionCode, type, appID);
		System.out.println("ssss-------->" + apiStr);
		final String str = NetUtil.get(apiStr);
		VersionDataSource versionDataSource = new VersionDataSource();
		versionDataSource.fromJson(str);
		return versionDataSource;
	}

	/**
	 * 
	 * 根据项目获取报警数据
	 * 
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param projectID
	 *            项目编号
	 * @param page
	 *            页号
	 * @return
	 */
	public AlarmListDataSource getAlarmListDataSourceByProject(
			String beginTime, String endTime, String projectID, String page) {
		// 日志中只输出不带用户凭据的地址
		String baseApiStr = APIUtils.getInstance(m_Context)
				.getAlarmListAPIByProject(beginTime, endTime, projectID, page);
		// APIUtils.userNameAndPasswordAndRoleID is a static string read at call time, so the
		// request carries whatever value it holds at that moment.
		String apiStr = baseApiStr
				+ APIUtils.userNameAndPasswordAndRoleID;
		System.out.println("baojinh列表------>" + baseApiStr);
		final String str = NetUtil.get(apiStr);
		AlarmListDataSource alarmListDataSource = new AlarmListDataSource();
		alarmListDataSource.fromJson(str);
		return alarmListDataSource;
	}

	/**
	 * 根据设备的信息获取报警数据
	 * 
	 * @param type
	 *            报警设备的类型
	 * @param sn
	 *            报警设备的编号
	 * @param page
	 *            当前请求数据的页码 默认为1
	 * @param operateType
	 *            0表示所有，1表示未处理，2表示已处理
	 * @param beginTime
	 *            获取开始时间
	 * @param endTime
	 *            获取结束时间
	 * @return
	 */
	public AlarmListDataSource getAlarmListDataSourceByDevice(String type,
			String sn, String page, String operateType, String beginTime,
			String endTime) {
		// 日志中只输出不带用户凭据的地址
		String baseApiStr = APIUtils.getInstance(m_Context)
				.getAlarmListAPIByDevice(type, sn, page, operateType,
						beginTime, endTime);
		// Same pattern as the project query: the credential suffix is added only to the URL
		// actually requested, never to the one logged.
		String apiStr = baseApiStr
				+ APIUtils.userNameAndPasswordAndRoleID;
		Log.i("helloworld", "AlarmListDataSource:" + baseApiStr);
		System.out.println("uuuuu------->" + baseApiStr);
		final String str = NetUtil.get(apiStr);
		AlarmListDataSource alarmListDataSource = new AlarmListDataSource();
		alarmListDataSource.fromJson(str);
		return alarmListDataSource;
	}

	/**
	 * 获取塔吊DataSource
	 * 
	 * @param craneSN
	 * @return
	 */
	public TowerCraneBaseDataSource getTowerCraneBaseDataSource(
			String craneSN) {
		// 日志中只输出不带用户凭据的地址
		String baseApiStr = APIUtils.getInstance(m_Context).getTowerClaneBaseDataAPI(
				craneSN);
		// Base-data requests for cranes reuse the base-plus-credentials pattern, printing only
		// baseApiStr.
		String apiStr = baseApiStr
				+ APIUtils.userNameAndPasswordAndRoleID;
		System.out.println("ddd------->" +baseApiStr);
		final String str = NetUtil.get(apiStr);
		TowerCraneBaseDataSource towerCraneBaseDataSource = new TowerCraneBaseDataSource();
		towerCraneBaseDataSource.fromJson(str);
		return towerCraneBaseDataSource;
	}

	/**
	 * 获取塔吊实时数据
	 * 
	 * @param craneSN
	 * @return
	 */
	public TowerCraneLiveDataSource getTowerCraneLiveDataSource(
			String craneSN) {
		
		// 日志中只输出不带用户凭据的地址
		String baseApiStr = APIUtils.getInstance(m_Context).getTowerClaneLiveDataAPI(craneSN);
		String apiStr = baseApiStr
				+ APIUtils.userNameAndPasswordAndRoleID;
		System.out.println("kjhg------------->" + baseApiStr);
		final String str = NetUtil.get(apiStr);
		TowerCraneLiveDataSource towerCraneLiveDataSource = new TowerCraneLiveDataSource();
		towerCraneLiveDataSource.fromJson(str);
		return towerCraneLiveDataSource;
	}

	/**
	 * 获取某一个施工升降机的数据
	 * 
	 * @param elevatorSN
	 * @return
	 */
	public ElevatorBaseDataSource getElevatorBaseDataSource(
			String elevatorSN) {
		
		
		// Here the suffix is appended in one expression and nothing is logged, so no
		// credential-free copy of the URL is kept.
		String apiStr = APIUtils.getInstance(m_Context).getElevatorBaseDataAPI(elevatorSN)
				+ APIUtils.userNameAndPasswordAndRoleID;
		
		final String str = NetUtil.get(apiStr);
		ElevatorBaseDataSource elevatorBaseDataSource = new ElevatorBaseDataSource();
		elevatorBaseDataSource.fromJson(str);
		return elevatorBaseDataSource;
	}

	/**
	 * 获取某一个施工升降机的实时数据
	 * 
	 * @param elevatorSN
	 * @return
	 */
	public ElevatorLiveDataSource getElevatorLiveDataSource(
			String elevatorSN) {
		
	
		// Same single-expression form as the elevator base request, also without logging.
		String apiStr = APIUtils.getInstance(m_Context).getElevatorLiveDataAPI(elevatorSN)
				+ APIUtils.userNameAndPasswordAndRoleID;
		final String str = NetUtil.get(apiStr);
		ElevatorLiveDataSource elevatorLiveDataSource = new ElevatorLiveDataSource();
		elevatorLiveDataSource.fromJson(str);
		return elevatorLiveDataSource;
	}

	/**
	 * 发送异常报警信息
	 * 
	 * @param info
	 * @return
	 */
	public ExceptionDataSouce getExceptionDataSource(ExceptionInfor info) {
		Log.i("helloworld", "netCenter_getExceptionDataSource");
		// Exception reports go to a fixed endpoint with no credential suffix and use POST instead
		// of GET.
		String apiStr = APIUtils.getInstance(m_Context)
				.getSendExceptionInforAPI();
		Log.i("helloworld", "getExceptionDataSource.API: " + apiStr);
		// The report body is sent as the field map that Utils.getExceptionData builds from the
		// ExceptionInfor.
		Map<String, String> map = Utils.getExceptionData(info);
		final String str = NetUtil.post(apiStr, map);
		// The full response body is logged before parsing, unlike the GET methods, which log only
		// the request URL.
		Log.i("helloworld", "jsonResult: " + str);
		ExceptionDataSouce exceptionDataSouce = new ExceptionDataSouce();
		exceptionDataSouce.fromJson(str);
		return exceptionDataSouce;
	}
}
