/*
 * Shows a monitoring home screen that plots a seven-day alarm trend as a line chart and shows
 * registered, online and today-alarmed device counts. onCreate builds the chart, stores the saved
 * account's credentials in a shared API string, then starts two HTTP requests at once. Both
 * requests share running flags, so the wait banner hides only after both succeed. Failed requests
 * re-issue themselves until onDestroy clears the reload flags. A tower-crane/elevator toggle kept
 * in selected chooses which cached counts are shown and is passed on to DeviceListActivity from
 * the count tiles and the search dialog.
 */
package com.obtarel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.datasource.DeviceAlarmTrendDataSource;
import com.obtarel.datasource.GetDataSource;
import com.obtarel.datasource.MonitoringDeviceDataSource;
import com.obtarel.models.Account;
import com.obtarel.models.MonitoringDevice;
import com.obtarel.receiver.RebootPushServiceReceiver;
import com.obtarel.singleton.APICenter;
import com.obtarel.singleton.CurrentLoginAccount;
import com.obtarel.utils.APIUtils;
import com.obtarel.utils.AccountUtils;
import com.obtarel.utils.DiaLogUtil;
import com.obtarel.utils.Utils;

import java.net.URLEncoder;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HomeActivity extends BaseActivity{

	@ViewInject(id = R.id.tv_headMiddle)
	TextView tv_headMiddle;

	@ViewInject(click = "onClick", id = R.id.bt_headLeft)
	Button bt_headLeft;

	@ViewInject(click = "onClick", id = R.id.bt_headRight)
	Button bt_headRight;

	@ViewInject(click = "onClick", id = R.id.rl_tabHomeRegistDevice)
	RelativeLayout rl_rigistDevice;

	@ViewInject(click = "onClick", id = R.id.rl_tabHomeOnLineDevice)
	RelativeLayout rl_onlineDevice;

	@ViewInject(click = "onClick", id = R.id.rl_tabHomeTodayAlarmDevice)
	RelativeLayout rl_todayAlarmDevice;

	@ViewInject(click = "onClick", id = R.id.tv_towerCrane)
	TextView tv_towerCrane;

	@ViewInject(click = "onClick", id = R.id.tv_elevator)
	TextView tv_elevator;

	@ViewInject(id = R.id.tv_registDevice)
	TextView tv_registDevice;

	@ViewInject(id = R.id.tv_onlineDevice)
	TextView tv_onlineDevice;

	@ViewInject(id = R.id.tv_todayAlarmedDevice)
	TextView tv_todayAlarmedDevice;

	@ViewInject(click = "onClick", id = R.id.ll_reportForms)
	LinearLayout ll_reportForms;

	@ViewInject(id = R.id.ll_waitTips)
	LinearLayout ll_waitTips;
	

	private GraphicalView chart;
	private XYSeries series;
	private XYMultipleSeriesRenderer renderer;
	private XYMultipleSeriesDataset mDataset;

	private FinalHttp finalHttp;
	private MonitoringDevice monitoringDevice;
	/**
	 * Daily alarm counts from the trend response. updateChart plots them only when there are
	 * exactly seven; index 0 is drawn at x=1, under the label for six days back.
	 */
	private List<Integer> alarms;

	/**
	 * While true, a failed trend request re-issues itself. onDestroy sets it false and the refresh
	 * button sets it true again.
	 */
	private boolean tagIsNeedLoadAlarmTrend = true;

	/**
	 * Same retry rule as the trend flag, but for the device-count request.
	 */
	private boolean tagIsNeedLoadMonitoringDevice = true;

	public AlertDialog.Builder dialog_search;

	public EditText searchBar;

	private EditText et_searchKeyWord;

	private Button bt_confirm, bt_cancel;

	private final int TC_BUTTON_SELECTED = 0;

	private final int E_BUTTON_SELECTED = 1;

	/**
	 * 0 means tower crane and 1 means elevator. It picks which MonitoringDevice getters fill the
	 * three labels and is sent as the "monitorType" extra.
	 */
	private int selected = TC_BUTTON_SELECTED;

	private RebootPushServiceReceiver rpsr;
	
	/**
	 * Set in onStart and cleared only in onSuccess, so after a failure it stays true. The refresh
	 * button stays ignored until both requests have succeeded.
	 */
	private boolean isTrendTaskRunning = false;
	private boolean isMonitorTaskRunning = false;
	


	@SuppressLint("WrongCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; the order here
		// matters.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);

		// Must run before the loads below, because their callbacks use finalHttp, ll_waitTips and
		// the chart created here.
		initHead();
		init();

		Account account = AccountUtils.getAccountFromSP(this);
		String username = account.getUserName();
		String password = account.getPassWord();
		String roleID = account.getRoleID();
		// The password is URL-encoded but roleID is appended raw. The string is stored before
		// either request is started.
		APIUtils.userNameAndPasswordAndRoleID = "&UserName=" + URLEncoder.encode(username)
				+ "&PassWord=" + URLEncoder.encode(password) + "&RoleID=" + roleID;
		// 同步报警趋势数据
		loadDeviceAlarmTrendTask();
		// 同步设备监控数据
		loadMonitoringDeviceTask();
		// 注册推送
		Utils.rebootPushService(getApplicationContext());
		// Tags the push registration with the project ID of the currently logged-in account.
		Utils.setTag(getApplicationContext(), CurrentLoginAccount
				.getInstance(this).getAccount().getProID());
		// 注册广播和过滤器
		registerRebootPushServiceReceiver(getApplicationContext());

	}

	private void initHead() {
		bt_headLeft.setBackgroundResource(R.drawable.top_refresh_left);
		bt_headRight.setBackgroundResource(R.drawable.top_search);
		tv_headMiddle.setText(getString(R.string.main_home));
	}

	private void init() {
		finalHttp = new FinalHttp();
		// 30000 ms gives each request a 30-second timeout.
		finalHttp.configTimeout(30000);
		series = new XYSeries("报警次数");
		mDataset = new XYMultipleSeriesDataset();
		// The dataset holds exactly one series, matched by the single renderer from buildRenderer.
		// updateChart removes and re-adds this same series object rather than replacing it.
		mDataset.addSeries(series);
		renderer = buildRenderer();
		setChartSettings(renderer);
		// 获取数据为线性图视图
		chart = ChartFactory.getLineChartView(this, mDataset, renderer);
		// 添加视图
		ll_reportForms.addView(chart, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void registerRebootPushServiceReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		rpsr = new RebootPushServiceReceiver();
		// The receiver is kept in rpsr so onDestroy can unregister it; it listens only for screen
		// on/off broadcasts.
		this.registerReceiver(rpsr, filter);
	}

	@Override
	protected void handleTitleBarEvent(int titleBarEvent) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing both flags stops failure callbacks that arrive after the screen is gone from
		// starting new requests.
		tagIsNeedLoadAlarmTrend = false;
		tagIsNeedLoadMonitoringDevice = false;

		if (rpsr != null) {
			unregisterReceiver(rpsr);
		}
	}

	private void loadDeviceAlarmTrendTask() {
		// The offsets -6 to 0 are the same ones used for the seven x-axis labels, so the requested
		// range matches the chart's columns.
		String beginTime = Utils.getDate(-6, 0);
		String endTime = Utils.getDate(0, 0);
		finalHttp.get(APICenter.getInstance(this).getDeviceAlarmTrendAPI(
				beginTime, endTime), new AjaxCallBack<Object>() {
			public void onStart() {
				isTrendTaskRunning = true;
				ll_waitTips.setVisibility(View.VISIBLE);
			};

			public void onLoading(long count, long current) {

			};

			@Override
			public void onSuccess(Object t) {
				isTrendTaskRunning = false;
				// The banner stays visible while the device-count request is still running.
				if ((!isTrendTaskRunning) && (!isMonitorTaskRunning)) {
					ll_waitTips.setVisibility(View.GONE);
				}
				DeviceAlarmTrendDataSource dataSource = GetDataSource
						.getDeviceAlarmTrendDataSource((String) t);
				// Codes other than 555 and 200 fall through silently, leaving the previous chart
				// in place.
				switch (dataSource.code) {
				case 555:
					// 网络服务器错误
					Utils.showToast(HomeActivity.this,
							getString(R.string.server_error), Toast.LENGTH_LONG);
					break;

				case 200:
					// 得到数据
					alarms = dataSource.getDeviceAlarmTrendData()
							.getAlarmTimes();
					updateChart();
					break;

				}

			}

			public void onFailure(Throwable t, String strMsg) {
				// Retries right away by calling this method again. The new request's onStart sets
				// the running flag and shows the banner again.
				if (tagIsNeedLoadAlarmTrend) {
					loadDeviceAlarmTrendTask();
				}
			};
		});
	}

	private void loadMonitoringDeviceTask() {
		finalHttp.get(APICenter.getInstance(this).getMonitoringDeviceAPI(),
				new AjaxCallBack<Object>() {
					public void onStart() {
						isMonitorTaskRunning = true;
						ll_waitTips.setVisibility(View.VISIBLE);
					};

					public void onLoading(long count, long current) {

					};

					public void onSuccess(Object t) {
						isMonitorTaskRunning = false;
						if ((!isTrendTaskRunning) && (!isMonitorTaskRunning)) {
							ll_waitTips.setVisibility(View.GONE);
						}
						MonitoringDeviceDataSource dataSource = GetDataSource
								.getMonitoringDeviceDataSource((String) t);
						// Any code besides 555 and 200 leaves the three labels unchanged.
						switch (dataSource.code) {
						case 555:
							// 网络服务器错误
							Utils.showToast(HomeActivity.this,
									getString(R.string.server_error), Toast.LENGTH_LONG);
							break;

						case 200:
							// 得到数据
							monitoringDevice = dataSource
									.getMonitoringDevice();

							// A null device object leaves the previous numbers on screen and the
							// cached value null, so later toggles also skip the update.
							if (monitoringDevice != null) {
								if (selected == TC_BUTTON_SELECTED) {
									tv_registDevice.setText(String.valueOf(monitoringDevice.getTCRegisted()));
									tv_onlineDevice.setText(String.valueOf(monitoringDevice.getTCOnline()));
									tv_todayAlarmedDevice.setText(String.valueOf(monitoringDevice.getTCAlarm()));
								} else if (selected == E_BUTTON_SELECTED) {
									tv_registDevice.setText(String.valueOf(monitoringDevice.getERegisted()));
									tv_onlineDevice.setText(String.valueOf(monitoringDevice.getEOnline()));
									tv_todayAlarmedDevice.setText(String.valueOf(monitoringDevice.getEAlarm()));
								}
							}
							break;

						}

					}

					public void onFailure(Throwable t, String strMsg) {
						if (tagIsNeedLoadMonitoringDevice) {
							loadMonitoringDeviceTask();
						}

					};

				});

	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle the click first, then dispatches on the view.
		super.onClick(v);
		if (v == bt_headLeft) {
			// Refresh works only when both requests are idle, so two callbacks for the same
			// request never race. It re-arms the retry flags, which onDestroy would otherwise have
			// left false.
			if ((!isTrendTaskRunning) && (!isMonitorTaskRunning)) {
				tagIsNeedLoadAlarmTrend = true;
				tagIsNeedLoadMonitoringDevice = true;
				// 同步报警趋势数据
				loadDeviceAlarmTrendTask();
				// 同步设备监控数据
				loadMonitoringDeviceTask();
			}
		} else if (v == bt_headRight) {
			// 搜索
			showSearchDialog();
		} else if (v == tv_towerCrane) {
			// Switching tabs redraws from the cached monitoringDevice without a network call. The
			// blue/gray backgrounds mark the active side.
			selected = TC_BUTTON_SELECTED;
			tv_towerCrane.setBackgroundResource(R.drawable.background_blue_left);
			tv_elevator
					.setBackgroundResource(R.drawable.background_gray_right);
			if (monitoringDevice != null) {
				tv_registDevice.setText(String.valueOf(monitoringDevice.getTCRegisted()));
				tv_onlineDevice.setText(String.valueOf(monitoringDevice.getTCOnline()));
				tv_todayAlarmedDevice.setText(String.valueOf(monitoringDevice.getTCAlarm()));
			}
		} else if (v == tv_elevator) {
			selected = E_BUTTON_SELECTED;
			tv_elevator
					.setBackgroundResource(R.drawable.background_blue_right);
			tv_towerCrane.setBackgroundResource(R.drawable.background_gray_left);
			if (monitoringDevice != null) {
				tv_registDevice.setText(String.valueOf(monitoringDevice.getERegisted()));
				tv_onlineDevice.setText(String.valueOf(monitoringDevice.getEOnline()));
				tv_todayAlarmedDevice.setText(String.valueOf(monitoringDevice.getEAlarm()));
			}
		} else if (v == rl_rigistDevice) {
			// 已注册
			Intent intent = new Intent(this, DeviceListActivity.class);
			// DeviceListActivity receives the list kind plus selected (0 or 1) as monitorType, so
			// the list matches the tab shown.
			intent.putExtra("type", DeviceListActivity.TYPE_HOME_REGIST);
			intent.putExtra("monitorType", selected);
			startActivity(intent);
		} else if (v == rl_onlineDevice) {
			// 在线
			Intent intent = new Intent(this, DeviceListActivity.class);
			intent.putExtra("type", DeviceListActivity.TYPE_HOME_ONLINE);
			intent.putExtra("monitorType", selected);
			startActivity(intent);
		} else if (v == rl_todayAlarmDevice) {
			// 今日报警
			Intent intent = new Intent(this, DeviceListActivity.class);
			intent.putExtra("type", DeviceListActivity.TYPE_HOME_TODAY_ALARM);
			intent.putExtra("monitorType", selected);
			startActivity(intent);
		}

	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer) {
		renderer.setChartTitle(getString(R.string.a_week_device_alarm_trend));
		renderer.setChartTitleTextSize(Utils.dip2px(this, 22f));
		renderer.setAxisTitleTextSize(18);
		renderer.setYTitle("次数");

		// 设置图例文本和图表是否适合屏幕尺寸
		renderer.setFitLegend(true);

		// 设置X轴下限和上限、Y轴下限和上限
		renderer.setXAxisMin(0.5);// x start value
		// Seven points at x=1..7 with half a unit of padding on each side. The Y range 1..55 holds
		// only until updateChart computes one from the data.
		renderer.setXAxisMax(7.5); // x end value
		renderer.setYAxisMin(1);
		renderer.setYAxisMax(55);

		// 设置坐标轴标签文本颜色
		renderer.setXLabelsColor(Color.BLACK);
		// Sets the color of Y labels for scale 0, the only scale in use.
		renderer.setYLabelsColor(0, Color.BLACK);
		// 设置缩放区域外呈现的轴的颜色
		renderer.setAxesColor(Color.BLACK);

		renderer.setLabelsColor(Color.BLACK);
		// 是否显示网格线
		renderer.setShowGrid(true);
		// 是否显示X/Y轴
		renderer.setShowAxes(true);
		renderer.setGridColor(getResources().getColor(R.drawable.color_hui2));
		// 设置X轴标签个数
		renderer.setXLabels(0);
		// 设置y轴标签个数
		renderer.setYLabels(4);
		// 设置图表的外留白
		int[] margins = { Utils.dip2px(this, 35f), 40, 10, 10 };
		// In achartengine the order is top, left, bottom, right. Only the top margin is converted
		// from dp, leaving room for the dp-sized chart title.
		renderer.setMargins(margins);
		// Index 0 is blank because x=0 holds no point; indices 1..7 run from six days ago to
		// today. With setXLabels(0) above, only these text labels appear on the X axis.
		String[] xtexts = { "", Utils.getDate(-6, 1), Utils.getDate(-5, 1),
				Utils.getDate(-4, 1), Utils.getDate(-3, 1),
				Utils.getDate(-2, 1), Utils.getDate(-1, 1),
				Utils.getDate(0, 1) };
		for (int i = 0; i < 8; i++) {
			renderer.addXTextLabel(i, xtexts[i]);
		}
		renderer.setLabelsTextSize(15);
		// 设置背景色
		renderer.setMarginsColor(getResources().getColor(R.drawable.color_hui2));
		// 设置页面看拖动缩放上下左右边界
		renderer.setPanEnabled(true, true);
		// Initial pan bounds of x 0..8 and y 0..60; updateChart replaces them once data arrives.
		renderer.setPanLimits(new double[] { 0, 8, 0, 60 });
		// 设置Y轴标签与纵轴的对齐方式
		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		renderer.setPointSize(4f);
		// 设置是否显示图例
		renderer.setShowLegend(true);
		// 设置图列文本大小
		renderer.setLegendTextSize(18);
	}

	// 初始化建立X、Y对象
	protected XYMultipleSeriesRenderer buildRenderer() {
		// 获得一个XYMultipleSeriesRenderer对象,并为其保存反应的数据特征
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		// 获得一个XYSeriesRenderer对象,用于添加数据
		XYSeriesRenderer r = new XYSeriesRenderer();

		// 设置对应数据的颜色
		r.setColor(getResources().getColor(R.drawable.color_juhuang));

		// 设置数据点显示数值
		r.setDisplayChartValues(true);
		// 设置数据点上数值的文本大小
		r.setChartValuesTextSize(20);
		// 设置数据点上数值与它所表示点之间的间距
		r.setChartValuesSpacing(10);
		// 设置点形状
		r.setPointStyle(PointStyle.CIRCLE);
		// 设置是否填充数据点
		r.setFillPoints(true);
		// 设置折线宽度
		r.setLineWidth(3);
		// The renderer index must match the series index in mDataset, both 0 here.
		renderer.addSeriesRenderer(r);
		return renderer;
	}

	// 更新图表
	private void updateChart() {
		// X positions 1..7 line up with the text labels added in setChartSettings.
		int[] xv = { 1, 2, 3, 4, 5, 6, 7 };
		mDataset.removeSeries(series);
		int yAxisMax = 0;
		int yAxisMin = 0;
		// The series is always re-added at the end, even with no data, so the chart never loses
		// its only series.
		series.clear();
		// Null or empty alarms leave the series empty and keep the previous axis settings.
		if (alarms != null && alarms.size() > 0) {
			// Any size other than seven plots nothing, but the axis code below still runs with max
			// 0 and min 0.
			if ((alarms != null) & (alarms.size() == 7)) {
				// 计算y轴的峰值和最小值
				for (int k = 0; k < 7; k++) {
					// Both bounds start at 0, so the max never drops below 0 and the min never
					// rises above 0. Counts of 3,0,5 give max 5 and min 0.
					if (yAxisMax <= alarms.get(k)) {
						yAxisMax = alarms.get(k);
					}
					if (yAxisMin >= alarms.get(k)) {
						yAxisMin = alarms.get(k);
					}
					series.add(xv[k], alarms.get(k));
				}
			}

			// For a max of 0 or 1 the top becomes max+1 with two labels; for 2..3 it is max+1, and
			// for 4..7 it is max+2. For 8 and above, integer division adds a sixth: 30 gives 35, 8
			// gives 9.
			if (yAxisMax <= 1) {
				renderer.setYLabels(2);
				renderer.setYAxisMax(yAxisMax + 1);
			} else {
				if (yAxisMax > 1 && yAxisMax <= 3) {
					renderer.setYLabels(4);
					renderer.setYAxisMax(yAxisMax + 1);
				} else {
					if (yAxisMax > 3 && yAxisMax < 8) {
						renderer.setYLabels(4);
						renderer.setYAxisMax(yAxisMax + 2);
					} else {
						renderer.setYLabels(8);
						renderer.setYAxisMax(yAxisMax + yAxisMax / 6);
					}
				}

			}
			// With min 0 the axis starts at -0.5, so zero-valued points sit above the axis line
			// rather than on it. Panning is bounded to x 0..9 and y from min-1 to max+1.
			renderer.setYAxisMin(yAxisMin - 0.5);
			renderer.setPanLimits(new double[] { 0, 9, yAxisMin - 1,
					yAxisMax + 1 });
			renderer.setInScroll(true);
		}

		mDataset.addSeries(series);
		// 视图更新
		chart.invalidate();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	// 显示搜索框
	private void showSearchDialog() {
		// A new EditText and builder are made on every tap, so no text is kept from an earlier
		// search.
		searchBar = new EditText(this);
		dialog_search = new AlertDialog.Builder(this).setTitle("输入关键字搜索设备")
				.setIcon(android.R.drawable.ic_dialog_info).setView(searchBar)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String searchContent = searchBar.getText()
										.toString();
								// Empty input shows a toast, and the dialog still closes because
								// AlertDialog buttons dismiss it by default.
								if (Utils.isEmpty(searchContent)) {
									Utils.showToast(HomeActivity.this,
											getString(R.string.no_query_content), Toast.LENGTH_LONG);
								} else {
									Intent intent = new Intent(HomeActivity.this,
											DeviceListActivity.class);
									// The search list receives the keyword and the current tab as
									// monitorType.
									intent.putExtra("type", DeviceListActivity.TYPE_BY_SEARCH);
									intent.putExtra("searchContent", searchContent);
									intent.putExtra("monitorType", selected);
									startActivity(intent);
								}
							}

						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}

						});
		dialog_search.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true so the default back handling, which would finish the activity, does
		// not run; DiaLogUtil's dialog handles it. Other keys get the superclass result.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 退出
			DiaLogUtil.showDialog(this);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

}
