/*
 * Shows the app's main tabbed screen. It builds the tab set from the logged-in account's user type
 * and drives tab switching from a row of four radio buttons. It also asks the server for a newer
 * app version at most once every two hours and handles the reply through its own broadcast
 * receiver, which may show an upgrade dialog. While the activity is alive it also listens for a
 * broadcast that closes it and for connectivity changes. All three receivers are registered in
 * onCreate and must be unregistered in onDestroy, so onCreate has to have run fully before the
 * activity is destroyed.
 */
package com.obtarel;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.obtarel.datasource.GetDataSource;
import com.obtarel.datasource.VersionDataSource;
import com.obtarel.singleton.APICenter;
import com.obtarel.singleton.CurrentLoginAccount;
import com.obtarel.utils.Constants;
import com.obtarel.utils.Utils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MainTabActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private TabHost m_Host;
	/**
	 * Index of the radio button last checked, written by onCheckedChanged after it selects the
	 * tab.
	 */
	private int m_iMode = 0;
	private RadioGroup m_Group;
	/**
	 * Four buttons found by the tags radio_button0 to radio_button3; index i selects the tab
	 * tagged one_tab, two_tab, three_tab or four_tab in that order.
	 */
	private RadioButton[] m_RadioButtons;

	private Intent intentTabHome;
	private Intent intentTabProsAlarmCount;
	private Intent intentTabPros;
	private Intent intentTabSetting;
	private Intent intentTabDeviceHasTodayUntreatedAlarm;
	private Intent intentTabDevices;

	private FinalHttp finalHttp;
	private int userType;

	/**
	 * Normal and selected icon pairs, loaded once in init with bounds set so setCompoundDrawables
	 * can draw them.
	 */
	private Drawable icon1_n;
	private Drawable icon1_s;
	private Drawable icon2_n;
	private Drawable icon2_s;
	private Drawable icon3_n;
	private Drawable icon3_s;
	private Drawable icon4_n;
	private Drawable icon4_s;
	private Drawable icon5_n;
	private Drawable icon5_s;
	/**
	 * Version fields are filled by VersionBroadcastReceiver from the broadcast extras and read
	 * later by the upgrade dialog's button handler.
	 */
	private int versionCode = 0;
	private String versionName;
	private String updateTips;
	private String downloadUrl;
	/**
	 * Only "check_version_manual" makes the receiver also report that the app is already current;
	 * automatic checks stay silent in that case.
	 */
	private String checkMode = "check_version_auto";

	private VersionBroadcastReceiver m_VersionReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab_activity);

		init();

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// 0 means no check has ever been stored, so the first launch always checks.
		long modifyTime = sp.getLong("checkVersion_lastDate", 0);
		long currentTime = System.currentTimeMillis();
		if (modifyTime == 0) {
			checkVersion("check_version_auto");

			// The timestamp is saved before the request returns, so a failed request still counts
			// as a check for the next two hours.
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("checkVersion_lastDate", currentTime);
			editor.commit();
		} else {
			// The window is 1000*60*60*2 = 7,200,000 ms. For example, a check three hours ago
			// gives 10,800,000 > 7,200,000, so a new check runs; one an hour ago does not.
			if ((currentTime - modifyTime) > 1000 * 60 * 60 * 2) {
				checkVersion("check_version_auto");

				SharedPreferences.Editor editor = sp.edit();
				editor.putLong("checkVersion_lastDate", currentTime);
				editor.commit();
			}
		}

		if (m_VersionReceiver == null) {
			m_VersionReceiver = new VersionBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.obtarel.action.NEW_VERSION");
			// Registered with a permission so only senders holding it are delivered; checkVersion
			// sends with the same permission, which closes the loop between the two.
			registerReceiver(m_VersionReceiver, intentFilter, "com.obtarel.permission.NEW_VERSION", null);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtarel.action.finishMainTabActivity");
		// Lets other screens close this activity by broadcasting this action.
		registerReceiver(broadcastReceiver, filter);

		IntentFilter netChangeFilter = new IntentFilter();
		netChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, netChangeFilter);

		// Stays true while this activity lives; onDestroy sets it back to false.
		Constants.isAppStarted = true;
	}

	/**
	 * The order matters: userType must be read before setupIntent picks tabs from it, and
	 * initRadios must fill m_RadioButtons before switchMode toggles one of them.
	 */
	private void init() {
		finalHttp = new FinalHttp();
		finalHttp.configTimeout(30 * 1000);

		userType = CurrentLoginAccount.getInstance(MainTabActivity.this)
				.getAccount().getUserType();

		icon1_n = getResources().getDrawable(R.drawable.icon_1_n);
		icon1_s = getResources().getDrawable(R.drawable.icon_1_s);
		icon2_n = getResources().getDrawable(R.drawable.icon_2_n);
		icon2_s = getResources().getDrawable(R.drawable.icon_2_s);
		icon3_n = getResources().getDrawable(R.drawable.icon_3_n);
		icon3_s = getResources().getDrawable(R.drawable.icon_3_s);
		icon4_n = getResources().getDrawable(R.drawable.icon_4_n);
		icon4_s = getResources().getDrawable(R.drawable.icon_4_s);
		icon5_n = getResources().getDrawable(R.drawable.icon_5_n);
		icon5_s = getResources().getDrawable(R.drawable.icon_5_s);

		// setCompoundDrawables draws a drawable only within its bounds, so each icon gets its
		// intrinsic minimum size here.
		icon1_n.setBounds(0, 0, icon1_n.getMinimumWidth(),
				icon1_n.getMinimumHeight());
		icon1_s.setBounds(0, 0, icon1_s.getMinimumWidth(),
				icon1_s.getMinimumHeight());
		icon2_n.setBounds(0, 0, icon2_n.getMinimumWidth(),
				icon2_n.getMinimumHeight());
		icon2_s.setBounds(0, 0, icon2_s.getMinimumWidth(),
				icon2_s.getMinimumHeight());
		icon3_n.setBounds(0, 0, icon3_n.getMinimumWidth(),
				icon3_n.getMinimumHeight());
		icon3_s.setBounds(0, 0, icon3_s.getMinimumWidth(),
				icon3_s.getMinimumHeight());
		icon4_n.setBounds(0, 0, icon4_n.getMinimumWidth(),
				icon4_n.getMinimumHeight());
		icon4_s.setBounds(0, 0, icon4_s.getMinimumWidth(),
				icon4_s.getMinimumHeight());
		icon5_n.setBounds(0, 0, icon5_n.getMinimumWidth(),
				icon5_n.getMinimumHeight());
		icon5_s.setBounds(0, 0, icon5_s.getMinimumWidth(),
				icon5_s.getMinimumHeight());

		m_Host = getTabHost();
		setupIntent();
		initRadios();
		switchMode(0);

		// For these user types, buttons 1 and 2 are relabelled to match the project tabs added in
		// setupIntent.
		if (userType == 0
				|| userType == 1
				|| userType == 3) {
			m_RadioButtons[1].setText(getString(R.string.main_tab_project_alarm));
			m_RadioButtons[2].setText(getString(R.string.main_tab_pros));
		}
	}

	/**
	 * 文件描述：准备Tab页的FRAME FRAME应该由Intent构建。
	 * 
	 */
	private void setupIntent() {
		// Starting from an empty host keeps a second call from adding duplicate tabs.
		m_Host.clearAllTabs();

		intentTabHome = new Intent(this, HomeActivity.class);

		intentTabProsAlarmCount = new Intent(this, ProsListActivity.class);
		intentTabProsAlarmCount.putExtra("type", ProsListActivity.TYPE_HAS_ALARMCOUNT);

		intentTabPros = new Intent(this, ProsListActivity.class);
		intentTabPros.putExtra("type", ProsListActivity.TYPE_NO_ALARMCOUNT);

		intentTabSetting = new Intent(this, TabSettingActivity.class);

		intentTabDeviceHasTodayUntreatedAlarm = new Intent(this,
				DeviceListActivity.class);
		intentTabDeviceHasTodayUntreatedAlarm
				.putExtra("type", DeviceListActivity.TYPE_TAB_HAS_TODAY_UNTREATED_ALARM);

		intentTabDevices = new Intent(this, DeviceListActivity.class);
		intentTabDevices.putExtra("type", DeviceListActivity.TYPE_TAB);

		String home = getString(R.string.main_tab_home);
		String alarmsDevice = getString(R.string.main_tab_alarmDevice);
		String devices = getString(R.string.main_tab_devices);
		String alarmPros = getString(R.string.main_tab_pros);
		String pros = getString(R.string.main_tab_pros);
		String setting = getString(R.string.main_tab_setting);

		m_Host.addTab(m_Host.newTabSpec("one_tab").setIndicator(home)
				.setContent(intentTabHome));

		// 当前登录的这些人显示tab页
		if (userType == 0
				|| userType == 1
				|| userType == 3) {

			m_Host.addTab(m_Host.newTabSpec("two_tab").setIndicator(alarmPros)
					.setContent(intentTabProsAlarmCount));
			m_Host.addTab(m_Host.newTabSpec("three_tab").setIndicator(pros)
					.setContent(intentTabPros));

		} else if (userType == 2) {
			m_Host.addTab(m_Host.newTabSpec("two_tab")
					.setIndicator(alarmsDevice)
					.setContent(intentTabDeviceHasTodayUntreatedAlarm));
			m_Host.addTab(m_Host.newTabSpec("three_tab").setIndicator(devices)
					.setContent(intentTabDevices));
		}
		m_Host.addTab(m_Host.newTabSpec("four_tab").setIndicator(setting)
				.setContent(intentTabSetting));
	}

	/**
	 * 文件描述：初始化radio按钮
	 * 
	 */
	private void initRadios() {
		// Each of the four buttons must exist with its tag; a missing one makes the loop throw a
		// NullPointerException when it sets the listener.
		m_Group = (RadioGroup) findViewById(R.id.main_radio);
		m_RadioButtons = new RadioButton[4];

		for (int i = 0; i < 4; i++) {
			String tag = "radio_button" + i;
			RadioButton rb = (RadioButton) m_Group.findViewWithTag(tag);
			m_RadioButtons[i] = rb;
			m_RadioButtons[i].setOnCheckedChangeListener(this);

			if (i == 0 || i == 1) {
				m_RadioButtons[i].setOnClickListener(this);
			}
		}
	}

	/**
	 * Clamps the stored mode to 0..5 and stores 1 as 0, but the toggle loop uses the raw argument.
	 * For example, switchMode(2) toggles button 2, and the resulting onCheckedChanged sets m_iMode
	 * to 2. An argument of 4 or 5 toggles nothing.
	 */
	private void switchMode(int newMode) {
		m_iMode = newMode;

		if (m_iMode < 0 || m_iMode > 5) {
			m_iMode = 0;
		}

		if (m_iMode == 1) {
			m_iMode = 0;
		}

		for (int i = 0; i < 4; i++) {
			if (newMode == i) {
				m_RadioButtons[i].toggle();
				break;
			}
		}
	}

	/**
	 * A radio group reports both the button that lost its check and the one that gained it, so
	 * only the checked button's event acts. It selects that button's tab, resets all four icons to
	 * their normal drawables, and records the index. Button 2's icon depends on user type: icon5
	 * for types 0, 1 and 3, and icon3 for type 2.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for (int i = 0; i < 4; i++) {
			RadioButton rbTmp = m_RadioButtons[i];
			if (buttonView == rbTmp && isChecked) {
				switch (i) {
				case 0:
					m_Host.setCurrentTabByTag("one_tab");

					rbTmp.setCompoundDrawables(null, icon1_n, null, null);
					m_RadioButtons[1].setCompoundDrawables(null, icon2_n, null,
							null);
					if (userType == 0
							|| userType == 1
							|| userType == 3) {
						m_RadioButtons[2].setCompoundDrawables(null, icon5_n,
								null, null);
					} else if (userType == 2) {
						m_RadioButtons[2].setCompoundDrawables(null, icon3_n,
								null, null);
					}
					m_RadioButtons[3].setCompoundDrawables(null, icon4_n, null,
							null);

					break;

				case 1:
					m_Host.setCurrentTabByTag("two_tab");

					rbTmp.setCompoundDrawables(null, icon2_n, null, null);
					m_RadioButtons[0].setCompoundDrawables(null, icon1_n, null,
							null);
					if (userType == 0
							|| userType == 1
							|| userType == 3) {
						m_RadioButtons[2].setCompoundDrawables(null, icon5_n,
								null, null);
					} else if (userType == 2) {
						m_RadioButtons[2].setCompoundDrawables(null, icon3_n,
								null, null);
					}
					m_RadioButtons[3].setCompoundDrawables(null, icon4_n, null,
							null);

					break;

				case 2:
					m_Host.setCurrentTabByTag("three_tab");

					if (userType == 0
							|| userType == 1
							|| userType == 3) {
						rbTmp.setCompoundDrawables(null, icon5_n, null, null);
					} else if (userType == 2) {
						rbTmp.setCompoundDrawables(null, icon3_n, null, null);
					}
					m_RadioButtons[0].setCompoundDrawables(null, icon1_n, null,
							null);
					m_RadioButtons[1].setCompoundDrawables(null, icon2_n, null,
							null);
					m_RadioButtons[3].setCompoundDrawables(null, icon4_n, null,
							null);
					break;

				case 3:
					m_Host.setCurrentTabByTag("four_tab");

					rbTmp.setCompoundDrawables(null, icon4_n, null, null);
					m_RadioButtons[0].setCompoundDrawables(null, icon1_n, null,
							null);
					m_RadioButtons[1].setCompoundDrawables(null, icon2_n, null,
							null);
					if (userType == 0
							|| userType == 1
							|| userType == 3) {
						m_RadioButtons[2].setCompoundDrawables(null, icon5_n,
								null, null);
					} else if (userType == 2) {
						m_RadioButtons[2].setCompoundDrawables(null, icon3_n,
								null, null);
					}
					break;
				default:
					break;
				}
				// Returns after the first match, since only one button can be the source of the
				// event.
				m_iMode = i;
				return;
			}
		}
	}

	public void onClick(View view) {

	}

	/**
	 * Closes this activity when another component sends the finish action registered in onCreate.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.obtarel.action.finishMainTabActivity")) {
				finish();
			}
		}
	};

	/**
	 * 检查Version更新
	 */
	protected void checkVersion(final String mode) {
		String url = APICenter.getInstance(MainTabActivity.this)
				.getCheckVersion(Utils.getAppVersionCode(MainTabActivity.this),
						"apk", 1);
		finalHttp.get(url, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(Object t) {
				VersionDataSource vds = GetDataSource
						.getVersionDataSource((String) t);
				int code = vds.code;
				// The version details are read from the parsed object only in this branch, so
				// other codes never touch getObj.
				if (code == 200) {// 达到升级条件
					Intent intent = new Intent("com.obtarel.action.NEW_VERSION");

					intent.putExtra("versionCode", vds.getCheckVersion()
							.getObj().getVersionCode());
					intent.putExtra("versionName", vds.getCheckVersion()
							.getObj().getVersionName());
					intent.putExtra("updateTips", vds.getCheckVersion().getObj()
							.getVersionIntro());
					intent.putExtra("downloadUrl", vds.getCheckVersion()
							.getObj().getDownloadUrl());
					intent.putExtra("checkMode", mode);
					sendBroadcast(intent, "com.obtarel.permission.NEW_VERSION");
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears the shared flags set while the app runs.
		Constants.FROM_ACTIVITY = null;
		Constants.isAppStarted = false;

		unregisterReceiver(broadcastReceiver);
		// m_VersionReceiver is always non-null here because onCreate creates it before
		// registering.
		unregisterReceiver(m_VersionReceiver);
		unregisterReceiver(mNetworkStateReceiver);
		super.onDestroy();
	}

	/**
	 * Compares the advertised version code with the installed one. With server 12 and app 10, it
	 * offers an upgrade. With server 10 and app 10 in manual mode, it says the app is current; in
	 * auto mode it shows nothing. A missing or zero code on either side shows no dialog.
	 */
	public class VersionBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.obtarel.action.NEW_VERSION")) {
				int appVersionCode = Utils
						.getAppVersionCode(MainTabActivity.this);
				versionCode = intent.getIntExtra("versionCode", 0);
				versionName = intent.getStringExtra("versionName");
				updateTips = intent.getStringExtra("updateTips");
				downloadUrl = intent.getStringExtra("downloadUrl");
				checkMode = intent.getStringExtra("checkMode");
				if (versionCode > 0 && appVersionCode > 0
						&& versionCode > appVersionCode) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainTabActivity.this);
					builder.setTitle(R.string.tips);
					builder.setMessage(R.string.tips_upgrade);

					builder.setPositiveButton(R.string.upgrade_now,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// An empty or null URL cannot be opened, so the user gets a
									// toast instead of a browser intent.
									if (!TextUtils.isEmpty(downloadUrl)) {
										Uri u = Uri.parse(downloadUrl);
										Intent it = new Intent(
												Intent.ACTION_VIEW, u);
										startActivity(it);
									} else {
										Toast.makeText(MainTabActivity.this,
												R.string.get_download_url_fail,
												Toast.LENGTH_SHORT).show();// 取下载地址失败
									}
								}
							});
					builder.setNegativeButton(R.string.upgrade_next,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else if (versionCode > 0 && appVersionCode > 0
						&& versionCode <= appVersionCode
						&& checkMode.equals("check_version_manual")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainTabActivity.this);
					builder.setTitle(R.string.tips);
					builder.setMessage(R.string.is_new_version);
					builder.setPositiveButton(R.string.sure,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
		}
	}

	/**
	 * Remembers that the network was lost, so the "network restored" toast appears only after a
	 * loss. It starts as true, so the first connected broadcast is silent.
	 */
	private boolean netState = true;
	private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Mobile info may be null on devices without mobile data, so it is null-checked; Wi-Fi
			// info is used directly. Losing both shows a toast and marks the network as down.
			if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
				Utils.showToast(MainTabActivity.this, R.string.net_close,
						Toast.LENGTH_SHORT);
				netState = false;
			}
			// For example, after Wi-Fi drops (netState false), a later broadcast with Wi-Fi
			// connected shows the restored toast once and resets the flag.
			if (!netState
					&& ((mobNetInfo != null && mobNetInfo.isConnected()) || wifiNetInfo.isConnected())) {
				Utils.showToast(MainTabActivity.this, R.string.net_open,
						Toast.LENGTH_SHORT);
				netState = true;
			}

		}

	};
}
