/*
 * Asks NetCenter, through the stored context, for the version-update data source matching a
 * version code, type and app ID, and returns it unchanged.
 */
package com.obtarel.logic;

import android.content.Context;

import com.obtarel.datasource.VersionDataSource;
import com.obtarel.net.NetCenter;

public class VersionLogic {

	public Context context;

	public VersionLogic(Context context) {
		this.context = context;
	}

	/**
	 * 获得版本更新数据源对象
	 * @param versionCode
	 * @param type
	 * @param appID
	 */
	public VersionDataSource getVersionDataSource(String versionCode,String type,int appID) {
		VersionDataSource dataSource = NetCenter
				.getNetInstance(context).getVersionDataSource(versionCode,type,appID);
		return dataSource;
	}
}
