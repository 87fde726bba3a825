/*
 * Follows the app's launch from the package's launcher intent: builds each started activity, lets
 * waitFor run once, then follows the next activity that screen started. The loop ends at the first
 * screen that starts nothing, and that screen's class name is printed.
 */
package com.obtarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command of the README: the launcher intent of the manifest, followed to the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		TestSupport.freshStart();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity screen = null;
		while (intent != null) {
			// The class is loaded by name from the intent's component, and the unchecked cast
			// takes it to be an Activity.
			screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
					intent.getComponent().getClassName()), intent).setup().get();
			TestSupport.waitFor(() -> true);
			// Only one recorded start per screen is followed; a null ends the loop.
			intent = shadowOf(screen).getNextStartedActivity();
		}
		System.out.println("The app shows " + screen.getClass().getSimpleName());
	}
}
