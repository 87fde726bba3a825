/*
 * Sends one crash report on a background thread. doInBackground hands params[0] to Controller,
 * which returns an ExceptionDataSouce, and onPostExecute only logs that result's code, success
 * flag and message.
 */
package com.obtarel.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obtarel.controller.Controller;
import com.obtarel.datasource.ExceptionDataSouce;
import com.obtarel.models.ExceptionInfor;

/**
 * Sends one crash report (params[0]) to the server through Controller.
 */
public class SendExceptionInforTask extends
		AsyncTask<ExceptionInfor, Void, ExceptionDataSouce> {
	private Context context;

	public SendExceptionInforTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected ExceptionDataSouce doInBackground(ExceptionInfor... params) {
		// Only the first argument is sent, so execute must be given at least one report.
		return Controller.getInstance(context).getExceptionDataSource(params[0]);
	}

	@Override
	protected void onPostExecute(ExceptionDataSouce dataSource) {
		Log.i("helloworld", "sendExceptionInfor: code=" + dataSource.code
				+ " success=" + dataSource.success + " msg=" + dataSource.msg);
	}
}
