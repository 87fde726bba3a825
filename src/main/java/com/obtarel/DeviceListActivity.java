/*
 * Shows a paged list of devices whose source depends on the launch "type": the user's own project,
 * a given project, a keyword search, or one of three home-screen categories split by monitorType.
 * onCreate reads the launch state in init, builds the title bar in initHead, then triggers a
 * pull-to-refresh that calls loadDeviceListTask(true, 1). Each HTTP response either replaces
 * deviceList (refresh) or appends to it (load more). After a response, finishLoadDeviceList resets
 * the loading indicators and operateFooterView decides whether the "load more" footer stays. On
 * home-category screens the search button opens a dialog that starts a new instance of this
 * activity with isPartSearch set.
 */
package com.obtarel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.adapter.DeviceListAdapter;
import com.obtarel.datasource.DeviceListDataSource;
import com.obtarel.datasource.GetDataSource;
import com.obtarel.models.DeviceList;
import com.obtarel.singleton.APICenter;
import com.obtarel.singleton.CurrentLoginAccount;
import com.obtarel.utils.DiaLogUtil;
import com.obtarel.utils.Utils;
import com.obtarel.view.PullToRefreshListView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Handles list-row clicks itself; clicks on the header buttons and the footer arrive through
 * onClick.
 */
public class DeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Each type value selects three things: the title and buttons in initHead, the API in
	 * loadDeviceListTask, and the back-key behaviour in onKeyDown.
	 */
	public static final int TYPE_TAB = 401; // 底部标签
	public static final int TYPE_TAB_HAS_TODAY_UNTREATED_ALARM = 405; // 底部标签有未处理报警(设备列表专用)
	public static final int TYPE_BY_PROJECT = 403; // 项目内选择
	public static final int TYPE_HAS_TODAY_UNTREATED_ALARM = 404; // 项目内选择有未处理报警
	public static final int TYPE_BY_SEARCH = 402;
	public static final int TYPE_HOME_REGIST = 410;
	public static final int TYPE_HOME_ONLINE = 411;
	public static final int TYPE_HOME_TODAY_ALARM = 412;
	/**
	 * Read from the "type" extra, which defaults to TYPE_TAB, or from saved state; it is never
	 * changed afterwards.
	 */
	private int type;
	private int monitorType = 0; // 设备类型,0:塔吊,1:施工升降机

	@ViewInject(id = R.id.lv_deviceList)
	// 设备列表listView
	PullToRefreshListView lv_deviceList;

	@ViewInject(id = R.id.tv_headMiddle)
	TextView tv_headMiddle;

	@ViewInject(click = "onClick", id = R.id.bt_headLeft)
	Button bt_headLeft;

	@ViewInject(click = "onClick", id = R.id.bt_headRight)
	Button bt_headRight;

	private LinearLayout ll_loadMore; // 装载更多元素所在布局,同时也是点击事件目标
	private TextView tv_loadMore; // 点击加载更多显示的小字
	private ProgressBar pb_loadMore; // 载入显示的进度条
	private AlertDialog.Builder dialog_search;
	private EditText et_searchKeyWord;
	private String projectID; // 项目id
	private FinalHttp finalHttp;
	private DeviceListAdapter adapter;
	/**
	 * Stays null until the first code-200 refresh, which replaces it; later load-more responses
	 * add their rows to it, so it holds every row shown.
	 */
	private DeviceList deviceList;
	private View loadMoreView;
	private Button bt_confirm;
	private Button bt_cancel;
	private TextView tv_title;
	private EditText searchBar;
	/**
	 * Stays null unless the launch intent carries "searchContent", which is passed to the search
	 * and home APIs.
	 */
	private String searchContent = null;
	/**
	 * True only for screens started from the search dialog; it swaps the category title for the
	 * search-result title and keeps the search button hidden.
	 */
	private boolean isPartSearch = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices);
		// Must run before initHead, which reads type, monitorType and isPartSearch as set here.
		init(savedInstanceState);
		initHead();

		// Every pull, including the programmatic one below, reloads page 1 and replaces the whole
		// list instead of appending.
		lv_deviceList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadDeviceListTask(true, 1);
			}
		});

		lv_deviceList.clickRefresh(); // 主动“拉动”，刷新数据

	}

	private void initHead() {
		// -1 means "no button": initHead then hides that button instead of setting its background.
		int leftId = -1;
		int rightId = -1;
		String text = null;
		if (type == TYPE_TAB) {
			text = getString(R.string.main_tab_devices);
		} else if (type == TYPE_TAB_HAS_TODAY_UNTREATED_ALARM) {
			text = getString(R.string.device_today_has_alarm);
		} else if (type == TYPE_BY_PROJECT) {
			leftId = R.drawable.top_back;
			text = getString(R.string.main_tab_devices);
		} else if (type == TYPE_HAS_TODAY_UNTREATED_ALARM) {
			leftId = R.drawable.top_back;
			text = getString(R.string.device_today_has_alarm);
		} else if (type == TYPE_BY_SEARCH) {
			leftId = R.drawable.top_back;
			text = getString(R.string.main_tab_search_result);
		} else if (type == TYPE_HOME_ONLINE) {
			leftId = R.drawable.top_back;
			// Result screens keep rightId at -1, so a search can't be started again from a search
			// result.
			if (isPartSearch) {
				text = getString(R.string.main_tab_search_result);
			} else {
				// A monitorType other than 0 or 1 leaves text null, so the title is blank.
				if (monitorType == 0) {
					text = getString(R.string.current_online_towerCrane);
				} else if (monitorType == 1) {
					text = getString(R.string.current_online_elevator);
				}
				rightId = R.drawable.top_search;
			}
		} else if (type == TYPE_HOME_REGIST) {
			leftId = R.drawable.top_back;
			if (isPartSearch) {
				text = getString(R.string.main_tab_search_result);
			} else {
				if (monitorType == 0) {
					text = getString(R.string.total_regist_towerCrane);
				} else if (monitorType == 1) {
					text = getString(R.string.total_regist_elevator);
				}
				rightId = R.drawable.top_search;
			}
		} else if (type == TYPE_HOME_TODAY_ALARM) {
			leftId = R.drawable.top_back;
			if (isPartSearch) {
				text = getString(R.string.main_tab_search_result);
			} else {
				if (monitorType == 0) {
					text = getString(R.string.today_alarmed_towerCrane);
				} else if (monitorType == 1) {
					text = getString(R.string.today_alarmed_elavator);
				}
				rightId = R.drawable.top_search;
			}
		}
		if (-1 == leftId) {
			bt_headLeft.setVisibility(View.GONE);
		} else {
			bt_headLeft.setBackgroundResource(leftId);
		}
		tv_headMiddle.setText(text);
		if (-1 == rightId) {
			bt_headRight.setVisibility(View.GONE);
		} else {
			bt_headRight.setBackgroundResource(rightId);
		}
	}

	public void init(Bundle savedInstanceState) {
		// Intent extras are read only on a fresh start. On recreation these fields come from the
		// saved state, before the adapter, the title and the first load use them.
		if (savedInstanceState == null) {
			type = getIntent().getIntExtra("type", TYPE_TAB);
			// Tab screens list the logged-in account's project, while project screens take the id
			// from the extras.
			if (type == TYPE_TAB || type == TYPE_TAB_HAS_TODAY_UNTREATED_ALARM) {
				projectID = CurrentLoginAccount.getInstance(this).getAccount()
						.getProID();
			} else if (type == TYPE_BY_PROJECT
					|| type == TYPE_HAS_TODAY_UNTREATED_ALARM) {
				projectID = getIntent().getExtras().getString("projectID");
			} else if (type == TYPE_HOME_REGIST || type == TYPE_HOME_ONLINE
					|| type == TYPE_HOME_TODAY_ALARM) {
				// Home screens need no projectID; the API receives type, monitorType and any
				// searchContent instead.
				monitorType = getIntent().getIntExtra("monitorType", 0);
				searchContent = getIntent().getStringExtra("searchContent");
				isPartSearch = getIntent().getBooleanExtra("isPartSearch",
						false);
			} else if (type == TYPE_BY_SEARCH) {
				monitorType = getIntent().getIntExtra("monitorType", 0);
				searchContent = getIntent().getStringExtra("searchContent");
			}
		} else {
			type = savedInstanceState.getInt("type");
			monitorType = savedInstanceState.getInt("monitorType");
			projectID = savedInstanceState.getString("projectID");
			searchContent = savedInstanceState.getString("searchContent");
			isPartSearch = savedInstanceState.getBoolean("isPartSearch");
		}
		finalHttp = new FinalHttp();
		finalHttp.configTimeout(30000); // 设置超时时间
		lv_deviceList.setOnItemClickListener(this); // 设置点击监听器
		// The adapter gets the screen type and the handler below, which drops every message.
		adapter = new DeviceListAdapter(type, this, handler);
		lv_deviceList.setAdapter(adapter);
		// The footer is inflated once and then only attached or detached by operateFooterView;
		// taps on ll_loadMore go to onClick.
		loadMoreView = getLayoutInflater().inflate(R.layout.more_list_item_view,
				null);
		ll_loadMore = (LinearLayout) loadMoreView
				.findViewById(R.id.ll_loadmore);
		ll_loadMore.setOnClickListener(this);
		tv_loadMore = (TextView) loadMoreView.findViewById(R.id.tv_loadMore);
		pb_loadMore = (ProgressBar) loadMoreView.findViewById(R.id.pb_loadMore);
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * 获取设备列表，也可做刷新列表数据
	 * 
	 * @param isRefresh
	 *            是否是刷新操作
	 * @param pageNo
	 *            页数,用于分页
	 */
	public void loadDeviceListTask(final boolean isRefresh, int pageNo) {
		// The URL is chosen by type, with pageNo from 1; every type not listed here uses the
		// project list API with projectID.
		String url = null;
		if (type == TYPE_BY_SEARCH) {
			url = APICenter.getInstance(this).getDeviceListBySearchAPI(pageNo,
					searchContent);
		} else if (type == TYPE_HOME_REGIST || type == TYPE_HOME_ONLINE
				|| type == TYPE_HOME_TODAY_ALARM) {
			url = APICenter.getInstance(this).getDeviceListHomeAPI(pageNo,
					type, monitorType, searchContent);
		} else {
			url = APICenter.getInstance(this).getDeviceListAPI(projectID,
					pageNo); // 获取api
		}
		finalHttp.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(Object t) {
				DeviceListDataSource deviceListDataSource = GetDataSource
						.getDeviceListDataSource((String) t);
				int code = deviceListDataSource.code;
				// Code 555 only shows a toast and stops the indicators; the current rows and
				// footer stay as they were.
				if (code == 555) {
					Utils.showToast(DeviceListActivity.this,
							getString(R.string.server_error), Toast.LENGTH_LONG);
					finishLoadDeviceList();
				} else {
					// Codes other than 200 and 555 also leave the data unchanged and just stop the
					// indicators.
					if (code == 200) {
						// Reset on each success so that a previous "no device" background
						// disappears once rows arrive.
						lv_deviceList
								.setBackgroundResource(R.drawable.color_hui_dise);
						if (isRefresh) {
							deviceList = deviceListDataSource.getDevices();
							if (deviceList.getRows().size() <= 0) {
								lv_deviceList
										.setBackgroundResource(R.drawable.listback_no_device);
							}
						} else {
							// Appending relies on an earlier refresh, since load more can only be
							// clicked after a successful refresh has added the footer.
							deviceList.getRows().addAll(
									deviceListDataSource.getDevices().getRows()); // 添加已加载内容
						}
						adapter.setDeviceList(deviceList); // 将设备列表更新
						adapter.notifyDataSetChanged();
					}
					finishLoadDeviceList(); // 结束下载
					// The footer is checked only after a code-200 response, once deviceList
					// reflects the new total.
					if (code == 200) {
						operateFooterView(); // 操作脚布局
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// A failed request also ends the spinner and footer progress, so the list can be
				// pulled or clicked again.
				Utils.httpTimeOut(DeviceListActivity.this, strMsg);
				finishLoadDeviceList();
			}
		});
	}

	private void finishLoadDeviceList() {
		lv_deviceList.onRefreshComplete(); // 这行不能少,否则刷新指示小啥会一直在转
		tv_loadMore.setText(getString(R.string.op_more)); // 下载完毕,将显示文本还原
		pb_loadMore.setVisibility(View.GONE); // 关闭进度条
	}

	private void operateFooterView() {
		lv_deviceList.removeFooterView(loadMoreView); // 将脚部布局去除
		// For example, with total 45 and 20 rows loaded the footer is re-added; with 45 of 45
		// loaded it stays removed.
		if (deviceList != null && deviceList.getRows().size() > 0) { // 设备数量大于零,并且不是末页,就将布局添加进去
			if (deviceList.getTotal() > deviceList.getRows().size()) {
				lv_deviceList.addFooterView(loadMoreView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A visible progress bar means a page is loading, so repeated taps are ignored until
		// finishLoadDeviceList hides it.
		if (v == ll_loadMore && pb_loadMore.getVisibility() != View.VISIBLE) { // 加载更多
			tv_loadMore.setText(getString(R.string.loading));
			pb_loadMore.setVisibility(View.VISIBLE);
			if (deviceList.getRows().size() > 0) { // 有内容时才加载更多
				// The next page number assumes 20 rows per page: with 40 rows loaded this requests
				// page 3.
				loadDeviceListTask(false, (deviceList.getRows().size() / 20) + 1);
			}
		} else if (v == bt_headLeft) {
			finish();
		} else if (v == bt_headRight) {
			showSearchBar();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void handleTitleBarEvent(int event) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored, and the other rows are offset by one, so position 3 opens row
		// index 2.
		if (position != 0) { // 最顶上第一个不响应
			Intent intent = new Intent(DeviceListActivity.this,
					DeviceDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("device", deviceList.getRows().get(position - 1));
			intent.putExtras(bundle);
			DeviceListActivity.this.startActivity(intent);
		}
	}

	private void showSearchBar() {
		String hint = null;
		// The search button is visible only on the three home types, so hint is set for them;
		// another monitorType leaves the title null.
		switch (type) {
		case TYPE_HOME_REGIST:
			if (monitorType == 0) {
				hint = "输入关键字搜索总登记塔吊";
			} else if (monitorType == 1) {
				hint = "输入关键字搜索总登记升降机";
			}
			break;
		case TYPE_HOME_ONLINE:
			if (monitorType == 0) {
				hint = "输入关键字搜索当前在线塔吊";
			} else if (monitorType == 1) {
				hint = "输入关键字搜索当前在线升降机";
			}
			break;
		case TYPE_HOME_TODAY_ALARM:
			if (monitorType == 0) {
				hint = "输入关键字搜索今日报警塔吊";
			} else if (monitorType == 1) {
				hint = "输入关键字搜索今日报警升降机";
			}
			break;
		default:
			break;
		}
		// A new EditText is made for each dialog, so earlier input is not kept.
		searchBar = new EditText(this);
		dialog_search = new AlertDialog.Builder(this).setTitle(hint)
				.setIcon(android.R.drawable.ic_dialog_info).setView(searchBar)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								String content = searchBar.getText().toString();
								if (Utils.isEmpty(content)) {
									Utils.showToast(DeviceListActivity.this,
											getString(R.string.no_query_content),
											Toast.LENGTH_LONG);
								} else {
									// The results open in a new instance of this screen with the
									// same type and monitorType, so this list stays on the back
									// stack.
									Intent intent = new Intent(
											DeviceListActivity.this,
											DeviceListActivity.class);
									intent.putExtra("searchContent", content);
									intent.putExtra("type", type);
									intent.putExtra("isPartSearch", true);
									intent.putExtra("monitorType", monitorType);
									startActivity(intent);

								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
					}
				});

		dialog_search.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are read back by init when savedInstanceState is not null.
		outState.putInt("type", type);
		outState.putInt("monitorType", monitorType);
		outState.putString("projectID", projectID);
		outState.putString("searchContent", searchContent);
		outState.putBoolean("isPartSearch", isPartSearch);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		type = savedInstanceState.getInt("type");
		monitorType = savedInstanceState.getInt("monitorType");
		projectID = savedInstanceState.getString("projectID");
		searchContent = savedInstanceState.getString("searchContent");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On tab screens the back key asks before exiting; on other screens it just closes
			// this one. The key is consumed either way.
			if (type == TYPE_TAB || type == TYPE_TAB_HAS_TODAY_UNTREATED_ALARM) {
				// 询问退出
				DiaLogUtil.showDialog(this);
			} else {
				DeviceListActivity.this.finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
