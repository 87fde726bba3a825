/*
 * Calls Controller directly, without any screens, and compares the returned data sources with what
 * the stub ApiServer holds. Setup signs in, creates HomeActivity so that the calls carry
 * credentials, and takes the Controller singleton. The tests cover project-wide alarm paging with
 * and without a date filter, device alarm lists by operate type, the version check, and a user
 * name that contains a space.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtarel.controller.Controller;
import com.obtarel.datasource.AlarmListDataSource;
import com.obtarel.datasource.VersionDataSource;
import com.obtarel.models.Alarm;
import com.obtarel.models.CheckVersionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubserver.ApiServer;

/** Controller's alarm-list and version calls return what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
	private Controller controller;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		TestSupport.signIn("project");
		Robolectric.buildActivity(HomeActivity.class).setup(); // sets the credentials the calls carry
		controller = Controller.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void alarmListsByProjectAndByDevice() {
		List<ApiServer.Alarm> all = new ArrayList<ApiServer.Alarm>(), today = new ArrayList<ApiServer.Alarm>();
		Date midnight = startOfToday();
		for (int i = 0; i < 24; i++) {
			// project P001 holds TC0001..TC0014 and EL0001..EL0010
			for (ApiServer.Alarm a : ApiServer.alarmsOf(i < 14 ? String.format("TC%04d", i + 1) : String.format("EL%04d", i - 13))) {
				// For example, i = 13 gives TC0014 and i = 14 gives EL0001, so the loop visits all
				// 24 devices once.
				all.add(a);
				// An alarm counts as today's when its start is at or after local midnight.
				if (!a.start.before(midnight)) {
					today.add(a);
				}
			}
		}
		// With no dates given, page "2" of the project returns the project's rows 21 to 40.
		AlarmListDataSource byProject = controller.getAlarmListDataSourceByProject(null, null, "P001", "2");
		assertEquals(200, byProject.code);
		assertEquals(all.size(), byProject.getAlarms().getTotal());
		assertEquals(20, byProject.getAlarms().getRows().size());
		for (int i = 0; i < 20; i++) {
			Alarm row = byProject.getAlarms().getRows().get(i);
			// Row numbers continue across pages, so the first row of page 2 is number 21.
			assertEquals(21 + i, row.getRowNumber());
			assertSame(find(all, row.getID()), row);
		}
		String day = new SimpleDateFormat("yyyy-MM-dd").format(midnight);
		// Using the same day as both start and end limits the total to alarms that started today.
		assertEquals(today.size(), controller.getAlarmListDataSourceByProject(day, day, "P001", "1").getAlarms().getTotal());

		// operateType 0 all, 1 unhandled, 2 handled
		List<ApiServer.Alarm> unhandled = new ArrayList<ApiServer.Alarm>();
		// These are the server's unhandled alarms of TC0001, in the order the list pages through
		// them.
		for (ApiServer.Alarm a : ApiServer.alarmsOf("TC0001")) {
			if (!a.handled) {
				unhandled.add(a);
			}
		}
		// Page "2" with operate type "1" is only valid when TC0001 has more than 20 unhandled
		// alarms; with 22, this page holds 2 rows and begins at the 21st alarm, index 20.
		AlarmListDataSource page2 = controller.getAlarmListDataSourceByDevice("0", "TC0001", "2", "1", null, null);
		assertEquals(unhandled.size(), page2.getAlarms().getTotal());
		assertEquals(unhandled.size() - 20, page2.getAlarms().getRows().size());
		assertSame(unhandled.get(20), page2.getAlarms().getRows().get(0));
		// Operate type "0" counts all 30 alarms, and type "2" counts the handled rest, 30 minus
		// the unhandled.
		assertEquals(30, controller.getAlarmListDataSourceByDevice("0", "TC0001", "1", "0", null, null).getAlarms().getTotal());
		assertEquals(30 - unhandled.size(),
				controller.getAlarmListDataSourceByDevice("0", "TC0001", "1", "2", null, null).getAlarms().getTotal());
	}

	@Test
	public void versionComesFromServer() {
		// The server claims version 7, and the request reports 1, so the check returns a newer
		// build with its download URL.
		ApiServer.setLatestVersionCode(7);
		VersionDataSource version = controller.getVersionDataSource("1", "apk", 1);
		assertEquals(200, version.code);
		assertTrue(version.getCheckVersion().isSuccess());
		CheckVersionInfo info = version.getCheckVersion().getObj();
		assertEquals(7, info.getVersionCode());
		assertEquals(ApiServer.DOWNLOAD_URL, info.getDownloadUrl());
		assertTrue(info.getVersionIntro(), info.getVersionIntro().startsWith("版本7"));
	}

	@Test
	public void callsCarryAUserNameWithASpace() {
		// Signing in again and recreating HomeActivity swaps in the new credentials; the call must
		// still succeed with a name that contains a space.
		TestSupport.signIn("project 2");
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(30, controller.getAlarmListDataSourceByDevice("0", "TC0001", "1", "0", null, null).getAlarms().getTotal());
	}

	private static ApiServer.Alarm find(List<ApiServer.Alarm> alarms, int id) {
		for (ApiServer.Alarm a : alarms) {
			if (a.id == id) {
				return a;
			}
		}
		// A row whose ID is not among the project's alarms fails the test here.
		throw new AssertionError("alarm " + id + " is not the project's");
	}

	/** The row shows the server's alarm. */
	private static void assertSame(ApiServer.Alarm expected, Alarm row) {
		assertEquals(expected.id, row.getID());
		assertEquals(expected.device.no, row.getDeviceNO());
		assertEquals(expected.text, row.getAlarm());
		// In a row, operate type 1 means handled and 0 means unhandled, which differs from the
		// request codes, where "1" asks for unhandled.
		assertEquals(expected.handled ? 1 : 0, row.getOperateType());
	}

	private static Date startOfToday() {
		// The calendar uses the default time zone, matching the local day the date filter is
		// formatted from.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
