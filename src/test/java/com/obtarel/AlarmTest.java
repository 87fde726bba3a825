/*
 * Robolectric tests drive the device detail, alarm list and alarm detail screens against the
 * in-process stub ApiServer, starting each test from fresh state signed in as "project". The
 * helpers open a list from a detail row and wait for its first page, read the alarm IDs the
 * adapter holds, and derive the expected IDs from the server's TC0001 alarms filtered by handled
 * state. The first test covers paging by 20 with a load-more footer, the three list kinds, the
 * extras a row passes to the alarm detail, and the list a push opens. The second test disposes an
 * alarm through the popup, hands the result back to the list, and checks server state, counts and
 * a refused repeat.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtarel.adapter.AlarmListAdapter;
import com.obtarel.models.Alarm;
import com.obtarel.receiver.pushAction.PushAlarmAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/** The alarm lists of a device and handling an alarm, signed in as the project account. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	@Before
	public void signIn() {
		TestSupport.freshStart();
		TestSupport.signIn("project");
	}

	/** Taps an alarm row of the device detail and waits for the list's first page. */
	static AlarmListActivity openList(Activity detail, int row) {
		detail.findViewById(row).performClick();
		// The click only records the intent; building the activity from it with setup() runs its
		// creation, and waitLoaded then polls until the first page has arrived.
		return waitLoaded(Robolectric.buildActivity(AlarmListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get());
	}

	static AlarmListActivity waitLoaded(AlarmListActivity list) {
		// alarmList stays null until the first server response is stored, so a non-null value
		// means page one is shown.
		TestSupport.waitFor(() -> adapter(list).alarmList != null);
		return list;
	}

	static AlarmListAdapter adapter(AlarmListActivity list) {
		ListView lv = list.findViewById(R.id.lv_alarmList);
		// The ListView wraps its adapter in a HeaderViewListAdapter because it carries extra
		// header and footer views; unwrapping it reaches the AlarmListAdapter whose alarmList the
		// tests read.
		return (AlarmListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static List<Integer> ids(AlarmListActivity list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Alarm a : adapter(list).alarmList.getRows()) {
			ids.add(a.getID());
		}
		return ids;
	}

	/** The server's alarms of TC0001, newest first, that are handled (1), unhandled (0) or all (-1). */
	static List<Integer> serverIds(int handled) {
		List<Integer> ids = new ArrayList<Integer>();
		for (ApiServer.Alarm a : ApiServer.alarmsOf("TC0001")) {
			// A negative argument keeps every alarm; otherwise the boolean flag is compared with
			// handled == 1, so an argument of 0 keeps exactly the alarms whose handled is false.
			if (handled < 0 || a.handled == (handled == 1)) {
				ids.add(a.id);
			}
		}
		return ids;
	}

	static int footers(AlarmListActivity list) {
		// One footer means the load-more row is still shown; zero means every page has been
		// loaded.
		return ((ListView) list.findViewById(R.id.lv_alarmList)).getFooterViewsCount();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void listsOfADevicePageByTwentyAndOpenTheDetail() throws Exception {
		DeviceDetailActivity detail = DeviceDetailTest.openDetail("TC0001");

		AlarmListActivity all = openList(detail, R.id.rl_totalAlarm);
		assertEquals("1#塔吊", text(all.getWindow().getDecorView(), R.id.tv_headMiddle));
		// TC0001 holds 30 alarms, so the first page is the newest 20 and a footer remains.
		assertEquals(serverIds(-1).subList(0, 20), ids(all));
		assertEquals(1, footers(all));
		ListView rows = all.findViewById(R.id.lv_alarmList);
		// a second tap while the page loads asks for nothing more
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		TestSupport.waitFor(() -> ids(all).size() == 30);
		// Settling lets any late second response land before the list is compared.
		TestSupport.settle();
		assertEquals(serverIds(-1), ids(all));
		assertEquals(0, footers(all));
		// The page label appears only on the last row of each page: position 19 closes page one
		// and position 29 closes page two, while position 20 opens page two and hides it.
		assertEquals("1/2页", text(adapter(all).getView(19, null, null), R.id.tv_adapterAlarm_page));
		assertEquals("2/2页", text(adapter(all).getView(29, null, null), R.id.tv_adapterAlarm_page));
		assertEquals(View.GONE, adapter(all).getView(20, null, null).findViewById(R.id.tv_adapterAlarm_page).getVisibility());

		AlarmListActivity handled = openList(detail, R.id.rl_doneAlarm);
		// TC0001 has only 8 handled alarms, which fit on one page, so this list loads fully with
		// no footer.
		assertEquals(serverIds(1), ids(handled));
		assertEquals(0, footers(handled));

		AlarmListActivity unhandled = openList(detail, R.id.rl_notdoneAlarm);
		// Its 22 unhandled alarms exceed one page, so only 20 show and the footer stays.
		assertEquals(serverIds(0).subList(0, 20), ids(unhandled));
		assertEquals(1, footers(unhandled));
		ApiServer.Alarm first = ApiServer.alarm(serverIds(0).get(0));
		View row = adapter(unhandled).getView(0, null, null);
		// The row text carries a prefix before the alarm text, hence endsWith rather than equals.
		assertTrue(text(row, R.id.tv_adapter_alarmlist_alarm).endsWith(first.text));
		assertEquals("1#塔吊", text(row, R.id.tv_adapter_alarmlist_deviceNO));

		// a row opens the alarm's detail with the extras it reads
		ListView lv = unhandled.findViewById(R.id.lv_alarmList);
		// Position 1 is the first alarm row, because the position before it is taken by the list's
		// header.
		lv.performItemClick(null, 1, 0);
		Intent open = shadowOf(unhandled).getNextStartedActivityForResult().intent;
		AlarmDetailActivity alarm = Robolectric.buildActivity(AlarmDetailActivity.class, open).setup().get();
		assertEquals("1#塔吊", text(alarm.getWindow().getDecorView(), R.id.tv_alarm_detail_deviceNO));
		assertEquals(first.text, text(alarm.getWindow().getDecorView(), R.id.tv_alarm_detail_alarm));
		// An unhandled alarm shows the dispose button and hides the operator section until it is
		// handled.
		assertEquals(View.VISIBLE, alarm.findViewById(R.id.bt_dispose).getVisibility());
		assertEquals(View.GONE, alarm.findViewById(R.id.ll_alarm_detail_operatorPart).getVisibility());

		// the pushed list: PushAlarmAction's extras give the device's unhandled alarms
		new PushAlarmAction(new JSONObject("{\"DeviceSN\":\"TC0001\",\"DeviceNO\":\"1#塔吊\",\"MonitorType\":0,\"IsOnline\":1}"),
				RuntimeEnvironment.getApplication()).doAction();
		// The push can start other screens first, so started intents are skipped until the alarm
		// list appears.
		Intent pushed;
		do {
			pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!pushed.getComponent().getClassName().equals(AlarmListActivity.class.getName()));
		AlarmListActivity push = waitLoaded(Robolectric.buildActivity(AlarmListActivity.class, pushed).setup().get());
		assertEquals("1#塔吊", text(push.getWindow().getDecorView(), R.id.tv_headMiddle));
		assertEquals(serverIds(0).subList(0, 20), ids(push));
	}

	@Test
	public void disposingSendsTheTypedResultAndAHandledAlarmLeavesTheList() {
		DeviceDetailActivity detail = DeviceDetailTest.openDetail("TC0001");
		AlarmListActivity unhandled = openList(detail, R.id.rl_notdoneAlarm);
		// The ID is taken before disposing, because once handled the alarm leaves this list and
		// the server's unhandled set.
		int id = serverIds(0).get(0);
		((ListView) unhandled.findViewById(R.id.lv_alarmList)).performItemClick(null, 1, 0);
		// IntentForResult keeps the intent that receiveResult needs later, when the detail's
		// result is handed back to this list.
		ShadowActivity.IntentForResult open = shadowOf(unhandled).getNextStartedActivityForResult();
		ActivityController<AlarmDetailActivity> controller = Robolectric.buildActivity(AlarmDetailActivity.class, open.intent).setup();
		AlarmDetailActivity alarm = controller.get();

		// cancel only closes the popup
		alarm.findViewById(R.id.bt_dispose).performClick();
		// The first popup is cancelled, so the dispose button must stay visible and the popup must
		// close without any request being sent.
		PopupWindow cancelled = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		cancelled.getContentView().findViewById(R.id.bt_dialogCancel).performClick();
		assertFalse(cancelled.isShowing());
		assertEquals(View.VISIBLE, alarm.findViewById(R.id.bt_dispose).getVisibility());

		alarm.findViewById(R.id.bt_dispose).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View dialog = popup.getContentView();
		assertTrue(popup.isShowing());
		assertEquals("刘项目", text(dialog, R.id.tv_dialog_operatorName));
		// The operate time first has to show as HH:mm:ss; the next wait requires it to change,
		// which proves the clock keeps ticking while the popup is open.
		TestSupport.waitFor(() -> text(dialog, R.id.tv_dialog_operateTime).matches("\\d\\d:\\d\\d:\\d\\d"));
		String time = text(dialog, R.id.tv_dialog_operateTime);
		TestSupport.waitFor(() -> !text(dialog, R.id.tv_dialog_operateTime).equals(time));

		((EditText) dialog.findViewById(R.id.et_operateResult)).setText("更换限位器后恢复正常");
		dialog.findViewById(R.id.bt_dialogConfirm).performClick();
		assertFalse(popup.isShowing());
		// The success toast comes from an asynchronous server call, so its text is polled for.
		TestSupport.waitFor(() -> alarm.getString(R.string.operate_alarm_success).equals(ShadowToast.getTextOfLatestToast()));
		View screen = alarm.getWindow().getDecorView();
		assertEquals("刘项目", text(screen, R.id.tv_alarm_detail_operatorName));
		// After saving, the time is shown as date, two spaces, then hours and minutes, unlike the
		// popup's seconds format.
		assertTrue(text(screen, R.id.tv_alarm_detail_operateTime).matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d"));
		assertEquals("更换限位器后恢复正常", text(screen, R.id.tv_alarm_detail_operateResult));
		assertEquals(View.GONE, alarm.findViewById(R.id.bt_dispose).getVisibility());
		assertEquals(View.VISIBLE, alarm.findViewById(R.id.ll_alarm_detail_operatorPart).getVisibility());
		ApiServer.Alarm handled = ApiServer.alarm(id);
		assertTrue(handled.handled);
		assertEquals("刘项目", handled.operator);
		assertEquals("更换限位器后恢复正常", handled.result);

		// back to the list with isTaskSuccess: it reloads without the handled alarm
		alarm.findViewById(R.id.bt_headLeft).performClick();
		assertTrue(alarm.isFinishing());
		// leaving the screen stops the popup's clock
		controller.destroy();
		// Destroying the activity must end every AlarmDetailActivity.TimeThread; the wait polls
		// all live threads until none of that class remains.
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof AlarmDetailActivity.TimeThread));
		assertTrue(shadowOf(alarm).getResultIntent().getBooleanExtra("isTaskSuccess", false));
		// This replays the detail's result to the list, which sees isTaskSuccess and reloads.
		shadowOf(unhandled).receiveResult(open.intent, shadowOf(alarm).getResultCode(), shadowOf(alarm).getResultIntent());
		TestSupport.waitFor(() -> !ids(unhandled).contains(id));
		// With one alarm gone, the first page is again the newest 20 of the server's unhandled
		// alarms, and the total drops from 22 to 21.
		assertEquals(serverIds(0).subList(0, 20), ids(unhandled));
		assertEquals(21, adapter(unhandled).alarmList.getTotal());

		AlarmListActivity done = openList(detail, R.id.rl_doneAlarm);
		assertTrue(ids(done).contains(id));
		detail.findViewById(R.id.bt_headRight).performClick();
		// The detail's refresh button reloads the counts: handled rises from 8 to 9 and unhandled
		// falls from 22 to 21.
		TestSupport.waitFor(() -> DeviceDetailTest.text(detail, R.id.tv_unOperateAlarmCount).equals("21"));
		assertEquals("9", DeviceDetailTest.text(detail, R.id.tv_operateAlarmCount));

		// the same alarm disposed again from a screen opened before: the server refuses it
		AlarmDetailActivity stale = Robolectric.buildActivity(AlarmDetailActivity.class, open.intent).setup().get();
		stale.findViewById(R.id.bt_dispose).performClick();
		View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) again.findViewById(R.id.et_operateResult)).setText("重复处理");
		again.findViewById(R.id.bt_dialogConfirm).performClick();
		TestSupport.waitFor(() -> stale.getString(R.string.operate_alarm_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, stale.findViewById(R.id.bt_dispose).getVisibility());
		assertEquals("更换限位器后恢复正常", ApiServer.alarm(id).result);
	}
}
