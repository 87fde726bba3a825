/*
 * Checks the live monitoring screens against the stub server. open() copies an ApiServer device
 * into the app's Device model, taps real-time monitoring on DeviceDetailActivity and builds
 * whichever screen that starts: the tower-crane screen for type 0, the elevator screen otherwise.
 * While the screen's liveTask keeps polling, each test changes the stub's alarms or flags, waits
 * for the next tick to appear and ends with leaveAndCheckStopped. ApiServer counts live requests
 * per device in tick, which doubles as proof that leaving added no request. Private fields of the
 * activities, the plan view and the task are read by reflection through field().
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.obtarel.models.Device;
import com.obtarel.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.ApiServer;

/** The live tower-crane and elevator screens, opened from a device's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTest {

	@Test
	public void towerCraneShowsLiveDataAndPlanPollsAndStopsOnLeave() {
		signInThroughHome();
		ActivityController<?> c = open("TC0001");
		RealTimeTowerCraneActivity a = (RealTimeTowerCraneActivity) c.get();
		// ll_waitTips going GONE marks that the first live reply has been drawn.
		TestSupport.waitFor(() -> a.findViewById(R.id.ll_waitTips).getVisibility() == View.GONE);

		// first live request (tick 1) of TC0001: load 0.9, radius 8, safe load 6, angle 15, height 12
		assertTrue(text(a, R.id.tv_device_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("0.9t", text(a, R.id.tv_towerCrane_load));
		assertEquals("8.0m", text(a, R.id.tv_towerCrane_radius));
		// Percent is load over safe load: 0.9 / 6 = 0.15, shown as 15%.
		assertEquals("15%", text(a, R.id.tv_towerCrane_percent));
		assertEquals("15.0°", text(a, R.id.tv_towerCrane_angle));
		assertEquals("12.0m", text(a, R.id.tv_towerCrane_height));
		assertEquals("0.1°", text(a, R.id.tv_towerCrane_obliqueAngle));
		assertEquals("塔高：30.0m", text(a, R.id.tv_animation_H1));
		assertEquals("臂长：40.0m", text(a, R.id.tv_animation_L1));

		// the state strip: one row per unhandled alarm of today (the server sends at most three)
		ViewGroup strip = a.findViewById(R.id.ll_towerCrane_animation_state);
		assertEquals(3, strip.getChildCount());
		// The strip's first row matches the stub's first TC0001 alarm, so row order follows the
		// server's order.
		ApiServer.Alarm newest = ApiServer.alarmsOf("TC0001").get(0);
		assertEquals(newest.text, text(strip.getChildAt(0), R.id.tv_stateInfo));
		// Level 1 maps to elevator_state2 and any other level to elevator_state3; the crane strip
		// reuses the elevator drawables.
		assertEquals(newest.level == 1 ? R.drawable.elevator_state2 : R.drawable.elevator_state3,
				background(strip.getChildAt(0), R.id.iv_statePic));

		// trolley and hook animation, anti-collision plan of the group with this crane marked (2)
		assertTrue(a.findViewById(R.id.iv_towerCrane2).getAnimation() instanceof TranslateAnimation);
		assertTrue(a.findViewById(R.id.iv_towerCrane4).getAnimation() instanceof AnimationSet);
		// The plan view is added inside ll_rope.
		assertSame(a.findViewById(R.id.ll_rope), a.pSuerfaceView.getParent());
		// One flag per crane of the group, with 2 marking this crane: TC0001 first, then two
		// online cranes (1) and one offline (0).
		assertEquals(Arrays.asList(2, 1, 1, 0), field(a.pSuerfaceView, "isOnlines"));
		assertEquals(Arrays.asList("P001", "P001", "P001", "P001"), field(a.pSuerfaceView, "projectIDs"));
		assertEquals("P001", field(a.pSuerfaceView, "pro_ID"));

		// the alarms are handled meanwhile; the live task asks again (tick 2: radius 11) and the screen follows
		for (ApiServer.Alarm alarm : ApiServer.alarmsOf("TC0001")) {
			alarm.handled = true;
		}
		// Waits on tick 2's radius instead of sleeping, so the test does not depend on the poll
		// interval.
		TestSupport.waitFor(() -> "11.0m".equals(text(a, R.id.tv_towerCrane_radius)));
		assertEquals("0.2°", text(a, R.id.tv_towerCrane_obliqueAngle));
		// the new plan holds each crane of the group once
		assertEquals(Arrays.asList(40f, 45f, 50f, 55f), field(a.pSuerfaceView, "rs"));
		// With no unhandled alarm the strip falls back to one normal-state row drawn with
		// elevator_state1.
		assertEquals(1, strip.getChildCount());
		assertEquals("运行正常", text(strip.getChildAt(0), R.id.tv_stateInfo));
		assertEquals(R.drawable.elevator_state1, background(strip.getChildAt(0), R.id.iv_statePic));
		// Two requests: the first reply and the one that showed radius 11.
		assertEquals(2, ApiServer.device("TC0001").tick);

		// Expecting tick still 2 proves that leaving makes no third request.
		leaveAndCheckStopped(c, "TC0001", 2);
	}

	@Test
	public void offlineTowerCraneShowsOfflineStateAndPlanMarksItsOwnCrane() {
		signInThroughHome();
		// TC0002's raw online flag becomes 2 before the screen opens; the plan must still draw it
		// as online (1), since 2 is reserved for the crane being viewed.
		ApiServer.device("TC0002").online = 2;
		// TC0004 itself is offline, so its strip shows a single offline row with elevator_state0.
		ActivityController<?> c = open("TC0004");
		RealTimeTowerCraneActivity a = (RealTimeTowerCraneActivity) c.get();
		// Waits until the plan view exists, since this test inspects the plan.
		TestSupport.waitFor(() -> a.pSuerfaceView != null);

		ViewGroup strip = a.findViewById(R.id.ll_towerCrane_animation_state);
		assertEquals(1, strip.getChildCount());
		assertEquals("不在线", text(strip.getChildAt(0), R.id.tv_stateInfo));
		assertEquals(R.drawable.elevator_state0, background(strip.getChildAt(0), R.id.iv_statePic));
		// the last of the group of four is this (offline) crane; TC0002's flag 2 counts as online
		assertEquals(Arrays.asList(1, 1, 1, 2), field(a.pSuerfaceView, "isOnlines"));
		leaveAndCheckStopped(c, "TC0004", 1);
	}

	@Test
	public void elevatorShowsRatedDialStateAndDirectionPollsAndStopsOnLeave() {
		signInThroughHome();
		// EL0008 has one unhandled level-1 alarm today
		ApiServer.Alarm alarm = ApiServer.alarmsOf("EL0008").get(0);
		ActivityController<?> c = open("EL0008");
		RealTimeElevatorActivity a = (RealTimeElevatorActivity) c.get();
		TestSupport.waitFor(() -> a.findViewById(R.id.ll_waitTips).getVisibility() == View.GONE);

		// The five dial labels split the rated load of 2000 into steps of 500.
		assertEquals("10", text(a, R.id.tv_rated_number));
		assertEquals("2000.0", text(a, R.id.tv_rated_load));
		assertEquals(Arrays.asList("0", "500", "1000", "1500", "2000"), Arrays.asList(text(a, R.id.tv_dial_0),
				text(a, R.id.tv_dial_1), text(a, R.id.tv_dial_2), text(a, R.id.tv_dial_3), text(a, R.id.tv_dial_4)));
		// tick 1: load 1820 of 2000, 2 people, running up
		assertEquals("1820.0", text(a, R.id.tv_load_value));
		assertEquals("2", text(a, R.id.tv_numberOfPeople));
		assertEquals("孙师傅", text(a, R.id.tv_driver_name));
		// The pointer angle is load over rated load times 144 degrees: 1820 / 2000 * 144 = 131.04,
		// kept in the static Constants field.
		assertEquals(1820f / 2000f * 144f, Constants.ELEVATOR_POINTER_ORIGINAL_DEGREE, 0.01f);
		assertTrue(a.findViewById(R.id.iv_dial_pointer).getAnimation() != null);
		assertEquals(alarm.text, text(a, R.id.tv_alarm));
		assertEquals(R.drawable.elevator_state2, background(a, R.id.iv_elevator_indicator));
		// Running up shows elevator_up1 and elevator_down0; tick 2 runs down and swaps them.
		assertEquals(R.drawable.elevator_up1, background(a, R.id.iv_up_state));
		assertEquals(R.drawable.elevator_down0, background(a, R.id.iv_down_sate));

		// the alarm is handled meanwhile; the next live row (tick 2: load 1970, running down) has none
		alarm.handled = true;
		TestSupport.waitFor(() -> "1970.0".equals(text(a, R.id.tv_load_value)));
		// 1970 / 2000 * 144 = 141.84 degrees.
		assertEquals(1970f / 2000f * 144f, Constants.ELEVATOR_POINTER_ORIGINAL_DEGREE, 0.01f);
		assertEquals("运行正常", text(a, R.id.tv_alarm));
		assertEquals(R.drawable.elevator_state1, background(a, R.id.iv_elevator_indicator));
		assertEquals(R.drawable.elevator_up0, background(a, R.id.iv_up_state));
		assertEquals(R.drawable.elevator_down1, background(a, R.id.iv_down_sate));

		leaveAndCheckStopped(c, "EL0008", 2);
		// Leaving resets the static pointer angle to 0.
		assertEquals(0f, Constants.ELEVATOR_POINTER_ORIGINAL_DEGREE, 0f);
	}

	@Test
	public void elevatorStateOfflineAndSecondAlarmLevel() {
		signInThroughHome();
		ActivityController<?> c = open("EL0002");
		RealTimeElevatorActivity offline = (RealTimeElevatorActivity) c.get();
		TestSupport.waitFor(() -> offline.findViewById(R.id.ll_waitTips).getVisibility() == View.GONE);
		assertEquals("设备不在线", text(offline, R.id.tv_alarm));
		assertEquals(R.drawable.elevator_state0, background(offline, R.id.iv_elevator_indicator));
		// no load of rated 0 leaves the pointer at 0°
		assertEquals(0f, Constants.ELEVATOR_POINTER_ORIGINAL_DEGREE, 0f);
		leaveAndCheckStopped(c, "EL0002", 1);

		// Raising the alarm's level to 2 switches the indicator to elevator_state3 and the text to
		// the level-2 alarm message.
		ApiServer.alarmsOf("EL0008").get(0).level = 2;
		c = open("EL0008");
		RealTimeElevatorActivity alarmed = (RealTimeElevatorActivity) c.get();
		TestSupport.waitFor(() -> alarmed.findViewById(R.id.ll_waitTips).getVisibility() == View.GONE);
		assertEquals("超载报警", text(alarmed, R.id.tv_alarm));
		assertEquals(R.drawable.elevator_state3, background(alarmed, R.id.iv_elevator_indicator));
		// EL0008 counts one request of its own, apart from EL0002's tick.
		leaveAndCheckStopped(c, "EL0008", 1);
	}

	/** Signs in and opens Home, as the main tab does before any device is reached. */
	private static void signInThroughHome() {
		TestSupport.freshStart();
		TestSupport.signIn("project");
		Robolectric.buildActivity(HomeActivity.class).setup();
	}

	/** Opens the device's detail screen as the device lists do, taps real-time monitoring and opens what it starts. */
	private static ActivityController<?> open(String sn) {
		// Copies the stub device's fields into the app's Device model, as the device lists pass it
		// to the detail screen.
		ApiServer.Device d = ApiServer.device(sn);
		Device device = new Device();
		device.setDeviceSN(d.sn);
		device.setDeviceNO(d.no);
		device.setFilingNO(d.filing);
		device.setMonitorType(d.type);
		device.setIsOnline(d.online);
		device.setIID(d.iid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("device", device);
		Activity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
		detail.findViewById(R.id.bt_realTimeMonitoring).performClick();
		// performClick runs the listener synchronously, so the started intent can be read at once.
		Intent next = TestSupport.nextStarted(detail);
		// Only the serial number is passed on to the live screen.
		assertEquals(sn, next.getStringExtra("deviceSN"));
		// This mapping is the test's expectation of the detail screen: type 0 is a tower crane,
		// anything else an elevator.
		Class<? extends Activity> type = d.type == 0 ? RealTimeTowerCraneActivity.class : RealTimeElevatorActivity.class;
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	/** Back leaves the screen; the live task waiting to poll again then ends without asking the server. */
	private static void leaveAndCheckStopped(ActivityController<?> c, String sn, int ticks) {
		Activity a = (Activity) c.get();
		// bt_headLeft is the back button; it must finish the screen while liveTask is still
		// running, waiting to poll again.
		a.findViewById(R.id.bt_headLeft).performClick();
		assertTrue(a.isFinishing());
		AsyncTask<?, ?, ?> live = (AsyncTask<?, ?, ?>) field(a, "liveTask");
		assertEquals(AsyncTask.Status.RUNNING, live.getStatus());
		// Driving the lifecycle to destroy stops the task: it must finish with tag false and no
		// further request, as the asserts below check.
		c.pause().stop().destroy();
		TestSupport.waitFor(() -> live.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse((Boolean) field(live, "tag"));
		assertEquals(ticks, ApiServer.device(sn).tick);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int background(Activity a, int id) {
		// getCreatedFromResId gives the drawable resource the background was loaded from, so
		// backgrounds compare by resource id.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static int background(View v, int id) {
		return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static Object field(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so fields inherited from a
			// superclass are not found; a missing name fails the test as an AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
