/*
 * Shows the logged-in account's details on a screen with a back button in the title bar. The
 * account is read once in onCreate from CurrentLoginAccount and copied into labelled text views.
 * The supervision organisation row is hidden when that value is empty.
 */
package com.obtarel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarel.models.Account;
import com.obtarel.singleton.CurrentLoginAccount;
import com.obtarel.utils.Utils;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyAccountActivity extends BaseActivity {

	/**
	 * The afinal ViewInject annotations bind these fields to views by id; the click attribute on
	 * bt_headLeft routes its clicks to onClick.
	 */
	@ViewInject(id = R.id.rl_supervisionOrg)
	RelativeLayout rl_supervisionOrg;
	@ViewInject(id = R.id.bt_headRight)
	Button bt_headRight;
	@ViewInject(click = "onClick", id = R.id.bt_headLeft)
	Button bt_headLeft;
	@ViewInject(id = R.id.tv_headMiddle)
	TextView tv_headMiddle;

	@ViewInject(id = R.id.tv_userType)
	TextView tv_userType;
	@ViewInject(id = R.id.tv_myAccount_username)
	TextView tv_userName;
	@ViewInject(id = R.id.tv_myAccount_realName)
	TextView tv_realName;
	@ViewInject(id = R.id.tv_myAccount_affiliation)
	TextView tv_affiliation;
	@ViewInject(id = R.id.tv_myAccount_supervisionOrg)
	TextView tv_supervisionOrg;


	private Account account;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		initHead();
		init();
	}

	/**
	 * The shared title bar is reused: the left button becomes a back arrow and the right button is
	 * hidden.
	 */
	private void initHead() {
		bt_headLeft.setBackgroundResource(R.drawable.top_back);
		bt_headRight.setVisibility(View.GONE);
		tv_headMiddle.setText(getString(R.string.setting_my_account));
	}

	private void init() {
		account = CurrentLoginAccount.getInstance(this).getAccount();
		// User types 0 to 3 map to their type labels; any other value leaves tv_userType with its
		// layout text.
		switch (account.getUserType()) {
		case 0:
			tv_userType.setText(getString(R.string.account_type_station));
			break;
		case 1:
			tv_userType.setText(getString(R.string.account_type_construct));
			break;
		case 2:
			tv_userType.setText(getString(R.string.account_type_project));
			break;
		case 3:
			tv_userType
					.setText(getString(R.string.account_type_propertyCompany));
			break;

		default:
			break;
		}
		tv_userName.setText(account.getUserName());
		tv_realName.setText(account.getTrueName());
		tv_affiliation.setText(account.getProName());
		tv_supervisionOrg.setText(account.getSupervisionOrg());
		
		// The text is set before this check, so an empty organisation still writes an empty value
		// to the text view but then hides the whole row.
		if(Utils.isEmpty(account.getSupervisionOrg())){
			rl_supervisionOrg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == bt_headLeft) {
			finish();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	protected void handleTitleBarEvent(int event) {

	}

}
