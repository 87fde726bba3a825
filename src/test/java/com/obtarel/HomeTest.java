/*
 * Tests HomeActivity against counts and alarms worked out again from the stub ApiServer's data.
 * setUp signs in with the station account, opens the home screen and waits until ll_waitTips is
 * hidden; the first load has finished by then. The tower-crane and elevator toggles set the
 * monitor type that the counters and the three tiles' intents both use, so the tests click a
 * toggle before checking either. The week chart is read by reflection from the activity's private
 * series field.
 */
package com.obtarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/** The home screen's counts, week chart, refresh, search and tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private HomeActivity home;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		TestSupport.signIn("station");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.waitFor(() -> home.findViewById(R.id.ll_waitTips).getVisibility() == View.GONE);
	}

	@Test
	public void countsChartToggleAndTiles() throws Exception {
		// Type 0 counts are shown after the first load; clicking the elevator label switches every
		// counter to type 1.
		assertArrayEquals(serverCounts(0), shownCounts());
		home.findViewById(R.id.tv_elevator).performClick();
		assertArrayEquals(serverCounts(1), shownCounts());

		// The achartengine series holds x values 1 to 7, one per day with the oldest first, and
		// each y is that day's alarm count from serverWeek.
		XYSeries series = (XYSeries) field(home, "series");
		int[] expected = serverWeek();
		assertEquals(7, series.getItemCount());
		for (int k = 0; k < 7; k++) {
			assertEquals(k + 1, series.getX(k), 0);
			assertEquals(expected[k], series.getY(k), 0);
		}

		// The tiles open types 410, 411 and 412 in order, and each carries the monitor type
		// selected at that moment.
		int[] ids = {R.id.rl_tabHomeRegistDevice, R.id.rl_tabHomeOnLineDevice, R.id.rl_tabHomeTodayAlarmDevice};
		for (int i = 0; i < 3; i++) {
			home.findViewById(ids[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(410 + i, next.getIntExtra("type", 0));
			assertEquals(1, next.getIntExtra("monitorType", -1));
		}
		// back to tower cranes: the counts and the tiles' monitor type follow
		home.findViewById(R.id.tv_towerCrane).performClick();
		assertArrayEquals(serverCounts(0), shownCounts());
		home.findViewById(R.id.rl_tabHomeOnLineDevice).performClick();
		assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("monitorType", -1));
	}

	@Test
	public void refreshReloadsFromServer() {
		// TC0004 starts offline. Setting it online on the server and pressing refresh must raise
		// the shown online count by exactly one.
		ApiServer.Device offline = ApiServer.device("TC0004");
		assertEquals(0, offline.online);
		synchronized (ApiServer.class) {
			offline.online = 1;
		}
		// The starting value is read from the screen, so the wait checks the change rather than an
		// absolute number.
		int before = Integer.parseInt(((TextView) home.findViewById(R.id.tv_onlineDevice)).getText().toString());
		home.findViewById(R.id.bt_headLeft).performClick();
		TestSupport.waitFor(() -> ((TextView) home.findViewById(R.id.tv_onlineDevice)).getText().toString()
				.equals(String.valueOf(before + 1)));
		assertArrayEquals(serverCounts(0), shownCounts());
	}

	@Test
	public void searchNeedsTextThenOpensDeviceSearch() {
		// Confirming an empty dialog gives the no-query toast and starts nothing; idle() runs the
		// queued click work first.
		home.findViewById(R.id.bt_headRight).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.no_query_content), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.tv_elevator).performClick();
		home.findViewById(R.id.bt_headRight).performClick();
		// searchBar is the dialog's text field. The search that starts is type 402 and keeps the
		// elevator type chosen just before.
		home.searchBar.setText("EL000");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(402, next.getIntExtra("type", 0));
		assertEquals("EL000", next.getStringExtra("searchContent"));
		assertEquals(1, next.getIntExtra("monitorType", -1));
	}

	private int[] shownCounts() {
		return new int[] {number(R.id.tv_registDevice), number(R.id.tv_onlineDevice), number(R.id.tv_todayAlarmedDevice)};
	}

	private int number(int id) {
		return Integer.parseInt(((TextView) home.findViewById(id)).getText().toString());
	}

	/** Registered, online and alarmed-today devices of a monitor type, counted from the server's data. */
	private static int[] serverCounts(int type) {
		// dayStart(0) is the start of today. A device adds one to column 2 however many alarms it
		// had today, which is why the loop breaks.
		long today = ApiServer.dayStart(0).getTimeInMillis();
		int[] c = new int[3];
		for (ApiServer.Device d : allDevices()) {
			if (d.type == type) {
				c[0]++;
				// online is 0 or 1 here, so adding it counts the online devices.
				c[1] += d.online;
				for (ApiServer.Alarm a : ApiServer.alarmsOf(d.sn)) {
					if (a.start.getTime() >= today) {
						c[2]++;
						break;
					}
				}
			}
		}
		return c;
	}

	/** Alarms that started on each of the last seven days, oldest first. */
	private static int[] serverWeek() {
		int[] n = new int[7];
		for (ApiServer.Device d : allDevices()) {
			for (ApiServer.Alarm a : ApiServer.alarmsOf(d.sn)) {
				// Day k runs from dayStart(k-6) inclusive to dayStart(k-5) exclusive: k=6 is today
				// and k=0 is six days earlier. Alarms outside that week fall into no bucket.
				for (int k = 0; k < 7; k++) {
					if (a.start.getTime() >= ApiServer.dayStart(k - 6).getTimeInMillis()
							&& a.start.getTime() < ApiServer.dayStart(k - 5).getTimeInMillis()) {
						n[k]++;
					}
				}
			}
		}
		return n;
	}

	private static List<ApiServer.Device> allDevices() {
		List<ApiServer.Device> list = new ArrayList<ApiServer.Device>();
		for (String prefix : new String[] {"TC", "EL"}) {
			// Stops at the first missing serial for each prefix, so the numbering must have no
			// gaps.
			for (int i = 1; ApiServer.device(String.format("%s%04d", prefix, i)) != null; i++) {
				list.add(ApiServer.device(String.format("%s%04d", prefix, i)));
			}
		}
		return list;
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the runtime class itself, so series must be declared on
		// HomeActivity and not on a superclass.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
