/*
 * Walks the settings tab as a user does: openSettings signs in, builds MainTabActivity, clicks the
 * fourth tab button and builds TabSettingActivity from that tab's intent. Each test then clicks
 * rows and builds the screens they start from the recorded intents. Results are read from text
 * views, the default shared preferences in sp and PushManager's static tags, which setUp clears
 * after TestSupport.freshStart(). The logout test relies on order: Home must be shown first so a
 * project tag exists to be removed, and a cancelled dialog must leave the account in place before
 * a confirmed one clears it.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.obtarel.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings tab and the screens it opens, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Default shared preferences, where the account and the guide flag are stored.
	 */
	private SharedPreferences sp;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		PushManager.tags.clear();
		sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Signs in, shows the main tabs and taps the settings tab as a user does. */
	private TabSettingActivity openSettings(String userName, MainTabActivity[] tabsOut) {
		// signIn returns the intent the main tabs are started with.
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, TestSupport.signIn(userName)).setup().get();
		// Tab buttons are found by tag; radio_button3 selects four_tab, the settings tab.
		tabs.findViewById(R.id.main_radio).findViewWithTag("radio_button3").performClick();
		assertEquals("four_tab", tabs.getTabHost().getCurrentTabTag());
		// Robolectric's TabHost does not start a tab's screen: start it from the tab's intent
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("four_tab")).getContentAsIntent();
		// Drops starts recorded on the tabs activity, so they cannot be mistaken for starts made
		// from settings.
		shadowOf(tabs).clearNextStartedActivities();
		// tabsOut is a one-element out parameter for tests that need the tab activity, or null
		// when they don't.
		if (tabsOut != null) {
			tabsOut[0] = tabs;
		}
		return Robolectric.buildActivity(TabSettingActivity.class, tab).setup().get();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsOpenAccountNetworkAboutGuideAndFaq() {
		TabSettingActivity settings = openSettings("project", null);

		settings.findViewById(R.id.rl_myAccount).performClick();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, TestSupport.nextStarted(settings)).setup().get();
		assertEquals("项目", text(account, R.id.tv_userType));
		assertEquals("project", text(account, R.id.tv_myAccount_username));
		assertEquals("刘项目", text(account, R.id.tv_myAccount_realName));
		// The expected affiliation is taken from the stub server's TC0001 project rather than
		// written as a literal.
		assertEquals(stubserver.ApiServer.device("TC0001").project.name, text(account, R.id.tv_myAccount_affiliation));
		assertEquals("市建设局", text(account, R.id.tv_myAccount_supervisionOrg));
		// The supervision row is shown for this account; the contractor test covers the hidden
		// case.
		assertEquals(View.VISIBLE, account.findViewById(R.id.rl_supervisionOrg).getVisibility());

		settings.findViewById(R.id.rl_setNet).performClick();
		// The network row opens the system wireless settings by action, not by class.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, TestSupport.nextStarted(settings).getAction());

		settings.findViewById(R.id.rl_aboutApp).performClick();
		AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, TestSupport.nextStarted(settings)).setup().get();
		assertEquals("1.0", text(about, R.id.tv_version));
		about.findViewById(R.id.tv_companyTel).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("400-000-0000", shadowOf(call).getMessage().toString());
		// Only the positive button of the confirmation starts the call, to the same number the
		// dialog shows.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent dial = TestSupport.nextStarted(about);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());

		// the guide from settings only closes when finished
		settings.findViewById(R.id.rl_toGuide).performClick();
		Intent guideIntent = TestSupport.nextStarted(settings);
		assertEquals(GuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup().get();
		assertFalse(guide.isFinishing());
		((ViewPager) guide.findViewById(R.id.vp_leader_page)).setCurrentItem(3);
		TestSupport.waitFor(() -> guide.findViewById(R.id.bt_finish_leader) != null);
		guide.findViewById(R.id.bt_finish_leader).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
		// Finishing from settings starts nothing and leaves FROM_ACTIVITY null.
		assertNull(Constants.FROM_ACTIVITY);

		settings.findViewById(R.id.rl_nomalQuestions).performClick();
		Intent faq = TestSupport.nextStarted(settings);
		assertEquals(NomalQuestionsActivity.class.getName(), faq.getComponent().getClassName());
		NomalQuestionsActivity questions = Robolectric.buildActivity(NomalQuestionsActivity.class, faq).setup().get();
		assertEquals("常见问题", text(questions, R.id.tv_headMiddle));
	}

	@Test
	public void myAccountHidesEmptySupervisionRow() {
		TabSettingActivity settings = openSettings("contractor", null);
		settings.findViewById(R.id.rl_myAccount).performClick();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, TestSupport.nextStarted(settings)).setup().get();
		assertEquals("施工单位", text(account, R.id.tv_userType));
		assertEquals("李建国", text(account, R.id.tv_myAccount_realName));
		// For the contractor account the supervision row is GONE, not merely empty.
		assertEquals(View.GONE, account.findViewById(R.id.rl_supervisionOrg).getVisibility());
	}

	@Test
	public void logoutForgetsAccountClosesTabsAndOpensLogin() {
		// With isLeaderPageShow false, the later launch of GuidePageActivity moves straight on to
		// WelcomeActivity.
		sp.edit().putBoolean("isLeaderPageShow", false).commit();
		MainTabActivity[] tabs = new MainTabActivity[1];
		TabSettingActivity settings = openSettings("project", tabs);
		// the home tab, shown first, tags the push service with the account's project
		Robolectric.buildActivity(HomeActivity.class, shadowOf(shadowOf(tabs[0].getTabHost()).getSpecByTag("one_tab")).getContentAsIntent()).setup();
		assertTrue(PushManager.tags.contains("P001"));

		// cancel keeps everything
		settings.findViewById(R.id.bt_cancelAccount).performClick();
		// The negative button keeps the stored name and leaves the tabs running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("project", sp.getString("userName", null));
		assertFalse(tabs[0].isFinishing());

		settings.findViewById(R.id.bt_cancelAccount).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The tabs are not finished at once, so the test waits for it.
		TestSupport.waitFor(() -> tabs[0].isFinishing());
		assertFalse(sp.contains("userName"));
		assertFalse(sp.contains("passWord"));
		// The default true in getBoolean shows the key was written as false, not just removed.
		assertFalse(sp.getBoolean("isAutomaticLogin", true));
		// The P001 tag added by Home is removed as well.
		assertTrue(PushManager.tags.isEmpty());
		assertTrue(settings.isFinishing());
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(settings).getComponent().getClassName());

		// the next launch goes to the login screen
		GuidePageActivity launch = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		Intent welcome = TestSupport.nextStarted(launch);
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(w).getComponent().getClassName());
	}
}
