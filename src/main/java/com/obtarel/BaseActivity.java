/*
 * Gives each screen shared settings, a title-bar layout and dialog helpers. onCreate loads four
 * boolean switches from the default SharedPreferences, and setSwitch later flips one of them and
 * writes it back, so each field matches its stored key. setView wraps a screen layout in a
 * BaseLayout kept in ly and sends its six clickable views to onClick. The title-bar and wait-tip
 * helpers use ly, so setView must run before them. onStart and onStop report to the push service,
 * and onResume records the activity in MyApplication.currentActivity.
 */
package com.obtarel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.obtarel.utils.MyApplication;
import com.obtarel.utils.Utils;
import com.obtarel.view.BaseLayout;

import net.tsz.afinal.FinalActivity;

/**
 * <p>
 * 基础类
 * </p>
 */
public abstract class BaseActivity extends FinalActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
    /**
     * 左边按钮
     */
    public static final int LEFT_BUTTON = 1;
    /**
     * 右边按钮
     */
    public static final int RIGHT_BUTTON = 0;
    /**
     * 背景计划1按钮
     */
    public static final int BG_BUTTON1 = 2;
    /**
     * 背景计划2按钮
     */
    public static final int BG_BUTTON2 = 3;
    /**
     * 背景计划3按钮
     */
    public static final int BG_BUTTON3 = 4;
    /**
     * 按钮对象
     */
    protected BaseLayout ly;
    /**
     * 中间的标题
     */
    public static final int MIDDLE_BUTTON = 5;
    /**
     * Default preferences of the app, opened in onCreate; setSwitch writes through it, so it
     * cannot be used before onCreate has run.
     */
    public SharedPreferences sp;
    public boolean isAutomaticLogin;
    public boolean isRefreshSoundOpen;
    public boolean isSoundOpen;
    public boolean isShakeOpen;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the four flags already hold their stored values while the
        // superclass runs. When nothing is stored, auto login is off, refresh sound is on, sound
        // is on and shake is off.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        isAutomaticLogin = sp.getBoolean("isAutomaticLogin", false);
        isRefreshSoundOpen = sp.getBoolean("isRefreshSoundOpen", true);
        isSoundOpen = sp.getBoolean("isSoundOpen", true);
        isShakeOpen = sp.getBoolean("isShakeOpen", false);

        super.onCreate(savedInstanceState);
    }

    /**
     * <p>
     * 设定标题栏
     * </p>
     *
     * @param iMode
     * @param strLeftBtnText
     * @param strMid
     * @param strRightBtnText
     */
    protected void setTitleBar(int iMode, String strLeftBtnText, String strMid, String strRightBtnText) {
        // The null check lets screens that never called setView call this with no effect;
        // showTitleBar below has no such check and needs setView first.
        if (ly != null) {
            ly.setButtonTypeAndInfo(iMode, strLeftBtnText, strMid, strRightBtnText);
        }
    }

    /**
     * 显示或隐藏标题栏
     *
     * @param isShow 是否显示标题栏
     */
    protected void showTitleBar(boolean isShow) {
        if (isShow) {
            ly.viewTitleBar.setVisibility(View.VISIBLE);
        } else {
            ly.viewTitleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 在Activity开始的时候调用
        PushManager.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 在Activity结束的时候调用
        PushManager.activityStoped(this);
    }

    /**
     * <p>
     * 保存屏幕显示参数
     * </p>
     */
    protected void setDisplay() {
        // Stores three display measures from Utils.getDisplay, selected by 1, 2 and 3, in the
        // application object; setView calls this before it builds the layout.
        MyApplication.setDisplay(Utils.getDisplay(this, 1), Utils.getDisplay(this, 2), Utils.getDisplay(this, 3));
    }

    /**
     * <p>
     * 用带标题栏的布局填充当前Activity
     * </p>
     *
     * @param resInt 当前Activity的渲染id
     */
    protected void setView(int resInt) {
        setDisplay();
        // BaseLayout wraps the given layout resource with the title bar; it becomes the content
        // view and is kept in ly for the helpers below.
        ly = new BaseLayout(this, resInt);
        setContentView(ly);
        // All six views report to this activity's onClick, which does nothing here; subclasses
        // override it and tell the views apart.
        ly.leftButton.setOnClickListener(this);
        ly.tvInfo.setOnClickListener(this);
        ly.rightButton.setOnClickListener(this);
        ly.mButton1.setOnClickListener(this);
        ly.mButton2.setOnClickListener(this);
        ly.mButton3.setOnClickListener(this);
    }

    public void showWaitTips(int tipsTextColor) {
        ly.showWaitTips(tipsTextColor);
    }

    public void cancelWaitTips() {
        ly.cancelWaitTips();
    }

    public void showProgressDialog(Context context,
                                   CharSequence dialogTitle, CharSequence dialogBody) {
        // Shows an indeterminate, cancelable dialog on this activity. Cancelling it calls
        // onCancel, which each concrete subclass must supply because this class implements
        // OnCancelListener without defining it.
        progressDialog = ProgressDialog.show(BaseActivity.this, dialogTitle,
                dialogBody, true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(this);
    }

    public void closeProgressDialog() {
        // Does nothing if no dialog was ever shown; the field is not cleared, so a later call
        // dismisses the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setTitleMessage(String message) {
        ly.tvInfo.setText(message);
    }

    public void setTitleMessageEnable(boolean isEnable) {
        ly.tvInfo.setEnabled(isEnable);

    }

    /** 标题栏点击事件--子类实现 */
    protected abstract void handleTitleBarEvent(int buttonId);

    /** 点击事件--子类按需重写 */
    @Override
    public void onClick(View v) {

    }

    /**
     * Changes only the picture, with true for the on image and false for the off image; the flag
     * fields and stored values are untouched.
     */
    public void setSwitchState(boolean swichState, ImageView imageView) {
        if (swichState) {
            imageView.setBackgroundResource(R.drawable.btn_check_on_normal);
        } else {
            imageView.setBackgroundResource(R.drawable.btn_check_off_normal);
        }
    }

    /**
     * switchState is the current value, and this method inverts it. wihchSwitch picks the field: 0
     * auto login, 1 refresh sound, 2 sound, 3 shake; any other number updates only the image and
     * the stored key. Example: setSwitch(true, view, 2, "isSoundOpen") sets isSoundOpen to false,
     * shows the off image and stores false.
     */
    public void setSwitch(boolean switchState, ImageView imageView, int wihchSwitch, String switchName) {
        SharedPreferences.Editor editor = sp.edit();
        if (switchState) {
            imageView.setBackgroundResource(R.drawable.btn_check_off_normal);
            switch (wihchSwitch) {
                case 0:
                    isAutomaticLogin = false;
                    break;
                case 1:
                    isRefreshSoundOpen = false;
                    break;
                case 2:
                    isSoundOpen = false;
                    break;
                case 3:
                    isShakeOpen = false;
                    break;
            }
            setSwitchState(false, imageView);
            editor.putBoolean(switchName, false);
            // commit writes synchronously, so the new value is stored before the method returns.
            editor.commit();
        } else {
            imageView.setBackgroundResource(R.drawable.btn_check_on_normal);
            switch (wihchSwitch) {
                case 0:
                    isAutomaticLogin = true;
                    break;
                case 1:
                    isRefreshSoundOpen = true;
                    break;
                case 2:
                    isSoundOpen = true;
                    break;
                case 3:
                    isShakeOpen = true;
                    break;
            }
            setSwitchState(true, imageView);
            editor.putBoolean(switchName, true);
            editor.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static pointer to the activity resumed most recently; nothing here clears it when this
        // activity stops.
        MyApplication.currentActivity = this;
    }
}
