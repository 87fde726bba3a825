package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obtarel.utils.AccountUtils;
import com.obtarel.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The guide at launch and the welcome screen's routing. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	/** Builds the screen an intent names, with that intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return (T) Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	@Test
	public void firstLaunchShowsGuideLaterLaunchSkipsIt() {
		GuidePageActivity guide = open(launcher());
		assertNull(shadowOf(guide).getNextStartedActivity());
		ViewPager pager = guide.findViewById(R.id.vp_leader_page);
		assertEquals(4, pager.getAdapter().getCount());
		Set<Integer> images = new HashSet<Integer>();
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i);
			for (int c = 0; c < pager.getChildCount(); c++) {
				View page = pager.getChildAt(c);
				if (page instanceof ImageView) {
					images.add(shadowOf(page.getBackground()).getCreatedFromResId());
				}
			}
		}
		assertEquals(Set.of(R.drawable.guide1, R.drawable.guide2, R.drawable.guide3), images);
		Button finish = guide.findViewById(R.id.bt_finish_leader);
		assertTrue(finish.isShown());
		assertFalse(sp.getBoolean("isAutomaticLogin", false));

		finish.performClick();
		assertTrue(sp.getBoolean("isAutomaticLogin", false));
		assertFalse(sp.getBoolean("isLeaderPageShow", true));
		assertTrue(guide.isFinishing());
		// no account is stored yet, so the welcome screen goes on to sign-in
		WelcomeActivity welcome = open(TestSupport.nextStarted(guide));
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());

		GuidePageActivity later = open(launcher());
		assertTrue(later.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), TestSupport.nextStarted(later).getComponent().getClassName());
	}

	@Test
	public void guideFromSettingsOnlyCloses() {
		sp.edit().putBoolean("isLeaderPageShow", false).commit();
		MainTabActivity main = open(TestSupport.signIn("project"));
		TabSettingActivity settings = open(MainTabTest.tabIntent(main, "four_tab"));
		settings.findViewById(R.id.rl_toGuide).performClick();
		assertEquals(TabSettingActivity.class.getName(), Constants.FROM_ACTIVITY);

		GuidePageActivity guide = open(TestSupport.nextStarted(settings));
		assertFalse(guide.isFinishing());
		ViewPager pager = guide.findViewById(R.id.vp_leader_page);
		pager.setCurrentItem(3);
		guide.findViewById(R.id.bt_finish_leader).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertNull(Constants.FROM_ACTIVITY);
	}

	@Test
	public void welcomeRoutesByAutoLoginAndStoredAccount() {
		TestSupport.signIn("project");
		WelcomeActivity welcome = open(new Intent(app, WelcomeActivity.class));
		assertEquals(MainTabActivity.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		AccountUtils.setIsAutoLogin(app, false);
		welcome = open(new Intent(app, WelcomeActivity.class));
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());

		// logout leaves the account's type and project but removes name and password
		AccountUtils.setIsAutoLogin(app, true);
		AccountUtils.removeAccountInSP(app);
		welcome = open(new Intent(app, WelcomeActivity.class));
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());
	}
}
