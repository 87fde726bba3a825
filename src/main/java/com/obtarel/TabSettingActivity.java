/*
 * Runs the settings tab: it hides the header buttons, then onClick sends each row click to another
 * screen, the system wireless settings, an account sign-out or a version check. The version check
 * is a FinalHttp GET whose callbacks share progressDialog and tagIsTaskCancel with onCancel.
 * onStart shows a cancelable dialog, and cancelling it sets the flag so a later result is ignored.
 * A code of 200 is rebroadcast as a permission-guarded new-version intent. Sign-out clears the
 * stored and in-memory login state, asks the main tab screen by broadcast to close, and opens the
 * login screen.
 */
package com.obtarel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.datasource.GetDataSource;
import com.obtarel.datasource.VersionDataSource;
import com.obtarel.singleton.APICenter;
import com.obtarel.singleton.CurrentLoginAccount;
import com.obtarel.utils.AccountUtils;
import com.obtarel.utils.Constants;
import com.obtarel.utils.DiaLogUtil;
import com.obtarel.utils.Utils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class TabSettingActivity extends BaseActivity
{
    @ViewInject(id = R.id.bt_headLeft)
    Button bt_headLeft;
    @ViewInject(id = R.id.bt_headRight)
    Button bt_headRight;
    @ViewInject(id = R.id.tv_headMiddle)
    TextView tv_headMiddle;

    /**
     * Each clickable row names onClick as its click handler in the annotation, so a new row needs
     * both the annotation and a matching branch in onClick.
     */
    @ViewInject(id = R.id.bt_cancelAccount, click = "onClick")
    Button bt_cancelAccount;
    @ViewInject(id = R.id.rl_myAccount, click = "onClick")
    RelativeLayout rl_myAccount;
    @ViewInject(id = R.id.rl_setNet, click = "onClick")
    RelativeLayout rl_setNet;
    @ViewInject(id = R.id.rl_checkVersion, click = "onClick")
    RelativeLayout rl_checkVersion;
    @ViewInject(id = R.id.rl_aboutApp, click = "onClick")
    RelativeLayout rl_aboutApp;
    @ViewInject(id = R.id.rl_toGuide, click = "onClick")
    RelativeLayout rl_toGuide;
    @ViewInject(id = R.id.rl_nomalQuestions, click = "onClick")
    RelativeLayout rl_nomalQuestions;
    // 检查版本
    private VersionDataSource dataSource;
    /**
     * Created once in init and reused for every version check, so all checks share the same
     * timeout.
     */
    private FinalHttp finalHttp;
    /**
     * Shown by onStart of each request and dismissed by the result callbacks or by onCancel.
     */
    private ProgressDialog progressDialog;

    /**
     * Set true when the user cancels the loading dialog. While it is true, onSuccess and onFailure
     * skip their toasts and broadcast. onStart and onFailure set it back to false.
     */
    private boolean tagIsTaskCancel = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab_setting);
        // Runs after setContentView because it writes to header views from that layout.
        initHead();
        init();
    }

    private void initHead()
    {
        bt_headLeft.setVisibility(View.GONE);
        bt_headRight.setVisibility(View.GONE);
        tv_headMiddle.setText(getString(R.string.main_tab_setting));
    }

    private void init()
    {
        finalHttp = new FinalHttp();
        // The timeout is in milliseconds, so each request gives up after 30 seconds.
        finalHttp.configTimeout(30000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here and a dialog is shown in its place; returning true stops the
        // default handling, which would otherwise leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            DiaLogUtil.showDialog(TabSettingActivity.this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty because initHead hides both header buttons.
     */
    @Override
    protected void handleTitleBarEvent(int buttonId)
    {
    }

    @Override
    public void onClick(View v)
    {
        // The base handler runs first for every click, then at most one branch below matches,
        // compared by view identity.
        super.onClick(v);
        if (v == rl_myAccount)
        {
            Intent intent = new Intent(TabSettingActivity.this, MyAccountActivity.class);
            startActivity(intent);
        }
        else if (v == rl_setNet)
        {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
        }
        else if (v == bt_cancelAccount)
        {
            new AlertDialog.Builder(TabSettingActivity.this).setTitle(getString(R.string.cancel_account)).setMessage(getString(R.string.are_you_sure_cancel_account))
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // All saved and in-memory login state is cleared before the main
                            // screen is told to close and the login screen is opened.
                            AccountUtils.setIsAutoLogin(TabSettingActivity.this, false);
                            AccountUtils.removeAccountInSP(TabSettingActivity.this);
                            APICenter.getInstance(TabSettingActivity.this).clearnAccount();
                            CurrentLoginAccount.getInstance(TabSettingActivity.this).clearCurrentLoginAccount();
                            Utils.clearTags(TabSettingActivity.this);

                            // 关闭主界面
                            sendBroadcast((new Intent()).setAction("com.obtarel.action.finishMainTabActivity"));

                            // finish after startActivity drops this screen from the back stack, so
                            // the user lands on the login screen alone.
                            Intent intent = new Intent(TabSettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            }).show();
        }
        else if (v == rl_aboutApp)
        {
            Intent intent = new Intent(TabSettingActivity.this, AboutAppActivity.class);
            startActivity(intent);
        }
        else if (v == rl_checkVersion)
        {
            // The time is taken before the request is sent and saved at once, so the stored date
            // marks when a manual check started, whether or not it later succeeds.
            long currentTime = System.currentTimeMillis();

            String checkMode = "check_version_manual";
            this.checkVersion(checkMode);

            SharedPreferences.Editor editor = this.sp.edit();
            editor.putLong("checkVersion_lastDate", currentTime);
            editor.commit();
        }
        else if (v == rl_toGuide)
        {
            // Writes this class name into the shared static Constants.FROM_ACTIVITY before the
            // guide screen starts.
            Constants.FROM_ACTIVITY = TabSettingActivity.class.getName();
            Intent intent = new Intent(TabSettingActivity.this, GuidePageActivity.class);
            startActivity(intent);
        }
        else if (v == rl_nomalQuestions)
        {
            Intent intent = new Intent(TabSettingActivity.this, NomalQuestionsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * ap检查版本
     */
    protected void checkVersion(final String mode)
    {
        // mode is not sent to the server; it is only copied into the result broadcast as
        // checkMode.
        String url = APICenter.getInstance(this).getCheckVersion(Utils.getAppVersionCode(this), "apk", 1);
        finalHttp.get(url, new AjaxCallBack<Object>()
        {
            @Override
            public void onSuccess(Object t)
            {
                // A reply that arrives after the dialog was cancelled is dropped with no toast and
                // no broadcast.
                if (tagIsTaskCancel == false)
                {
                    // The response body is cast to String before it is parsed into the version
                    // data source.
                    dataSource = GetDataSource.getVersionDataSource((String) t);

                    int code = dataSource.code;
                    // Any code but 200 shows a server-error toast. 200 broadcasts the version
                    // details.
                    if (code != 200)
                    {
                        Utils.showToast(TabSettingActivity.this, getString(R.string.server_error), Toast.LENGTH_LONG);
                        progressDialog.dismiss();
                    }
                    else if (code == 200)
                    {
                        progressDialog.dismiss();
                        tagIsTaskCancel = false;

                        Intent intent = new Intent("com.obtarel.action.NEW_VERSION");

                        // The four version fields come from the parsed object, and receivers read
                        // them under these extra names together with checkMode.
                        intent.putExtra("versionCode", dataSource.getCheckVersion().getObj().getVersionCode());
                        intent.putExtra("versionName", dataSource.getCheckVersion().getObj().getVersionName());
                        intent.putExtra("updateTips", dataSource.getCheckVersion().getObj().getVersionIntro());
                        intent.putExtra("downloadUrl", dataSource.getCheckVersion().getObj().getDownloadUrl());
                        intent.putExtra("checkMode", mode);

                        // Only receivers that hold the named permission get this broadcast.
                        sendBroadcast(intent, "com.obtarel.permission.NEW_VERSION");

                    }
                }
            }

            @Override
            public void onStart()
            {
                // Because the dialog is cancelable, Back dismisses it and calls this activity's
                // onCancel, which marks the request as cancelled.
                progressDialog = ProgressDialog.show(TabSettingActivity.this, null, getString(R.string.loading));
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(TabSettingActivity.this);
                tagIsTaskCancel = false;
            }

            @Override
            public void onFailure(Throwable t, String strMsg)
            {
                if (tagIsTaskCancel == false)
                {
                    // After a cancel, a failure stays silent, but the dialog is still dismissed
                    // and the flag cleared so the next check starts fresh.
                    Utils.httpTimeOut(TabSettingActivity.this, strMsg);
                }
                progressDialog.dismiss();
                tagIsTaskCancel = false;
            }

            @Override
            public void onLoading(long count, long current)
            {
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Guarded because progressDialog stays null until the first request's onStart.
        if (progressDialog != null)
            progressDialog.dismiss();

        // The HTTP request itself keeps running; only what its callbacks do with the result is
        // skipped.
        tagIsTaskCancel = true;
    }
}
