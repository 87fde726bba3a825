/*
 * Shows a paged, pull-to-refresh list of projects fetched over HTTP, in one of four modes held in
 * type: without or with alarm counts, each either top-level or as a search result for
 * searchContent. onCreate reads the mode from the intent or saved state, builds the adapter and
 * the load-more footer, sets up the title bar, then starts the first load with clickRefresh once
 * the refresh listener is in place. loadProjectListTask requests one page; on success it replaces
 * projectList (refresh) or appends to it (load more). finishLoadProjectList then resets both
 * loading indicators, and operateFooterView keeps the footer only while fewer projects than the
 * total are loaded. The search dialog opens a new instance of this activity in a search mode, and
 * a tapped item opens DeviceListActivity.
 */
package com.obtarel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.adapter.ProjectListAdapter;
import com.obtarel.datasource.GetDataSource;
import com.obtarel.datasource.ProjectListDataSource;
import com.obtarel.models.ProjectList;
import com.obtarel.singleton.APICenter;
import com.obtarel.utils.DiaLogUtil;
import com.obtarel.utils.Utils;
import com.obtarel.view.PullToRefreshListView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * @desc 工程列表界面
 */
public class ProsListActivity extends BaseActivity implements
                AdapterView.OnItemClickListener {
    @ViewInject(id = R.id.bt_headLeft, click = "onClick")
    Button bt_headLeft;

    @ViewInject(id = R.id.bt_headRight, click = "onClick")
    Button bt_headRight;

    @ViewInject(id = R.id.tv_headMiddle)
    TextView                 tv_headMiddle;

    @ViewInject(id = R.id.lv_projectList)
    PullToRefreshListView    lv_projectList;

    /**
     * The four mode codes: HAS variants request alarm counts and open devices with today's
     * untreated alarms. SEARCH variants are results pages that show a back button instead of
     * search.
     */
    public static final int TYPE_NO_ALARMCOUNT         = 301;
    public static final int TYPE_HAS_ALARMCOUNT        = 302;
    public static final int TYPE_NO_ALARMCOUNT_SEARCH  = 303;
    public static final int TYPE_HAS_ALARMCOUNT_SEARCH = 304;
    /**
     * 工程列表的adapter
     */
    public ProjectListAdapter                 adapter;
    /**
     * Stays null outside the search modes and is passed as the search key on every page request.
     */
    public String            searchContent             = null;

    /**
     * Inflated once in init; operateFooterView adds or removes it after each successful load.
     */
    public View              loadMoreView;

    public LinearLayout      ll_loadMore;
    public TextView          tv_loadMore;
    /**
     * Its visibility doubles as a busy flag: footer taps are ignored while it is VISIBLE.
     */
    public ProgressBar       pb_loadMore;

    public EditText          searchBar;
    public AlertDialog.Builder              dialog_search;

    /**
     * Used when the intent carries no "type" extra.
     */
    private int   type                 = TYPE_NO_ALARMCOUNT;

    private FinalHttp        finalHttp;

    /**
     * 用来记录当前页
     */
    public int               currentPage               = 1;

    /**
     * Stays null until the first response with code 200. The footer and list rows that read it
     * only appear after such a response.
     */
    private ProjectList      projectList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pros);
        init(savedInstanceState);
        initHead();
        lv_projectList
                        .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                            
                            @Override
                            public void onRefresh() {
                                // A refresh always restarts from page 1, and the mode decides
                                // whether alarm counts are requested.
                                currentPage = 1;
                                // A type outside the four codes loads nothing.
                                if (type == TYPE_NO_ALARMCOUNT
                                                || type == TYPE_NO_ALARMCOUNT_SEARCH) {
                                    loadProjectListTask(true, false,
                                                    currentPage, searchContent);
                                } else if (type == TYPE_HAS_ALARMCOUNT
                                                || type == TYPE_HAS_ALARMCOUNT_SEARCH) {
                                    loadProjectListTask(true, true, currentPage,
                                                    searchContent);
                                }
                            }
                        });
        // Called after setOnRefreshListener so the first load goes through the same refresh path.
        lv_projectList.clickRefresh();
    }

    /**
     * 功能描述:初始化顶部bar,通过不同的type,区分是否可搜索
     * 
     */
    private void initHead() {
        // -1 means "hide this button". Top-level modes hide the back button and show search;
        // search modes show back and leave search hidden. For example, TYPE_HAS_ALARMCOUNT_SEARCH
        // gives a back icon, the search-result title and no right button. The default case leaves
        // the title null, shown as empty.
        int leftResource = -1;
        String middleText = null;
        int rightResource = -1;
        switch (type) {
            case ProsListActivity.TYPE_HAS_ALARMCOUNT:
                leftResource = -1;
                middleText = getString(R.string.main_tab_project_alarm);
                rightResource = R.drawable.top_search;
                break;
            case ProsListActivity.TYPE_HAS_ALARMCOUNT_SEARCH:
                leftResource = R.drawable.top_back;
                middleText = getString(R.string.main_tab_search_result);
                break;
            case ProsListActivity.TYPE_NO_ALARMCOUNT:
                leftResource = -1;
                middleText = getString(R.string.main_tab_pros);
                rightResource = R.drawable.top_search;
                break;
            case ProsListActivity.TYPE_NO_ALARMCOUNT_SEARCH:
                leftResource = R.drawable.top_back;
                middleText = getString(R.string.main_tab_search_result);
                break;
            default:
                break;
        }
        if (-1 == leftResource) {
            bt_headLeft.setVisibility(View.GONE);
        } else {
            bt_headLeft.setBackgroundResource(leftResource);
        }
        tv_headMiddle.setText(middleText);
        if (-1 == rightResource) {
            bt_headRight.setVisibility(View.GONE);
        } else {
            bt_headRight.setBackgroundResource(rightResource);
        }
    }

    private void init(Bundle savedInstanceState) {
        // Intent extras are read only on first creation. On recreation, type and searchContent come
        // from the saved state, before the adapter, the header and the first load use them.
        if (savedInstanceState == null) {
            // Keeps the current value, TYPE_NO_ALARMCOUNT, when the extra is absent.
            type = getIntent().getIntExtra("type", type);
            if (type == TYPE_HAS_ALARMCOUNT_SEARCH
                            || type == TYPE_NO_ALARMCOUNT_SEARCH) {
                searchContent = getIntent().getStringExtra("searchContent");
            }
        } else {
            // onSaveInstanceState always writes both keys, so these reads find them.
            type = savedInstanceState.getInt("type");
            searchContent = savedInstanceState.getString("searchContent");
        }
        finalHttp = new FinalHttp();
        finalHttp.configTimeout(30000);
        // 设置ProjectListAdapter
        adapter = new ProjectListAdapter(this, type);
        lv_projectList.setAdapter(adapter);
        lv_projectList.setOnItemClickListener(this);
        // 初始化foot_view
        loadMoreView = getLayoutInflater().inflate(
                        R.layout.more_list_item_view, null);
        ll_loadMore = (LinearLayout) loadMoreView
                        .findViewById(R.id.ll_loadmore);
        // Footer taps come to this activity's onClick, which triggers load more.
        ll_loadMore.setOnClickListener(this);
        tv_loadMore = (TextView) loadMoreView.findViewById(R.id.tv_loadMore);
        pb_loadMore = (ProgressBar) loadMoreView.findViewById(R.id.pb_loadMore);
    }

    /**
     * Only changes the field. The header and adapter have already read type in onCreate.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 功能描述:加载工程列表任务
     * 
     * @param isRefresh
     *            true是刷新列表（currentPage则应该为1） false是加载更多(currentPage则应该为实际的值)
     * @param hadAlarmCount
     *            是否包含告警数信息
     * @param currentPage
     *            目前获取的页数
     * @param searchKey
     *            搜索的关键字,默认是null
     */
    public void loadProjectListTask(final boolean isRefresh,
                    boolean hadAlarmCount, int currentPage, String searchKey) {
        // APICenter builds the request URL from the alarm flag, page number and search key.
        String url = APICenter.getInstance(this).getProjectListAPI(
                        hadAlarmCount, currentPage, searchKey);
        finalHttp.get(url, new AjaxCallBack<Object>() {
            
            @Override
            public void onLoading(long count, long current) {
            }
            
            @Override
            public void onSuccess(Object b) {
                // The response body is taken as a string and parsed into a code plus a project
                // list.
                ProjectListDataSource projectListDataSource = GetDataSource
                                .getProjectListDataSource((String) b);
                int code = projectListDataSource.code;
                // Code 555 shows a server-error toast and leaves the list and footer untouched.
                if (code == 555) {
                    Utils.showToast(ProsListActivity.this,
                                    getString(R.string.server_error), Toast.LENGTH_LONG);
                    finishLoadProjectList();
                } else {
                    if (code == 200) { // 单次请求正确后显示背景
                        lv_projectList
                                        .setBackgroundResource(R.drawable.color_hui_dise); // 设置背景
                        // A refresh replaces the whole list with the new first page.
                        if (isRefresh) { // 当为刷新界面时projectList请求的就是projectList本身
                            projectList = projectListDataSource
                                            .getProjectList();
                            // An empty first page swaps in a "no project" background instead of an
                            // empty list.
                            if (projectList.getProjects().size() <= 0) {
                                lv_projectList
                                                .setBackgroundResource(R.drawable.listback_no_project);
                            }
                        } else { // 当加载更多时要把src加入到projectList中去
                            // Load more appends the new page's projects to the list already held,
                            // which a prior refresh has set.
                            projectList.getProjects().addAll(
                                            projectListDataSource
                                                            .getProjectList()
                                                            .getProjects());
                        }
                        // The adapter is given the same list object that later appends will
                        // extend.
                        adapter.setProjectList(projectList);
                        adapter.notifyDataSetChanged();
                    }
                    // Runs for every non-555 code, so both the pull header and footer spinner
                    // always stop.
                    finishLoadProjectList();
                    // The footer is re-evaluated only on success, because it depends on the new
                    // totals.
                    if (code == 200) {
                        operateFooterView();
                    }
                }
            }
            
            @Override
            public void onStart() {
            }
            
            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failed request only reports the message and stops the indicators; the current
                // list remains.
                Utils.httpTimeOut(ProsListActivity.this, strMsg);
                finishLoadProjectList();
            }
        });
    }

    /**
     * Resets both indicators because either a pull refresh or a footer tap may have started the
     * load.
     */
    private void finishLoadProjectList() {
        lv_projectList.onRefreshComplete();
        tv_loadMore.setText(getString(R.string.op_more));
        pb_loadMore.setVisibility(View.GONE);
    }

    private void operateFooterView() {
        // Removing first keeps the footer from being added twice. For example, with total 45, 40
        // loaded adds it back, while 45 loaded leaves it off.
        lv_projectList.removeFooterView(loadMoreView);
        if (projectList.getProjects().size() > 0
                        && projectList.getTotal() > projectList.getProjects()
                                        .size()) {
            lv_projectList.addFooterView(loadMoreView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The progress check drops repeated taps while a page is still loading.
        if (v == ll_loadMore && pb_loadMore.getVisibility() != View.VISIBLE) {
            tv_loadMore.setText(getString(R.string.loading));
            pb_loadMore.setVisibility(View.VISIBLE);
            // Assumes pages of 20. For example, 40 projects held gives 40/20+1 = page 3.
            currentPage = (projectList.getProjects().size() / 20) + 1;
            if (type == TYPE_NO_ALARMCOUNT || type == TYPE_NO_ALARMCOUNT_SEARCH) {
                loadProjectListTask(false, false, currentPage, searchContent);
            } else if (type == TYPE_HAS_ALARMCOUNT
                            || type == TYPE_HAS_ALARMCOUNT_SEARCH) {
                loadProjectListTask(false, true, currentPage, searchContent);
            }
        } else if (v == bt_headRight) {
            // The search button exists only in the top-level modes, where initHead shows it.
            showSearchBar();
        } else if (v == bt_headLeft) {
            finish();
        }
    }

    private void showSearchBar() {
			// A fresh EditText is built for each dialog, so earlier input is not kept.
			searchBar = new EditText(this);
			dialog_search = new AlertDialog.Builder(this).setTitle("输入关键字搜索工程")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(searchBar)
							.setPositiveButton(
							getString(R.string.confirm), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// This local variable shadows the field. This instance's
									// search key stays unchanged, and the query goes only to the
									// new activity.
									String searchContent = searchBar.getText()
												.toString();
									if (Utils.isEmpty(searchContent)) {
									Utils.showToast(ProsListActivity.this,
								getString(R.string.no_query_content), Toast.LENGTH_LONG);
							} else {
							Intent intent = new Intent(
							ProsListActivity.this,
							ProsListActivity.class);
							intent.putExtra("searchContent", searchContent);
							// Each top-level mode maps to its search counterpart, keeping the
							// alarm-count choice.
							if (type == TYPE_NO_ALARMCOUNT) {
									intent.putExtra("type",TYPE_NO_ALARMCOUNT_SEARCH);
							} else if (type == TYPE_HAS_ALARMCOUNT) {
							intent.putExtra("type",TYPE_HAS_ALARMCOUNT_SEARCH);
						}
							// The results open as a new instance on top, leaving this list in
							// place beneath it.
							startActivity(intent);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
					
				});
		dialog_search.show();
	}

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        
    }

    @Override
    protected void handleTitleBarEvent(int buttonId) {
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the mode and search key are saved. The list itself and currentPage are not, so a
        // recreated screen reloads from page 1.
        outState.putInt("type", type);
        outState.putString("searchContent", searchContent);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, where init has already restored these same values.
        type = savedInstanceState.getInt("type");
        searchContent = savedInstanceState.getString("searchContent");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
        // position 0 is the pull-to-refresh header
        if (position != 0) {
            // Row 0 is the refresh header, so row n maps to project n-1.
            String projectID = projectList.getProjects().get(position - 1)
                            .getProjectID();
            Intent intent = new Intent(this, DeviceListActivity.class);
            intent.putExtra("projectID", projectID);
            // Alarm modes open the device list filtered to today's untreated alarms; plain modes
            // list the project's devices.
            if (type == TYPE_HAS_ALARMCOUNT_SEARCH
                            || type == TYPE_HAS_ALARMCOUNT) {
                intent.putExtra("type", DeviceListActivity.TYPE_HAS_TODAY_UNTREATED_ALARM);
            } else if (type == TYPE_NO_ALARMCOUNT
                            || type == TYPE_NO_ALARMCOUNT_SEARCH) {
                intent.putExtra("type", DeviceListActivity.TYPE_BY_PROJECT);
            }
            startActivity(intent);
        }
    }
    @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed for every mode. Top-level lists show DiaLogUtil's dialog, while search
        // results simply close.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (type == TYPE_NO_ALARMCOUNT || type == TYPE_HAS_ALARMCOUNT){
                DiaLogUtil.showDialog(this);
            }else if (type == TYPE_NO_ALARMCOUNT_SEARCH || type == TYPE_HAS_ALARMCOUNT_SEARCH){
                finish();
            }
            return true;
        }
        // All other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
