/*
 * Shows one device's alarms as a paged list of twenty rows a page, filtered by the list type from
 * the intent. onCreate fills the device fields in init, then starts the first load through
 * clickRefresh, which calls loadAlarmListTask(true, 1). A pull repeats that load, and the
 * load-more footer appends the next page with isRefresh false. Each response replaces or extends
 * the shared alarmList, and operateFooterView then decides whether the footer stays. Tapping a row
 * opens AlarmDetailActivity for a result, and a successful result reloads from page 1.
 */
package com.obtarel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.adapter.AlarmListAdapter;
import com.obtarel.datasource.AlarmListDataSource;
import com.obtarel.datasource.GetDataSource;
import com.obtarel.models.Alarm;
import com.obtarel.models.AlarmList;
import com.obtarel.models.Device;
import com.obtarel.singleton.APICenter;
import com.obtarel.utils.Utils;
import com.obtarel.view.PullToRefreshListView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * @类 描 述：某台设备的报警列表（全部、已处理、未处理、推送来的未处理报警），每页20条
 */
public class AlarmListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The list type comes from the "listType" extra and is passed unchanged to APICenter;
	 * ALARM_FROM_PUSH also changes how init reads the device fields.
	 */
	public static final int ALARM_ALL = 501; // 全部报警
	public static final int ALARM_OPERATED = 502; // 已处理报警
	public static final int ALARM_UN_OPERATED = 503; // 未处理报警
	public static final int ALARM_FROM_PUSH = 504; // 推送打开的未处理报警
	/** 打开报警详情的请求码 */
	private static final int REQUEST_ALARM_DETAIL = 1;

	@ViewInject(id = R.id.lv_alarmList)
	PullToRefreshListView lv_alarmList;

	@ViewInject(id = R.id.tv_headMiddle)
	TextView tv_headMiddle;

	@ViewInject(click = "onClick", id = R.id.bt_headLeft)
	Button bt_headLeft;

	@ViewInject(id = R.id.bt_headRight)
	Button bt_headRight;

	/**
	 * Copied out of the intent in init; deviceSN and monitorType go into every request, and
	 * deviceNO is the title and goes to the adapter and the detail screen.
	 */
	private int listType;
	private String deviceSN;
	private String deviceNO;
	private int monitorType;
	private int isOnline;
	/**
	 * Created in init with a 30000 ms (30 s) timeout and reused for every page request.
	 */
	private FinalHttp finalHttp;
	private AlarmListAdapter adapter;
	/**
	 * Rows loaded so far plus the server total. A refresh replaces it, load-more extends it in
	 * place, and the adapter is handed the same object.
	 */
	private AlarmList alarmList;
	/**
	 * Footer inflated once in init, which operateFooterView adds or removes; taps on ll_loadMore
	 * reach this activity's onClick.
	 */
	private View loadMoreView;
	private LinearLayout ll_loadMore;
	private TextView tv_loadMore;
	private ProgressBar pb_loadMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		// init must run first because it fills deviceNO for the title and attaches the adapter
		// before any load starts.
		init();
		bt_headLeft.setBackgroundResource(R.drawable.top_back);
		bt_headRight.setVisibility(View.GONE);
		tv_headMiddle.setText(deviceNO);
		lv_alarmList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadAlarmListTask(true, 1);
			}
		});
		// Loads page 1 through the same header-and-callback path as a user pull.
		lv_alarmList.clickRefresh();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		// Without a "listType" extra the full list is shown.
		listType = bundle.getInt("listType", ALARM_ALL);
		if (listType == ALARM_FROM_PUSH) {
			// A push carries the device fields one by one.
			deviceSN = bundle.getString("deviceSN");
			deviceNO = bundle.getString("deviceNo");
			monitorType = bundle.getInt("monitorType");
			isOnline = bundle.getInt("isOnline");
		} else {
			// Every list type except ALARM_FROM_PUSH expects a Serializable Device under "device".
			Device device = (Device) bundle.getSerializable("device");
			deviceSN = device.getDeviceSN();
			deviceNO = device.getDeviceNO();
			monitorType = device.getMonitorType();
			isOnline = device.getIsOnline();
		}
		finalHttp = new FinalHttp();
		finalHttp.configTimeout(30000);
		adapter = new AlarmListAdapter(this, deviceNO, monitorType);
		adapter.setIsOnline(isOnline);
		lv_alarmList.setAdapter(adapter);
		lv_alarmList.setOnItemClickListener(this);
		// Inflated without a parent; it becomes part of the list only when operateFooterView adds
		// it as a footer.
		loadMoreView = getLayoutInflater().inflate(R.layout.more_list_item_view, null);
		ll_loadMore = (LinearLayout) loadMoreView.findViewById(R.id.ll_loadmore);
		ll_loadMore.setOnClickListener(this);
		tv_loadMore = (TextView) loadMoreView.findViewById(R.id.tv_loadMore);
		pb_loadMore = (ProgressBar) loadMoreView.findViewById(R.id.pb_loadMore);
	}

	/**
	 * 获取报警列表
	 *
	 * @param isRefresh 是否刷新（从第1页重新加载），否则追加
	 * @param pageNo    页数
	 */
	private void loadAlarmListTask(final boolean isRefresh, int pageNo) {
		String url = APICenter.getInstance(this).getAlarmListAPIByDevice(monitorType, deviceSN,
				pageNo, listType, null, null);
		finalHttp.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				AlarmListDataSource dataSource = GetDataSource.getAlarmListDataSource((String) t);
				int code = dataSource.code;
				// Code 555 shows a server error toast. Any code other than 555 or 200 leaves the
				// list as it was, but the loading indicators are still reset below.
				if (code == 555) {
					Utils.showToast(AlarmListActivity.this, getString(R.string.server_error),
							Toast.LENGTH_LONG);
				} else if (code == 200) {
					lv_alarmList.setBackgroundResource(R.drawable.color_hui_dise);
					if (isRefresh) {
						// A refresh takes the response's list as the new alarmList; an empty first
						// page switches to the no-alarm background.
						alarmList = dataSource.getAlarms();
						if (alarmList.getRows().size() <= 0) {
							lv_alarmList.setBackgroundResource(R.drawable.listback_no_alarm);
						}
					} else {
						// Load-more appends the page's rows and takes the new total, so the footer
						// check below compares against the latest count.
						alarmList.getRows().addAll(dataSource.getAlarms().getRows());
						alarmList.setTotal(dataSource.getAlarms().getTotal());
					}
					adapter.setAlarmList(alarmList);
					adapter.notifyDataSetChanged();
				}
				// Runs for every response code, so the header and footer spinners always stop.
				finishLoadAlarmList();
				// The footer is rechecked only on 200, the one case where alarmList has just been
				// set or extended.
				if (code == 200) {
					operateFooterView();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// On failure Utils.httpTimeOut reports the message, alarmList stays unchanged, and
				// the indicators are reset.
				Utils.httpTimeOut(AlarmListActivity.this, strMsg);
				finishLoadAlarmList();
			}
		});
	}

	private void finishLoadAlarmList() {
		lv_alarmList.onRefreshComplete();
		tv_loadMore.setText(getString(R.string.op_more));
		pb_loadMore.setVisibility(View.GONE);
	}

	private void operateFooterView() {
		// The footer shows only while the server total exceeds the loaded rows.
		lv_alarmList.removeFooterView(loadMoreView);
		// The footer is removed first, so it is never added twice. Example: with total 45 and 40
		// rows loaded, the footer is added; after page 3 brings 5 more rows, 45 equals 45 and it
		// stays removed.
		if (alarmList.getRows().size() > 0 && alarmList.getTotal() > alarmList.getRows().size()) {
			lv_alarmList.addFooterView(loadMoreView);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The footer spinner's visibility doubles as a busy flag, so a second tap while a page is
		// loading sends no second request.
		if (v == ll_loadMore && pb_loadMore.getVisibility() != View.VISIBLE) {
			tv_loadMore.setText(getString(R.string.loading));
			pb_loadMore.setVisibility(View.VISIBLE);
			// 20 rows a page: 40 rows loaded asks for page 3.
			loadAlarmListTask(false, alarmList.getRows().size() / 20 + 1);
		} else if (v == bt_headLeft) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header, row n of the data is at position n + 1.
		if (position != 0 && position <= alarmList.getRows().size()) {
			// The detail screen gets the row's fields one by one under these keys, together with
			// the device number, serial number and monitor type.
			Alarm alarm = alarmList.getRows().get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putString("DeviceNO", deviceNO);
			bundle.putString("DeviceSN", deviceSN);
			bundle.putString("StartTime", alarm.getStartTime());
			bundle.putString("EndTime", alarm.getEndTime());
			bundle.putString("Alarm", alarm.getAlarm());
			bundle.putInt("OperateType", alarm.getOperateType());
			bundle.putString("OperatorName", alarm.getOperatorName());
			bundle.putString("OperateTime", alarm.getOperateTime());
			bundle.putString("OperateResult", alarm.getOperateResult());
			bundle.putInt("MonitorType", monitorType);
			bundle.putInt("ID", alarm.getID());
			Intent intent = new Intent(this, AlarmDetailActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_ALARM_DETAIL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A handled alarm changes its row (or leaves an unhandled list), so the list is reloaded.
		if (requestCode == REQUEST_ALARM_DETAIL && resultCode == RESULT_OK && data != null
				&& data.getBooleanExtra("isTaskSuccess", false)) {
			lv_alarmList.clickRefresh();
		}
	}

	/**
	 * Left empty; the back button is handled in onClick instead.
	 */
	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
