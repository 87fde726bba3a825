/*
 * Picks the first real screen: MainTabActivity when automatic login is on and the stored account
 * still has a user name, otherwise LoginActivity. It then finishes itself, so Back never returns
 * to the welcome screen.
 */
package com.obtarel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obtarel.models.Account;
import com.obtarel.utils.AccountUtils;
import com.obtarel.utils.Utils;

/**
 * @类 描 述：欢迎界面，自动登录开启且已保存账号时进入主界面，否则进入登录界面
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// BaseActivity has read isAutomaticLogin from the default preferences by now.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		// After logout the stored account keeps no user name, so the user name decides.
		Account account = AccountUtils.getAccountFromSP(this);
		Intent intent;
		// A null account means nothing was ever saved; both the null case and the empty user name
		// lead to the login screen.
		if (isAutomaticLogin && account != null && !Utils.isEmpty(account.getUserName())) {
			intent = new Intent(this, MainTabActivity.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
