/*
 * Robolectric tests drive the device detail screen, reached as a home-screen search would reach
 * it, and the screens it opens, checking each against the stub ApiServer's device and project
 * data. Before each test the app is reset and signed in as "project". openDetail is reused by
 * AlarmTest to reach a device. The open helper clicks a view, checks which screen was started and
 * builds it. assertCallAsked checks that a phone row shows a dialog with the number and dials it.
 * The tests cover a tower crane, an elevator with and without real-time monitoring, and the
 * company, project and black-box info screens.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtarel.models.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Device detail and the info screens it opens, signed in as the project account (project P001). */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

	@Before
	public void signIn() {
		TestSupport.freshStart();
		TestSupport.signIn("project");
	}

	/** Searches the device as on the home screen, taps its row and waits for its detail. */
	static DeviceDetailActivity openDetail(String sn) {
		// The extras reproduce a search on the home screen: search type, the serial number as the
		// query, and monitor type 0.
		Intent search = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
				.putExtra("type", DeviceListActivity.TYPE_BY_SEARCH).putExtra("searchContent", sn).putExtra("monitorType", 0);
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, search).setup().get();
		ListView rows = list.findViewById(R.id.lv_deviceList);
		// A count above 1 means at least one result has loaded, because the first position comes
		// before the device rows; position 1 is then the first result.
		TestSupport.waitFor(() -> rows.getAdapter().getCount() > 1);
		rows.performItemClick(null, 1, 0);
		Intent intent = TestSupport.nextStarted(list);
		// The detail receives the whole Device as a serializable extra.
		assertEquals(sn, ((Device) intent.getSerializableExtra("device")).getDeviceSN());
		DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
		// The total alarm count is filled in only after the detail data arrives, so non-empty text
		// means it has loaded.
		TestSupport.waitFor(() -> text(detail, R.id.tv_totalAlarmCount).length() > 0);
		return detail;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view and returns the screen it opens, already created. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// Checking the component first turns an unexpected target into a clear failure rather than
		// a cast or layout error.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void towerCraneDetailOpensEverything() {
		DeviceDetailActivity detail = openDetail("TC0001");
		ApiServer.Device tc = ApiServer.device("TC0001");
		assertEquals(tc.filing, text(detail, R.id.tv_filingNO));
		assertEquals(tc.no, text(detail, R.id.tv_deviceNO));
		// In the company arrays, index 1 is the name, 2 the address, 3 the phone, 4 the fax, 5 the
		// technical contact and 6 the web URL.
		assertEquals(tc.project.contractor[1], text(detail, R.id.tv_contractorCompanyName));
		assertEquals(tc.project.name, text(detail, R.id.tv_projectName));
		assertEquals(tc.project.property[1], text(detail, R.id.tv_ownerCompanyName));
		// 30 alarms in total split into 8 handled and 22 unhandled.
		assertEquals("30", text(detail, R.id.tv_totalAlarmCount));
		assertEquals("8", text(detail, R.id.tv_operateAlarmCount));
		assertEquals("22", text(detail, R.id.tv_unOperateAlarmCount));

		// an alarm handled elsewhere shows after a refresh
		ApiServer.Alarm unhandled = ApiServer.alarmsOf("TC0001").get(0);
		// The server's alarm is changed directly, bypassing the app, and the refresh button must
		// pick it up.
		assertTrue(!unhandled.handled);
		unhandled.handled = true;
		detail.findViewById(R.id.bt_headRight).performClick();
		TestSupport.waitFor(() -> text(detail, R.id.tv_operateAlarmCount).equals("9"));
		assertEquals("21", text(detail, R.id.tv_unOperateAlarmCount));

		int[] rows = {R.id.rl_totalAlarm, R.id.rl_doneAlarm, R.id.rl_notdoneAlarm};
		int[] types = {AlarmListActivity.ALARM_ALL, AlarmListActivity.ALARM_OPERATED, AlarmListActivity.ALARM_UN_OPERATED};
		// Each row opens the same list screen; only the listType extra tells all, handled and
		// unhandled apart, and the device rides along.
		for (int i = 0; i < 3; i++) {
			detail.findViewById(rows[i]).performClick();
			Intent list = shadowOf(detail).getNextStartedActivity();
			assertEquals(AlarmListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(types[i], list.getIntExtra("listType", 0));
			assertEquals("TC0001", ((Device) list.getSerializableExtra("device")).getDeviceSN());
		}

		// black box: tower-crane sensors as the server has them (TC0001: no wind speed, has oblique)
		BlackBoxInfoActivity box = open(detail, R.id.bt_blackBoxInfo, BlackBoxInfoActivity.class);
		// Tower cranes show only the crane sensor section; TC0001 has crane, oblique and IC card
		// sensors but no wind speed.
		assertEquals("TC0001", text(box, R.id.tv_blackBox_deviceSN));
		assertEquals(tc.gprs, text(box, R.id.tv_blackBox_info_gprsTel));
		assertEquals(tc.model, text(box, R.id.tv_blackBox_deviceSpecModel));
		assertEquals(tc.installDate, text(box, R.id.tv_blackBox_install_date));
		assertEquals(View.VISIBLE, box.findViewById(R.id.ll_towerCraneSensors).getVisibility());
		assertEquals(View.GONE, box.findViewById(R.id.ll_elevatorSensors).getVisibility());
		assertTrue(checked(box, R.id.tv_hasCrane) && checked(box, R.id.tv_hasOblique) && checked(box, R.id.tv_hasIcCard));
		assertTrue(!checked(box, R.id.tv_hasWindSpeed));

		// A tower crane opens the tower-crane live screen, which receives only the serial number.
		detail.findViewById(R.id.bt_realTimeMonitoring).performClick();
		Intent live = shadowOf(detail).getNextStartedActivity();
		assertEquals(RealTimeTowerCraneActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("TC0001", live.getStringExtra("deviceSN"));
	}

	static boolean checked(Activity a, int id) {
		// The right-hand compound drawable, at index 2, is the tick, so its presence means the
		// sensor is fitted.
		return ((TextView) a.findViewById(id)).getCompoundDrawables()[2] != null;
	}

	@Test
	public void elevatorDetailShowsItsSensorsAndNotJoinedToasts() {
		DeviceDetailActivity detail = openDetail("EL0010");
		BlackBoxInfoActivity box = open(detail, R.id.bt_blackBoxInfo, BlackBoxInfoActivity.class);
		assertEquals(View.GONE, box.findViewById(R.id.ll_towerCraneSensors).getVisibility());
		// Elevators swap the sections: the crane sensors are hidden and the load, number and
		// driver sensors are shown.
		assertEquals(View.VISIBLE, box.findViewById(R.id.ll_elevatorSensors).getVisibility());
		assertTrue(checked(box, R.id.tv_hasLoad) && checked(box, R.id.tv_hasNumber) && checked(box, R.id.tv_hasDriver));

		// EL0010 is not joined to real-time monitoring
		detail.findViewById(R.id.bt_realTimeMonitoring).performClick();
		// A device not joined to monitoring starts nothing and shows the not-joined toast instead.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals(detail.getString(R.string.device_not_join), ShadowToast.getTextOfLatestToast());

		DeviceDetailActivity joined = openDetail("EL0001");
		joined.findViewById(R.id.bt_realTimeMonitoring).performClick();
		Intent live = shadowOf(joined).getNextStartedActivity();
		// A joined elevator opens the elevator live screen rather than the tower-crane one.
		assertEquals(RealTimeElevatorActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("EL0001", live.getStringExtra("deviceSN"));
	}

	@Test
	public void infoScreensShowTheirFieldsAndPhoneRowsAskToCall() {
		DeviceDetailActivity detail = openDetail("TC0001");
		ApiServer.Project p = ApiServer.device("TC0001").project;

		ContractorCompanyInfoActivity contractor = open(detail, R.id.rl_contractorCompanyName, ContractorCompanyInfoActivity.class);
		String[] c = p.contractor;
		assertEquals(c[1], text(contractor, R.id.tv_contractorCompanyName));
		assertEquals(c[2], text(contractor, R.id.tv_contractorCompanyAddress));
		assertEquals(c[5], text(contractor, R.id.tv_contractorCompanyTechniqueMan));
		assertEquals(c[6], text(contractor, R.id.tv_contractorCompanyWebUrl));
		assertEquals(c[4], text(contractor, R.id.tv_contractorCompanyFax));
		// The contractor's phone row must offer to call the number at index 3.
		assertCallAsked(contractor, R.id.rl_contractorCompanyManTel, c[3]);

		OwnerCompanyInfoActivity owner = open(detail, R.id.rl_ownerCompanyName, OwnerCompanyInfoActivity.class);
		String[] o = p.property;
		assertEquals(o[1], text(owner, R.id.tv_ownerCompanyName));
		assertEquals(o[2], text(owner, R.id.tv_ownerCompanyAddress));
		assertEquals(o[5], text(owner, R.id.tv_ownerCompanyTechniqueMan));
		assertEquals(o[6], text(owner, R.id.tv_ownerCompanyWebUrl));
		assertEquals(o[4], text(owner, R.id.tv_ownerCompanyFax));
		assertCallAsked(owner, R.id.rl_ownerCompanyManTel, o[3]);
		// The back button in the header finishes the screen.
		owner.findViewById(R.id.bt_headLeft).performClick();
		assertTrue(owner.isFinishing());

		ProjectInfoActivity project = open(detail, R.id.rl_projectName, ProjectInfoActivity.class);
		assertEquals(p.name, text(project, R.id.tv_projectName));
		assertEquals(p.address, text(project, R.id.tv_projectAddress));
		assertEquals(p.area, text(project, R.id.tv_areaAddress));
		assertEquals(p.supervision, text(project, R.id.tv_projectSupervisionCompanyName));
		assertEquals(c[1], text(project, R.id.tv_projectContractorCompanyName));
		// The station name is the only field compared with fixed text instead of a server value.
		assertEquals("市建设工程安全监督站", text(project, R.id.tv_projectStationName));
		project.findViewById(R.id.bt_headLeft).performClick();
		assertTrue(project.isFinishing());

		BlackBoxInfoActivity box = open(detail, R.id.bt_blackBoxInfo, BlackBoxInfoActivity.class);
		// The black box's phone row dials its GPRS number.
		assertCallAsked(box, R.id.rl_blackBox_info_gprsTel, ApiServer.device("TC0001").gprs);
	}

	/** The phone row shows Utils.makeTelephone's dialog with the number; "call" dials it. */
	static void assertCallAsked(Activity screen, int row, String number) {
		screen.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// The dialog's message is the bare number.
		assertEquals(number, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive click posts its work to the main looper, which must run before the call
		// intent appears.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial uses ACTION_CALL with a tel: URI, so the call is placed directly rather than
		// opened in a dialer.
		assertEquals("tel:" + number, call.getDataString());
	}
}
