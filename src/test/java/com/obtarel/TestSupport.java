package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obtarel.singleton.APICenter;
import com.obtarel.singleton.CurrentLoginAccount;
import com.obtarel.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Shared steps of the tests: the replacement server, a fresh app state, sign-in and waiting. */
final class TestSupport {

	private TestSupport() {
	}

	/** Starts the replacement server once, seeds its data anew and forgets the app's cached sign-in. */
	static void freshStart() {
		ApiServer.start();
		ApiServer.reset();
		setStatic(APICenter.class, "apiCenter", null);
		setStatic(CurrentLoginAccount.class, "currentLoginAccount", null);
		Constants.FROM_ACTIVITY = null;
	}

	/** Signs in on the login screen as a user would and returns the intent of the screen it opens. */
	static Intent signIn(String userName) {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = login.get();
		((EditText) activity.findViewById(R.id.et_userName)).setText(userName);
		((EditText) activity.findViewById(R.id.et_passWord)).setText("123456");
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// screens started before this sign-in are not its answer
		}
		activity.findViewById(R.id.bt_login).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Runs the main looper until the condition holds; background HTTP calls post their results there. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for a second, long enough for a request still out to answer. */
	static void settle() {
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Waits for the activity to start another screen and returns that intent. */
	static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
