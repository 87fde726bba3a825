/*
 * Shows the login screen, checks that a user name and password were typed, and sends them to the
 * login API built by APICenter, with the password MD5-hashed. GetDataSource parses the response.
 * On a successful login the user's fields are copied into an Account, which AccountUtils saves
 * with auto-login switched on; then MainTabActivity starts and this screen finishes. A cancellable
 * progress dialog covers the request, and the shared flag tagIsLoginCancel lets the callbacks
 * ignore a result the user cancelled. The back key and the exit button both open DiaLogUtil's
 * dialog.
 */
package com.obtarel;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.datasource.GetDataSource;
import com.obtarel.datasource.HostListDataSource;
import com.obtarel.datasource.LoginUserDataSource;
import com.obtarel.models.Account;
import com.obtarel.models.User;
import com.obtarel.singleton.APICenter;
import com.obtarel.utils.AccountUtils;
import com.obtarel.utils.DiaLogUtil;
import com.obtarel.utils.MD5;
import com.obtarel.utils.Utils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class LoginActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	@ViewInject(id = R.id.et_userName)
	EditText et_userName;
	@ViewInject(id = R.id.et_passWord)
	EditText et_passWord;

	@ViewInject(id = R.id.sn_urls, click = "onItemSelected")
	Spinner spinner;

	@ViewInject(click = "onClick", id = R.id.bt_login)
	Button bt_login;

	@ViewInject(click = "onClick", id = R.id.bt_exit)
	Button bt_exit;
	
	@ViewInject(id = R.id.bt_headLeft)
	Button bt_headLeft;
	@ViewInject(id = R.id.tv_headMiddle)
	TextView tv_headMiddle;
	@ViewInject(id = R.id.bt_headRight)
	Button bt_headRight;

	/**
	 * Filled from the parsed User in the login callback and then copied into the saved Account.
	 */
	private String userName, passWord, proName, proID, trueName, roleID,
			supervisionOrg;
	private int userType;
	/**
	 * Set by onCancel when the user cancels the progress dialog and reset in onStart, so each
	 * request begins uncancelled; onSuccess and onFailure read it to ignore a cancelled request's
	 * outcome.
	 */
	private boolean tagIsLoginCancel = false;
	/**
	 * Created on the first login tap with a 30000 ms timeout and reused for every later attempt.
	 */
	private FinalHttp finalHttp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		// Runs after setContentView because it uses the header views of activity_login.
		initHead();

	}

	private void initHead() {
		bt_headLeft.setVisibility(View.GONE);
		bt_headRight.setVisibility(View.GONE);
		tv_headMiddle.setText(getString(R.string.login));
	}

	private void getHosts(){
		String hosts="";
		finalHttp.get(hosts, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onLoading(long count, long current) {
				
			}

			@Override
			public void onSuccess(Object t) {
				HostListDataSource hostListDataSource=GetDataSource.getHostListDataSource((String)t);
				switch (hostListDataSource.code) {
				case 555:
					break;

				default:
					break;
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		if (v == bt_login) {
			if (finalHttp == null) {
				finalHttp = new FinalHttp();
				finalHttp.configTimeout(30000);
			}
			// Both inputs are trimmed, so an entry of only spaces counts as empty and outer spaces
			// never reach the hash.
			userName = et_userName.getText().toString().trim();
			passWord = et_passWord.getText().toString().trim();
			if (Utils.isEmpty(userName)) {
				Utils.showToast(this, getString(R.string.username_not_null),
						Toast.LENGTH_SHORT);
				return;
			}
			if (Utils.isEmpty(passWord)) {
				Utils.showToast(this, getString(R.string.password_not_null),
						Toast.LENGTH_SHORT);
				return;
			}
			
			// The password is MD5-hashed before it goes into the URL, and the same hash is what
			// gets stored in the Account.
			finalHttp.get(APICenter.getInstance(this).getLoginAPI(userName,
					MD5.getMD5Str(passWord)), new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					// Cancelling this dialog calls onCancel, which marks the current attempt as
					// cancelled.
					progressDialog = ProgressDialog.show(
							LoginActivity.this,
							null,
							getString(R.string.logining));
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(LoginActivity.this);
					tagIsLoginCancel = false;
				}

				@Override
				public void onLoading(long count, long current) {

				}

				@Override
				public void onSuccess(Object t) {
					// A response that arrives after the user cancelled is dropped, so no toast or
					// screen switch follows.
					if (tagIsLoginCancel) {
						return;
					}
					LoginUserDataSource loginUserDataSource = GetDataSource
							.getLoginDataSource((String) t);
					// Code 200 alone does not mean the login worked: only
					// getUserLogin().isSuccess() decides that, and otherwise the server's message
					// is shown. Codes other than 300, 200 and 555 fall to default, which leaves
					// the dialog showing.
					switch (loginUserDataSource.code) {
					case 300:
						Utils.showToast(LoginActivity.this,
								getString(R.string.login_error),
								Toast.LENGTH_LONG);
						progressDialog.dismiss();
						break;
					case 200:
						if (loginUserDataSource.getUserLogin().isSuccess()) {
							User user = loginUserDataSource.getUserLogin().getObj();
							userType = user.getUserType();
							trueName = user.getTrueName();
							roleID = user.getRoleID();
							// the project fields depend on the kind of account
							switch (userType) {
							case 0:
								proID = user.getStationID();
								proName = user.getStationName();
								supervisionOrg = user.getSupervisionOrg();
								break;
							case 1:
								proID = user.getContractorCompanyID();
								proName = user.getContractorCompanyName();
								break;
							case 2:
								proID = user.getProjectID();
								proName = user.getProjectName();
								supervisionOrg = user.getSupervisionOrg();
								break;
							case 3:
								proID = user.getPropertyCompanyID();
								proName = user.getPropertyCompanyName();
								break;
							default:
								break;
							}

							Account account = new Account();
							account.setUserName(userName);
							account.setPassWord(MD5.getMD5Str(passWord));
							account.setUserType(userType);
							account.setTrueName(trueName);
							account.setRoleID(roleID);
							account.setSupervisionOrg(supervisionOrg);
							account.setProID(proID);
							account.setProName(proName);

							// The account is saved and auto-login is turned on before
							// MainTabActivity starts, so that screen can read them. finish() then
							// removes the login screen from the back stack.
							AccountUtils.saveAccountInSP(LoginActivity.this,
									account);
							AccountUtils.setIsAutoLogin(LoginActivity.this, true);
							Intent intent = new Intent(LoginActivity.this,MainTabActivity.class);
							startActivity(intent);
							progressDialog.dismiss();
							tagIsLoginCancel = false;
							finish();
						} else {
							Utils.showToast(LoginActivity.this,
									loginUserDataSource.getUserLogin().getMsg(),
									Toast.LENGTH_LONG);
							progressDialog.dismiss();
						}
						break;
					case 555:
						Utils.showToast(
								LoginActivity.this, getString(R.string.server_error),
								Toast.LENGTH_LONG);
						progressDialog.dismiss();
						break;
					default:
						break;
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					// A failure after a cancel still dismisses the dialog but shows no timeout
					// message; the flag is then cleared for the next attempt.
					if (!tagIsLoginCancel) {
						Utils.httpTimeOut(LoginActivity.this, strMsg);
					}
					progressDialog.dismiss();
					tagIsLoginCancel = false;
				}
			});
		}else if (v==bt_exit) {
			DiaLogUtil.showDialog(this);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only this flag keeps the pending request's result from being used; the HTTP request
		// itself is not stopped here.
		tagIsLoginCancel = true;
	}

	@Override
	protected void handleTitleBarEvent(int eventType) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed by returning true and opens the same dialog as the exit button, so the
		// system does not close the activity on its own.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			DiaLogUtil.showDialog(this);
			result=true;
		}else {
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
