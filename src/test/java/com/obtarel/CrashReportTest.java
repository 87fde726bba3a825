package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.obtarel.models.ExceptionInfor;
import com.obtarel.utils.Constants;
import com.obtarel.utils.OperationStack;
import com.obtarel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.ApiServer;

/** J19: a crash report with the last dialog operations reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
		Constants.LAST_OPERATION = new OperationStack<String>();
		Constants.TELEPHONEY_MANAGER = null;
	}

	@Test
	public void reportWithLastOperationsReachesServer() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// the user asks to leave twice (exit button, back key) and stays both times
		login.findViewById(R.id.bt_exit).performClick();
		cancelLatestDialog();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		cancelLatestDialog();

		IllegalStateException crash = crash();
		ExceptionInfor info = Utils.getExceptionInfo(Thread.currentThread(), crash, login);
		Utils.sendExceptionInfor(login, info);
		TestSupport.waitFor(() -> ApiServer.exceptionReports.size() == 1);

		Map<String, String> report = ApiServer.exceptionReports.get(0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), report.get("time"));
		assertEquals(Thread.currentThread().getName(), report.get("threadName"));
		assertEquals("class java.lang.IllegalStateException", report.get("className"));
		assertEquals("java.io.IOException: 磁盘已满", report.get("cause"));
		assertEquals("读取失败", report.get("localizedMessage"));
		StackTraceElement top = crash.getStackTrace()[0];
		assertTrue(report.get("stackTrace"), report.get("stackTrace").startsWith(
				"at com.obtarel.CrashReportTest(CrashReportTest.java:" + top.getLineNumber() + ")\n"));
		String op = "activity(class com.obtarel.LoginActivity) : Dialog_Class(class android.app.AlertDialog)";
		assertEquals("lastOperation1:" + op + ",lastOperation2:" + op
				+ ",lastOperation3:,lastOperation4:,lastOperation5:", report.get("operations"));

		// an exception without cause or message
		Utils.sendExceptionInfor(login, Utils.getExceptionInfo(Thread.currentThread(), new RuntimeException(), login));
		TestSupport.waitFor(() -> ApiServer.exceptionReports.size() == 2);
		assertEquals("unknown", ApiServer.exceptionReports.get(1).get("cause"));
		assertEquals("", ApiServer.exceptionReports.get(1).get("localizedMessage"));
	}

	private static IllegalStateException crash() {
		return new IllegalStateException("读取失败", new IOException("磁盘已满"));
	}

	private static void cancelLatestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
