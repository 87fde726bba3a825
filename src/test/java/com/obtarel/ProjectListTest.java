/*
 * Tests ProsListActivity in list types 301 and 302 and search types 303 and 304, reading rows
 * straight from the activity's adapter and its projectList. setUp signs in with the station
 * account. Paging is driven through the ll_loadMore footer and refreshing through synthetic touch
 * events on the PullToRefreshListView, and each count is checked after the asynchronous load it
 * triggers. Tapping an item opens DeviceListActivity, and the type it passes depends on which list
 * the tap came from.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obtarel.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import stubserver.ApiServer;

/** The project lists 301/302 and their searches 303/304. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
		TestSupport.signIn("station");
	}

	@Test
	public void pagesRefreshAndOpenProjectDevices() {
		ProsListActivity pros = open(301, null);
		PullToRefreshListView list = list(pros);
		// adapter.getCount() counts projects only, with no header or footer, so 20 is a full first
		// page.
		TestSupport.waitFor(() -> pros.adapter.getCount() == 20);
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(View.GONE, row(pros, 0).findViewById(R.id.tv_todayAlarmCount).getVisibility());

		// a second tap while the page loads asks for nothing more
		pros.ll_loadMore.performClick();
		// The second click arrives while page two is still loading. After settle() the count is
		// still 30, so no third page was requested. Page two held 10 projects, fewer than 20, so
		// the footer is removed.
		pros.ll_loadMore.performClick();
		TestSupport.waitFor(() -> pros.adapter.getCount() == 30);
		TestSupport.settle();
		assertEquals(30, pros.adapter.getCount());
		assertEquals(0, list.getFooterViewsCount());
		// Index 29 is the last project, P030, so the ids follow page order.
		assertEquals("P030", pros.adapter.projectList.getProjects().get(29).getProjectID());

		// a pull restarts at page 1 and replaces the rows
		pull(list);
		// Back to 20 rows with the footer restored, which shows the refresh replaced the rows
		// instead of adding to them.
		TestSupport.waitFor(() -> pros.adapter.getCount() == 20);
		assertEquals(1, list.getFooterViewsCount());

		// The click position counts the header, so position 2 is the second project, P002, opened
		// as type 403 from list 301.
		shadowOf(list).performItemClick(2);
		Intent next = shadowOf(pros).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(403, next.getIntExtra("type", 0));
		assertEquals("P002", next.getStringExtra("projectID"));

		// top level: back asks before leaving
		pros.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("确定要退出程序吗？", shadowOf(ask).getMessage().toString());
		assertFalse(pros.isFinishing());
	}

	@Test
	public void alarmCountsAndSearch() {
		ProsListActivity pros = open(302, null);
		TestSupport.waitFor(() -> pros.adapter.getCount() == 20);
		TextView counts = (TextView) row(pros, 0).findViewById(R.id.tv_todayAlarmCount);
		assertEquals(View.VISIBLE, counts.getVisibility());
		// P001 holds TC0001..TC0014 and EL0001..EL0010
		int today = 0, unhandled = 0;
		// Counts today's total and unhandled alarms over P001's 24 devices: i up to 14 maps to TC
		// i, and above that to EL i-14.
		for (int i = 1; i <= 24; i++) {
			for (ApiServer.Alarm a : ApiServer.alarmsOf(i <= 14 ? String.format("TC%04d", i) : String.format("EL%04d", i - 14))) {
				today += isToday(a) ? 1 : 0;
				unhandled += isToday(a) && !a.handled ? 1 : 0;
			}
		}
		assertEquals(pros.getString(R.string.today_total_alarm_count) + today + "     "
				+ pros.getString(R.string.today_unOperate_alarm_count) + unhandled, counts.getText().toString());

		pros.findViewById(R.id.bt_headRight).performClick();
		// A search from list 302 opens type 304 with the keyword.
		pros.searchBar.setText("滨江");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent search = shadowOf(pros).getNextStartedActivity();
		assertEquals(304, search.getIntExtra("type", 0));
		assertEquals("滨江", search.getStringExtra("searchContent"));

		ProsListActivity found = Robolectric.buildActivity(ProsListActivity.class, search).setup().get();
		TestSupport.waitFor(() -> found.adapter.getCount() > 0);
		// Five projects contain the keyword. That is fewer than a page, so there is no footer, and
		// a search result shows no search button.
		assertEquals(5, found.adapter.getCount());
		for (int i = 0; i < 5; i++) {
			assertTrue(found.adapter.projectList.getProjects().get(i).getProjectName().contains("滨江"));
		}
		assertEquals(0, list(found).getFooterViewsCount());
		assertEquals(View.GONE, found.findViewById(R.id.bt_headRight).getVisibility());
		assertEquals(View.VISIBLE, row(found, 0).findViewById(R.id.tv_todayAlarmCount).getVisibility());
		// Position 1 is the first project, P001. From a 304 result it opens type 404 instead of
		// 403.
		shadowOf(list(found)).performItemClick(1);
		Intent next = shadowOf(found).getNextStartedActivity();
		assertEquals(404, next.getIntExtra("type", 0));
		assertEquals("P001", next.getStringExtra("projectID"));
		// a search result closes on back
		found.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(found.isFinishing());
	}

	@Test
	public void emptySearchShowsNoProjectBackground() {
		ProsListActivity found = open(303, "无此工程");
		PullToRefreshListView list = list(found);
		// The wait is for projectList to be set, because a count of 0 is also what the adapter
		// shows before loading.
		TestSupport.waitFor(() -> found.adapter.projectList != null);
		assertEquals(0, found.adapter.getCount());
		assertEquals(0, list.getFooterViewsCount());
		// With no match, the list's background becomes the no-project drawable.
		assertEquals(R.drawable.listback_no_project, shadowOf(list.getBackground()).getCreatedFromResId());
	}

	@Test
	public void recreatedSearchKeepsItsKeywordAndOtherKeysPassOn() {
		ProsListActivity again = Robolectric.buildActivity(ProsListActivity.class,
				new Intent().putExtra("type", 303).putExtra("searchContent", "滨江")).setup().recreate().get();
		TestSupport.waitFor(() -> again.adapter.projectList != null);
		assertEquals(5, again.adapter.getCount());
		assertEquals(again.getString(R.string.main_tab_search_result), ((TextView) again.findViewById(R.id.tv_headMiddle)).getText().toString());
		// Keys other than back are not consumed.
		assertFalse(again.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	private static ProsListActivity open(int type, String key) {
		Intent intent = new Intent().putExtra("type", type);
		if (key != null) {
			intent.putExtra("searchContent", key);
		}
		return Robolectric.buildActivity(ProsListActivity.class, intent).setup().get();
	}

	/** Drags the list down from its top and lets go, as a user pulls to refresh. */
	private static void pull(PullToRefreshListView list) {
		// All events share one timestamp. The down is at y 10, then twelve moves from y 60 to 610
		// in steps of 50 drag the list 600 pixels before the release at 610.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 610; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	private static PullToRefreshListView list(ProsListActivity pros) {
		return (PullToRefreshListView) pros.findViewById(R.id.lv_projectList);
	}

	private static View row(ProsListActivity pros, int index) {
		// Calls the activity's adapter directly, so index 0 is the first project with no header
		// offset.
		return pros.adapter.getView(index, null, list(pros));
	}

	private static boolean isToday(ApiServer.Alarm a) {
		// Builds midnight of today in the default time zone; an alarm whose start is not before it
		// is counted as today's.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return !a.start.before(c.getTime());
	}
}
