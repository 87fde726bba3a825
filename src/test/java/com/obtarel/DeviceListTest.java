/*
 * Drives DeviceListActivity through Robolectric for each list type and compares the device rows it
 * shows with what the stub ApiServer holds. Each test signs in, opens the activity with an intent
 * carrying a type and its filters, and waits for the asynchronous load before reading the list's
 * adapter. Expected lists are rebuilt independently by serverSNs, which walks the server's TC and
 * then EL serial numbers in order, so every assertion also checks that the activity keeps the
 * server's order. The row helpers offset by the header count, so index 0 is always the first
 * device whatever header or footer rows are present.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obtarel.models.Device;
import com.obtarel.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.ApiServer;

/** The device lists of every type, paging, searching inside home lists and opening a device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	@Test
	public void accountProjectListPagesAndOpensDetail() {
		TestSupport.freshStart();
		TestSupport.signIn("project");
		// With the project account, type 401 lists that account's project in pages of 20; one
		// footer remains because more devices exist.
		DeviceListActivity devices = open(new Intent().putExtra("type", 401));
		PullToRefreshListView list = list(devices);
		waitForRows(list, 20);
		assertEquals(devices.getString(R.string.main_tab_devices), title(devices));
		assertEquals(1, list.getFooterViewsCount());
		// This list type hides the today-alarm counts; the 405 list opened below shows them for
		// the same rows.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_adapter_devicelist_todayAlarmCount).getVisibility());

		// The second page brings the total to 24, which is short of 40, so the list drops its
		// load-more footer and shows 0 footers.
		loadMore(list);
		waitForRows(list, 24);
		assertEquals(0, list.getFooterViewsCount());
		// P001's tower cranes come first, then its elevators, exactly as serverSNs orders them.
		assertEquals(serverSNs("P001", null, -1, false), shownSNs(list));

		// The click position counts the header, so 21 opens device index 20: after P001's 14 tower
		// cranes, that is the seventh elevator, EL0007.
		shadowOf(list).performItemClick(21);
		Intent detail = shadowOf(devices).getNextStartedActivity();
		assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
		Device device = (Device) detail.getSerializableExtra("device");
		assertEquals("EL0007", device.getDeviceSN());
		// Monitor type 1 goes with the EL serials; HomeTest shows the same value when the elevator
		// toggle is selected.
		assertEquals(1, device.getMonitorType());

		// the bottom-tab list asks before leaving; 405 shows the same project with alarm counts
		devices.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// On this list, back shows the exit prompt and leaves the activity running, unlike the 404
		// list in the next test.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("确定要退出程序吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(devices.isFinishing());
		DeviceListActivity alarmed = open(new Intent().putExtra("type", 405));
		waitForRows(list(alarmed), 20);
		assertEquals(alarmed.getString(R.string.device_today_has_alarm), title(alarmed));
		TextView counts = (TextView) row(list(alarmed), 0).findViewById(R.id.tv_adapter_devicelist_todayAlarmCount);
		assertEquals(View.VISIBLE, counts.getVisibility());
		// The expected text is built the way the row shows it: the total label and today's count,
		// five spaces, then the unhandled label and count, all for the first row, TC0001.
		assertEquals(alarmed.getString(R.string.today_total_alarm_count) + todayAlarms("TC0001", false) + "     "
				+ alarmed.getString(R.string.today_unOperate_alarm_count) + todayAlarms("TC0001", true), counts.getText().toString());
	}

	@Test
	public void projectAndSearchLists() {
		TestSupport.freshStart();
		TestSupport.signIn("station");
		// Type 404 with projectID P002 lists only that project; its two rows fit on one page, so
		// there is no footer, and the alarm counts are visible.
		DeviceListActivity byProject = open(new Intent().putExtra("type", 404).putExtra("projectID", "P002"));
		waitForRows(list(byProject), 2);
		assertEquals(serverSNs("P002", null, -1, false), shownSNs(list(byProject)));
		assertEquals(0, list(byProject).getFooterViewsCount());
		assertEquals(View.VISIBLE, row(list(byProject), 0).findViewById(R.id.tv_adapter_devicelist_todayAlarmCount).getVisibility());
		byProject.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// This list closes straight away on back, with no prompt.
		assertTrue(byProject.isFinishing());

		// The keyword matches any part of the serial: EL000 hits EL0001 to EL0009 but not EL0010,
		// which gives nine rows. The expected list uses type -1, so it ignores the monitorType
		// extra.
		DeviceListActivity search = open(new Intent().putExtra("type", 402).putExtra("searchContent", "EL000").putExtra("monitorType", 1));
		waitForRows(list(search), 9);
		assertEquals(search.getString(R.string.main_tab_search_result), title(search));
		assertEquals(serverSNs(null, "EL000", -1, false), shownSNs(list(search)));
		shadowOf(list(search)).performItemClick(3);
		// Position 3, offset by the header, opens EL0003.
		assertEquals("EL0003", ((Device) shadowOf(search).getNextStartedActivity().getSerializableExtra("device")).getDeviceSN());
	}

	@Test
	public void homeListsAndSearchInside() {
		TestSupport.freshStart();
		TestSupport.signIn("station");
		// Type 410 with monitor type 0 lists every tower crane in pages of 20. The row counts go
		// 20, 40, and then 43 because the third page is short.
		DeviceListActivity registered = open(new Intent().putExtra("type", 410).putExtra("monitorType", 0));
		PullToRefreshListView list = list(registered);
		waitForRows(list, 20);
		assertEquals(registered.getString(R.string.total_regist_towerCrane), title(registered));
		loadMore(list);
		waitForRows(list, 40);
		loadMore(list);
		waitForRows(list, 43);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(serverSNs(null, null, 0, false), shownSNs(list));
		// each twentieth row and the last one carry the page label
		assertEquals("1/3" + registered.getString(R.string.page), pageLabel(list, 19));
		assertEquals("3/3" + registered.getString(R.string.page), pageLabel(list, 42));
		// Index 20 is the first row of page 2: it is neither a twentieth row nor the last, so its
		// label is hidden.
		assertEquals(View.GONE, row(list, 20).findViewById(R.id.tv_adapterDevice_page).getVisibility());

		DeviceListActivity alarmed = open(new Intent().putExtra("type", 412).putExtra("monitorType", 0));
		// Type 412 lists only tower cranes with an alarm today, so the wait uses the expected size
		// rather than a page size.
		List<String> expected = serverSNs(null, null, 0, true);
		waitForRows(list(alarmed), expected.size());
		assertEquals(expected, shownSNs(list(alarmed)));

		DeviceListActivity online = open(new Intent().putExtra("type", 411).putExtra("monitorType", 1));
		waitForRows(list(online), 20);
		assertEquals(online.getString(R.string.current_online_elevator), title(online));
		// The right header button opens a dialog whose view is an EditText. idle() runs whatever
		// the confirm click queued on the main looper, and only then is the started intent read.
		online.findViewById(R.id.bt_headRight).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("EL000");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(online).getNextStartedActivity();
		// A search started from a 411 list keeps type 411 and sets isPartSearch, instead of
		// switching to the 402 search.
		assertEquals(411, next.getIntExtra("type", 0));
		assertTrue(next.getBooleanExtra("isPartSearch", false));

		DeviceListActivity part = open(next);
		List<String> found = new ArrayList<String>();
		// Expected rows are the elevators whose serial contains EL000, kept only if online, in
		// server order.
		for (String sn : serverSNs(null, "EL000", 1, false)) {
			if (ApiServer.device(sn).online == 1) {
				found.add(sn);
			}
		}
		waitForRows(list(part), found.size());
		assertEquals(found, shownSNs(list(part)));
		assertEquals(part.getString(R.string.main_tab_search_result), title(part));
		// A search result hides its own search button.
		assertEquals(View.GONE, part.findViewById(R.id.bt_headRight).getVisibility());
		// recreated, the search keeps its rows and title
		DeviceListActivity again = Robolectric.buildActivity(DeviceListActivity.class, next).setup().recreate().get();
		waitForRows(list(again), found.size());
		assertEquals(found, shownSNs(list(again)));
		assertEquals(part.getString(R.string.main_tab_search_result), title(again));
	}

	private static DeviceListActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume, so its first load has
		// already been requested when this returns.
		return Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
	}

	private static PullToRefreshListView list(DeviceListActivity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.lv_deviceList);
	}

	private static String title(DeviceListActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_headMiddle)).getText().toString();
	}

	/** Waits until the list holds that many device rows (header and footer aside). */
	private static void waitForRows(PullToRefreshListView list, int rows) {
		// Only device rows are counted, so the wait does not depend on whether a footer is
		// present.
		TestSupport.waitFor(() -> shownSNs(list).size() == rows);
	}

	private static List<String> shownSNs(PullToRefreshListView list) {
		List<String> sns = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// The list's adapter includes header and footer positions; the loop skips both, leaving
		// only Device items.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			sns.add(((Device) adapter.getItem(i)).getDeviceSN());
		}
		return sns;
	}

	private static View row(PullToRefreshListView list, int index) {
		// A fresh view is built from the adapter instead of looking up an on-screen child, so rows
		// outside the visible area can be checked too.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	private static String pageLabel(PullToRefreshListView list, int index) {
		TextView page = (TextView) row(list, index).findViewById(R.id.tv_adapterDevice_page);
		assertEquals(View.VISIBLE, page.getVisibility());
		return page.getText().toString();
	}

	private static void loadMore(PullToRefreshListView list) {
		// The last adapter position is the footer; clicking its ll_loadmore child requests the
		// next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.ll_loadmore).performClick();
	}

	/** Device SNs the server holds (each project's tower cranes come before its elevators): of a project,
	 *  matching a keyword, of a monitor type, alarmed today. */
	private static List<String> serverSNs(String project, String key, int type, boolean alarmedToday) {
		List<String> sns = new ArrayList<String>();
		// Serials are tried from 0001 upward for each prefix and the walk stops at the first one
		// the server lacks, so a gap in the numbering would end that prefix early.
		for (String prefix : new String[] {"TC", "EL"}) {
			ApiServer.Device d;
			for (int i = 1; (d = ApiServer.device(String.format("%s%04d", prefix, i))) != null; i++) {
				// Each filter is off when its argument is null, negative or false. The
				// alarmedToday filter counts all of today's alarms, handled or not.
				if ((project == null || d.project.id.equals(project)) && (key == null || d.sn.contains(key))
						&& (type < 0 || d.type == type) && (!alarmedToday || todayAlarms(d.sn, false) > 0)) {
					sns.add(d.sn);
				}
			}
		}
		return sns;
	}

	private static int todayAlarms(String sn, boolean unhandledOnly) {
		// Builds midnight of today in the default time zone; an alarm counts when its start is not
		// before that moment.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int n = 0;
		for (ApiServer.Alarm a : ApiServer.alarmsOf(sn)) {
			// When unhandledOnly is true, handled alarms are also left out.
			n += !a.start.before(c.getTime()) && (!unhandledOnly || !a.handled) ? 1 : 0;
		}
		return n;
	}
}
