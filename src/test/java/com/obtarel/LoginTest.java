/*
 * Drives LoginActivity's form and checks what a sign-in leaves behind: the next screen, the
 * progress dialog and the account stored in shared preferences. Each test starts from freshStart,
 * so no stored account carries over. A successful sign-in starts MainTabActivity and finishes the
 * login screen; a failed one keeps the screen open and stores nothing.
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
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obtarel.models.Account;
import com.obtarel.utils.AccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Signing in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	@Test
	public void projectAccountSignsInAndIsStored() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_userName)).setText(" project ");
		((EditText) login.findViewById(R.id.et_passWord)).setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		// The progress dialog is already showing when the click returns. It is dismissed by the
		// time the main screen starts.
		assertTrue(login.progressDialog.isShowing());
		assertEquals(MainTabActivity.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertFalse(login.progressDialog.isShowing());
		// The auto-login flag is set and the account's fields come from the server's reply. The
		// stored password is the server's MD5 value, not the text that was typed.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isAutomaticLogin", false));
		Account account = AccountUtils.getAccountFromSP(app);
		assertEquals("project", account.getUserName());
		assertEquals(ApiServer.PASSWORD_MD5, account.getPassWord());
		assertEquals(2, account.getUserType());
		assertEquals("刘项目", account.getTrueName());
		assertEquals("3", account.getRoleID());
		assertEquals("P001", account.getProID());
		assertEquals("市建设局", account.getSupervisionOrg());
	}

	@Test
	public void otherAccountTypesStoreTheirScope() {
		String[] users = { "station", "contractor", "property" };
		// User types by account: station 0, contractor 1, property 3; project is 2 in the test
		// above.
		int[] types = { 0, 1, 3 };
		for (int i = 0; i < users.length; i++) {
			// Each signIn replaces the stored account, so every read sees the latest one, with a
			// non-empty project id and name.
			TestSupport.signIn(users[i]);
			Account account = AccountUtils.getAccountFromSP(app);
			assertEquals(users[i], account.getUserName());
			assertEquals(types[i], account.getUserType());
			assertFalse(account.getProID().isEmpty());
			assertFalse(account.getProName().isEmpty());
		}
	}

	@Test
	public void emptyFieldsAndWrongPasswordToast() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText name = login.findViewById(R.id.et_userName);
		EditText password = login.findViewById(R.id.et_passWord);
		// An empty name is rejected first, then an empty password. Neither rejection creates the
		// progress dialog, so it stays null.
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("project");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(login.progressDialog);

		password.setText("654321");
		login.findViewById(R.id.bt_login).performClick();
		// A wrong password is only rejected by the server, so the error toast comes later and has
		// to be polled.
		TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.progressDialog.isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(AccountUtils.getAccountFromSP(app));
		assertFalse(login.isFinishing());
	}

	@Test
	public void exitAndBackAskBeforeLeaving() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.bt_exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出程序吗？", shadowOf(dialog).getMessage().toString());
		// The negative button closes the prompt and leaves the login screen open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> true);
		assertFalse(dialog.isShowing());
		assertFalse(login.isFinishing());

		// The back key brings up the same prompt, and its positive button finishes the activity.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(login.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(login::isFinishing);
	}
}
