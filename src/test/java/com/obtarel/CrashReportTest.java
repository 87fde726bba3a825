/*
 * Checks that an exception escaping an app thread is posted to the stub server, together with the
 * last dialog operations, before it reaches the previous default handler. The class setup installs
 * a recorder as the default handler before the app starts, so the app's handler keeps it as the
 * one to hand crashes on to. The recorder stores how many reports exist at the moment of hand-off,
 * which proves the report was sent first. Each test resets the static operation stack, so only its
 * own dialog shows in the report.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.obtarel.utils.Constants;
import com.obtarel.utils.OperationStack;

import org.junit.Before;
import org.junit.BeforeClass;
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

/** An exception escaping an app thread reaches the server, with the last dialog operations, before it is handed on. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	/** reports stored when the app's handler hands the crash on to Android's own, here this recorder */
	private static int reportsWhenHandedOn = -1;

	@BeforeClass
	public static void installPlatformHandler() {
		// The count stays -1 until a crash is handed on, so a handler that never delegates fails
		// the test.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> reportsWhenHandedOn = ApiServer.exceptionReports.size());
	}

	@Before
	public void setUp() {
		TestSupport.freshStart();
		// These statics outlive a single test in the same JVM, so each run starts with an empty
		// operation stack and a cleared TELEPHONEY_MANAGER.
		Constants.LAST_OPERATION = new OperationStack<String>();
		Constants.TELEPHONEY_MANAGER = null;
	}

	@Test
	public void crashOnAnAppThreadReachesServer() throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// the user asks to leave and stays
		login.findViewById(R.id.bt_exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		IllegalStateException crash = crash();
		escape(crash);
		// Exactly one report had been stored when the crash was handed on.
		assertEquals(1, reportsWhenHandedOn);
		Map<String, String> report = ApiServer.exceptionReports.get(0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), report.get("time"));
		assertEquals("worker", report.get("threadName"));
		assertEquals("class java.lang.IllegalStateException", report.get("className"));
		// The cause is stored as the cause's toString, the class name followed by its message.
		assertEquals("java.io.IOException: 磁盘已满", report.get("cause"));
		assertEquals("读取失败", report.get("localizedMessage"));
		StackTraceElement top = crash.getStackTrace()[0];
		// Each frame is written as "at class(file:line)" without the method name; the top frame is
		// where crash() builds the exception, so its line number is read back from the exception.
		assertTrue(report.get("stackTrace"), report.get("stackTrace").startsWith(
				"at com.obtarel.CrashReportTest(CrashReportTest.java:" + top.getLineNumber() + ")\n"));
		String op = "activity(class com.obtarel.LoginActivity) : Dialog_Class(class android.app.AlertDialog)";
		// There are always five slots, with the newest first; the unused slots stay empty after
		// the colon.
		assertEquals("lastOperation1:" + op + ",lastOperation2:,lastOperation3:,lastOperation4:,lastOperation5:",
				report.get("operations"));

		// an exception without cause or message
		escape(new RuntimeException());
		// With no cause the report says "unknown", and a null message is stored as an empty
		// string.
		assertEquals("unknown", ApiServer.exceptionReports.get(1).get("cause"));
		assertEquals("", ApiServer.exceptionReports.get(1).get("localizedMessage"));
	}

	private static void escape(RuntimeException ex) throws InterruptedException {
		// The lambda rethrows on a thread named "worker", so the default handler receives it with
		// that name.
		Thread worker = new Thread(() -> {
			throw ex;
		}, "worker");
		worker.start();
		// The uncaught handler runs on the dying thread before it ends, so join returns only after
		// the report and the hand-off are done.
		worker.join();
	}

	private static IllegalStateException crash() {
		// The message and cause are fixed so that the report fields can be compared exactly.
		return new IllegalStateException("读取失败", new IOException("磁盘已满"));
	}
}
