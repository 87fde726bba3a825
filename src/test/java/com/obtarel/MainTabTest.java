/*
 * Checks MainTabActivity's tab setup, the broadcasts it reacts to, and the update check. Tabs are
 * read through ShadowTabHost as the intent each tag holds, so the tests see which activity and
 * list type a tab would launch without opening it. Network toasts are triggered by replacing
 * ConnectivityManager's network infos and then sending CONNECTIVITY_ACTION. The update tests
 * depend on checkVersion_lastDate in the default shared preferences and on ApiServer's latest
 * version code; together these decide whether a dialog appears.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The main tabs and the version checks. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * These are the same preferences the activity writes its last check time to.
	 */
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	/** The intent a tab of the main screen shows. */
	static Intent tabIntent(MainTabActivity main, String tag) {
		// Also used to open the settings tab's activity directly from its intent.
		ShadowTabHost host = shadowOf(main.getTabHost());
		return shadowOf(host.getSpecByTag(tag)).getContentAsIntent();
	}

	private static String radioText(MainTabActivity main, int i) {
		RadioGroup group = main.findViewById(R.id.main_radio);
		// Buttons are found by the tags radio_button0 to radio_button3, which follow the tab order
		// one_tab to four_tab.
		return ((RadioButton) group.findViewWithTag("radio_button" + i)).getText().toString();
	}

	private static void assertTab(MainTabActivity main, String tag, Class<?> screen, int type) {
		Intent intent = tabIntent(main, tag);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getIntExtra("type", 0));
	}

	@Test
	public void tabsFollowAccountType() {
		// Station, contractor and property accounts get the same tabs: home, project lists 302 and
		// 301, and settings. Each round starts fresh, so the previous account is gone.
		for (String user : new String[] { "station", "contractor", "property" }) {
			TestSupport.freshStart();
			MainTabActivity main = StartupTest.open(TestSupport.signIn(user));
			assertTab(main, "one_tab", HomeActivity.class, 0);
			assertTab(main, "two_tab", ProsListActivity.class, 302);
			assertTab(main, "three_tab", ProsListActivity.class, 301);
			assertTab(main, "four_tab", TabSettingActivity.class, 0);
			assertEquals("首页 工程报警 工程 设置", radioText(main, 0) + " " + radioText(main, 1) + " "
					+ radioText(main, 2) + " " + radioText(main, 3));
		}

		TestSupport.freshStart();
		// The project account gets device lists 405 and 401 in tabs two and three instead.
		MainTabActivity main = StartupTest.open(TestSupport.signIn("project"));
		assertTab(main, "two_tab", DeviceListActivity.class, 405);
		assertTab(main, "three_tab", DeviceListActivity.class, 401);
		assertEquals("首页 报警设备 设备 设置", radioText(main, 0) + " " + radioText(main, 1) + " "
				+ radioText(main, 2) + " " + radioText(main, 3));

		TabHost host = main.getTabHost();
		assertEquals("one_tab", host.getCurrentTabTag());
		RadioGroup group = main.findViewById(R.id.main_radio);
		String[] tags = { "one_tab", "two_tab", "three_tab", "four_tab" };
		// Clicking the buttons out of order shows that each one selects its own tab, whatever was
		// selected before.
		for (int i : new int[] { 2, 1, 3, 0 }) {
			group.findViewWithTag("radio_button" + i).performClick();
			assertEquals(tags[i], host.getCurrentTabTag());
		}
	}

	@Test
	public void closesOnBroadcastAndToastsNetworkChanges() {
		MainTabActivity main = StartupTest.open(TestSupport.signIn("project"));
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both the mobile and the WiFi network disconnected, the broadcast gives the
		// disconnected toast.
		setNetwork(cm, ConnectivityManager.TYPE_MOBILE, false);
		setNetwork(cm, ConnectivityManager.TYPE_WIFI, false);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.waitFor(() -> "网络已断开".equals(ShadowToast.getTextOfLatestToast()));

		// WiFi coming back gives the connected toast. A repeat broadcast with nothing changed adds
		// no toast, so the toast count stays the same.
		setNetwork(cm, ConnectivityManager.TYPE_WIFI, true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.waitFor(() -> "网络已连接".equals(ShadowToast.getTextOfLatestToast()));
		int toasts = ShadowToast.shownToastCount();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.waitFor(() -> true);
		assertEquals(toasts, ShadowToast.shownToastCount());
		// a phone without mobile data hardware has no mobile network info
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With no mobile network info at all, losing WiFi must still be reported.
		setNetwork(cm, ConnectivityManager.TYPE_WIFI, false);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.waitFor(() -> "网络已断开".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(main.isFinishing());
		// This custom broadcast action finishes the main screen.
		app.sendBroadcast(new Intent("com.obtarel.action.finishMainTabActivity"));
		TestSupport.waitFor(main::isFinishing);
	}

	private static void setNetwork(ConnectivityManager cm, int type, boolean connected) {
		// The arguments after the type are subtype 0, available true, and the connected flag.
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
	}

	private static AlertDialog waitForDialog(String message) {
		// Only the newest dialog is checked, so an older dialog with the same text no longer
		// counts once a newer one exists.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void automaticCheckAtMostEveryTwoHours() {
		Intent mainIntent = TestSupport.signIn("project");
		MainTabActivity main = StartupTest.open(mainIntent);
		// The first open after signing in runs the automatic check. The server's newer version
		// brings up the upgrade prompt, and accepting it starts a VIEW intent on the download URL.
		AlertDialog dialog = waitForDialog("发现新版本，是否立即升级？");
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent view = TestSupport.nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ApiServer.DOWNLOAD_URL, view.getDataString());

		// The check stores the time it ran. Reopening within two hours leaves that value
		// unchanged, which shows no new check ran.
		long checked = sp.getLong("checkVersion_lastDate", 0);
		assertTrue(checked > 0);
		ShadowAlertDialog.reset();
		StartupTest.open(mainIntent);
		assertEquals(checked, sp.getLong("checkVersion_lastDate", 0));

		// Moving the stored time back by 7,201,000 ms (two hours and one second) makes the next
		// open check again.
		sp.edit().putLong("checkVersion_lastDate", checked - 2 * 60 * 60 * 1000 - 1000).commit();
		main = StartupTest.open(mainIntent);
		assertTrue(sp.getLong("checkVersion_lastDate", 0) >= checked);
		AlertDialog dialog2 = waitForDialog("发现新版本，是否立即升级？");
		// Declining the upgrade starts nothing.
		dialog2.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> !dialog2.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void manualCheckInSettings() {
		// With latest version code 1 there is no update. The NEW_VERSION broadcast marks the end
		// of the automatic check, so the absence of a dialog is checked only after it.
		ApiServer.setLatestVersionCode(1);
		Intent mainIntent = TestSupport.signIn("project");
		// Clears earlier dialogs, so any dialog seen later comes from this open.
		ShadowAlertDialog.reset();
		MainTabActivity main = StartupTest.open(mainIntent);
		// the automatic check finds the same version and stays silent
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.obtarel.action.NEW_VERSION".equals(i.getAction())));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		TabSettingActivity settings = StartupTest.open(tabIntent(main, "four_tab"));
		// A manual check first shows a progress dialog, which is gone once the up-to-date message
		// appears.
		settings.findViewById(R.id.rl_checkVersion).performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		AlertDialog newest = waitForDialog("当前已是最新版本");
		assertFalse(progress.isShowing());
		newest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> !newest.isShowing());

		// With version 2 on the server, the same row offers the upgrade and its VIEW intent.
		ApiServer.setLatestVersionCode(2);
		settings.findViewById(R.id.rl_checkVersion).performClick();
		waitForDialog("发现新版本，是否立即升级？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(ApiServer.DOWNLOAD_URL, TestSupport.nextStarted(main).getDataString());
	}
}
