/*
 * Exercises the push flow under Robolectric: Home starts push work tagged with the account's
 * project and starts the reboot service, screen on/off broadcasts restart it, and MESSAGE and
 * CLICK broadcasts are delivered through push(). PushManager keeps its working flag and tag set in
 * static fields that are not reset with the app, so setUp clears them before every test; a flag
 * left true by one test would let another pass without the code under test setting it. Every check
 * reads back Robolectric's records of started services and activities and the latest toast.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.obtarel.adapter.AlarmListAdapter;
import com.obtarel.models.Alarm;
import com.obtarel.service.RebootBDServiceProcessService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.ApiServer;

/** Push work, its restart on screen on/off and the push broadcasts the manifest receiver handles. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * A click broadcast carries a JSON object in extra_extra_custom_content, and its Method
	 * decides what the app does.
	 */
	private static final String CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	private Application app;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		// Cleared after TestSupport.freshStart() because these static fields are not part of the
		// application state.
		PushManager.working = false;
		PushManager.tags.clear();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void homeStartsPushWithProjectTagAndScreenRestartsIt() {
		TestSupport.signIn("project");
		// setup() runs create, start and resume, so whatever Home does when shown has happened
		// before the asserts.
		Robolectric.buildActivity(HomeActivity.class).setup(); // the main screen's first tab
		assertTrue(PushManager.working);
		// Equality with a singleton means exactly the project of the "project" account, P001, is
		// tagged, with no stale or duplicate tag.
		assertEquals(Collections.singleton("P001"), PushManager.tags);
		// nextService() removes the start it reads, so each later check sees only a start made
		// after it.
		assertEquals(RebootBDServiceProcessService.class.getName(), nextService());

		// Clearing the flag before each broadcast means only the receiver's handling of that
		// action can set it again.
		for (String action : new String[] { Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON }) {
			PushManager.working = false;
			app.sendBroadcast(new Intent(action));
			// The broadcast is delivered on the main looper; idling it runs the receiver before
			// the asserts.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(action, PushManager.working);
			assertEquals(RebootBDServiceProcessService.class.getName(), nextService());
		}
	}

	@Test
	public void rebootServiceKillsThePushProcessByItsPackage() {
		ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo();
		// A process named with the app package, a colon and a suffix; the service must kill by the
		// part before the colon.
		push.processName = "com.obtarel:bdservice_v1";
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(push));
		ServiceController<RebootBDServiceProcessService> reboot = Robolectric.buildService(RebootBDServiceProcessService.class).create();
		// The kill is not done within create(), so the test polls until the shadow records a
		// package instead of asserting at once.
		TestSupport.waitFor(() -> shadowOf(am).getBackgroundPackage() != null);
		assertEquals("com.obtarel", shadowOf(am).getBackgroundPackage());
		reboot.destroy();
	}

	@Test
	public void messageToastsAndAlarmClickOpensThePushedAlarms() {
		TestSupport.signIn("project");

		// The message_string of a MESSAGE broadcast is shown unchanged as a toast.
		push(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", "TC0001 力矩超限"));
		assertEquals("TC0001 力矩超限", ShadowToast.getTextOfLatestToast());

		// Method Alarm with all five fields present, IsOnline included, opens the device's alarms.
		push(new Intent(CLICK).putExtra("extra_extra_custom_content",
				"{\"Method\":\"Alarm\",\"DeviceSN\":\"TC0001\",\"DeviceNO\":\"1#塔吊\",\"MonitorType\":0,\"IsOnline\":1}"));
		// the latest started first: the alarm list over the main screen
		Intent pushed = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmListActivity.class.getName(), pushed.getComponent().getClassName());
		// listType tells the list it was opened from a push, which selects the device's alarms
		// rather than another list.
		assertEquals(AlarmListActivity.ALARM_FROM_PUSH, pushed.getIntExtra("listType", 0));
		assertEquals(MainTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The list is built from the pushed intent, so it reads the device fields copied from the
		// JSON; the header shows DeviceNO.
		AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class, pushed).setup().get();
		assertEquals("1#塔吊", ((TextView) list.findViewById(R.id.tv_headMiddle)).getText().toString());
		ListView lv = (ListView) list.findViewById(R.id.lv_alarmList);
		// The ListView wraps the app's adapter in a HeaderViewListAdapter, so it is unwrapped to
		// reach alarmList.
		AlarmListAdapter adapter = (AlarmListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Rows arrive asynchronously from the stub server, so the test waits for the first page.
		TestSupport.waitFor(() -> adapter.getCount() > 0);

		// the first page of the device's unhandled alarms, newest first
		List<Integer> expected = new ArrayList<Integer>();
		// Walks the stub's TC0001 alarms in stored order, skips handled ones and stops adding at
		// 20, the page size; e.g. with 22 eligible alarms the first 20 ids are expected.
		for (ApiServer.Alarm a : ApiServer.alarmsOf("TC0001")) {
			if (!a.handled && expected.size() < 20) {
				expected.add(a.id);
			}
		}
		List<Integer> shown = new ArrayList<Integer>();
		for (Alarm a : adapter.alarmList.getRows()) {
			shown.add(a.getID());
		}
		// The lists must match element by element, so order is checked, not just membership.
		assertEquals(expected, shown);
		// The total is the server's count of 22, larger than the 20 rows of the first page.
		assertEquals(22, adapter.alarmList.getTotal());
	}

	@Test
	public void clickWithMissingContentOrFieldsToasts() {
		push(new Intent(CLICK).putExtra("notification_title", "报警"));
		// No custom content toasts an error and stops before parsing anything.
		assertEquals("服务器自定义推送内容为空", ShadowToast.getTextOfLatestToast());

		push(new Intent(CLICK).putExtra("extra_extra_custom_content", "{\"DeviceSN\":\"TC0001\"}"));
		// JSON without Method fails the method type check.
		assertEquals("推送字段 method 类型错误", ShadowToast.getTextOfLatestToast());

		push(new Intent(CLICK).putExtra("extra_extra_custom_content",
				"{\"Method\":\"Alarm\",\"DeviceSN\":\"TC0001\",\"DeviceNO\":\"1#塔吊\",\"MonitorType\":0}"));
		// An Alarm click missing IsOnline is reported as incomplete parameters.
		assertEquals("服务器推送参数信息不全", ShadowToast.getTextOfLatestToast());

		// a method the app does not know is ignored
		int toasts = ShadowToast.shownToastCount();
		push(new Intent(CLICK).putExtra("extra_extra_custom_content", "{\"Method\":\"Notice\"}"));
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Sends a broadcast as the push service does and lets the receiver run. */
	private void push(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextService() {
		// Reads and removes one recorded service start; with none recorded, getNextStartedService
		// returns null and this throws NullPointerException.
		return shadowOf(app).getNextStartedService().getComponent().getClassName();
	}
}
