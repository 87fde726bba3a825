/*
 * Static helpers gather device, display and app-version details, format and compare dates, convert
 * between dip and pixels, show toasts and a call dialog, and manage Baidu push tags and
 * push-service restarts. The class holds no instance state; the only shared state is two static
 * fields on Constants: a cached TelephonyManager and the LAST_OPERATION list. Crash reporting runs
 * through four methods in order. saveLast5Operation appends UI actions to LAST_OPERATION, and
 * getExceptionInfo copies device, thread and stack details into an ExceptionInfor that points at
 * that same list. getExceptionData then flattens the record into string pairs, and
 * sendExceptionInfor hands the record to a SendExceptionInforTask.
 */
package com.obtarel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.obtarel.R;
import com.obtarel.models.ExceptionInfor;
import com.obtarel.service.RebootBDServiceProcessService;
import com.obtarel.task.SendExceptionInforTask;

import desire.JacksonMapper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * 获取手机唯一标识码IMEI
     *
     * @param act
     * @return IMEI
     */
    public static String getIMEI(Context act) {
        // The device-ID read needs the phone-state permission declared by the app, otherwise the
        // platform call can throw.
        TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);// 获取设备的唯一标识码
        String IMEI = tm.getDeviceId();
        return IMEI;
    }
    /*
     * 启动当推送服务进程无端停止再次启动该进程的service<br>
     */
    public static void rebootBDServiceProcessService(Context cxt) {
        // Only the target service class is set here; the service itself decides what restarting
        // the push process involves.
        Intent intent = new Intent(cxt,RebootBDServiceProcessService.class);
        cxt.startService(intent);
    }

    /**
     * 清空本地的标签
     *
     * @param cxt
     */
    public static void clearTags(Context cxt) {
        List<String> delTags = new ArrayList<String>();
        // The tag removed is the project ID of the account stored in shared preferences, matching
        // the single-tag list that setTag registers.
        String proID = AccountUtils.getAccountFromSP(cxt).getProID();
        delTags.add(proID);
        PushManager.delTags(cxt, delTags);
        Log.i("helloworld", "清空本地的标签：" + delTags.toString());
    }

    /**
     * 请求结果以timed out结尾时提示网络超时
     *
     * @param cxt
     * @param result
     */
    public static void httpTimeOut(Context cxt, String result) {
        if (result != null) {
            // Only results whose text ends with "timed out" raise the toast; a null result or any
            // other error text is ignored silently.
            if (result.endsWith("timed out")) {
                Toast.makeText(cxt, cxt.getString(R.string.net_time_out),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 推送服务发生异常时再次启动推送服务<br>
     * <br>
     *
     * @param cxt
     */
    public static void rebootPushService(Context cxt) {
        // The application context is used so the push service is not tied to the lifetime of the
        // calling activity; the companion service is started afterwards in the same call.
        PushManager.startWork(cxt.getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");
        rebootBDServiceProcessService(cxt);
    }

    /**
     * 设置标签
     *
     * @param act
     * @param tag 接收推送信息的指定
     */
    public static void setTag(Context act, String tag) {
        // PushManager.setTags receives a one-element list, so each call adds exactly this tag for
        // the current user.
        List<String> tagList = new ArrayList<String>();
        tagList.add(tag);
        PushManager.setTags(act, tagList);
        Log.i("helloworld", "设置当前用户标签为：" + tagList.toString());
    }

    /**
     * json->HasnMap\json解析工具类
     *
     * @return
     */
    public static HashMap<String, Object> json2HashMap(String json) {
        // The parsing work is delegated entirely to JacksonMapper; this wrapper adds no handling
        // of its own for malformed or null JSON.
        HashMap<String, Object> hashMap = JacksonMapper.json2HashMap(json);

        return hashMap;
    }

    /**
     * 根据type类型判断手机屏幕属性
     *
     * @param act
     * @param type 1-getWidth  2-getHeight  3-densityDpi
     * @return
     */
    public static int getDisplay(Activity act, int type) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        Display localDisplay = act.getWindowManager().getDefaultDisplay();
        // Only case 3 reads the filled metrics; width and height come straight from the Display in
        // raw pixels.
        localDisplay.getMetrics(localDisplayMetrics);
        int p = 0;

        // Any type other than 1, 2 or 3 falls through the switch and returns 0.
        switch (type) {
            case 1:
                p = localDisplay.getWidth();
                break;
            case 2:
                p = localDisplay.getHeight();
                break;
            case 3:
                p = localDisplayMetrics.densityDpi;
                break;
        }
        return p;
    }

    /**
     * 根据指定的时间类型获取当前的日期<br>
     * 1-yyyy-MM-dd  HH:mm:ss<br>
     * 2-HH:mm:ss<br>
     * 3-yyyy-MM-dd  HH:mm
     *
     * @return
     */
    public static String getCurrentDate(int type) {
        SimpleDateFormat formatter = null;
        // Callers must pass 1, 2 or 3, since other values leave formatter null and the format call
        // then throws. Types 1 and 3 put two spaces between the date and the time.
        if (type == 1) {
            formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        } else if (type == 2) {
            formatter = new java.text.SimpleDateFormat("HH:mm:ss");
        } else if (type == 3) {
            formatter = new java.text.SimpleDateFormat("yyyy-MM-dd  HH:mm");
        }

        String curTime = formatter.format(new Date());
        return curTime;
    }

    /**
     * 根据指定的时间类型获取时间<br>
     * 0-yyyy-MM-dd<br>
     * 1-MM-dd<br>
     *
     * @return String str
     */
    public static String getDate(int p, int type) {

        Date d = new Date();// 获得当前系统时间
        Calendar cd = Calendar.getInstance();
        cd.setTime(d);
        // p shifts the current date by whole days and may be negative, so p = -1 with type 1 gives
        // yesterday as MM-dd, and p = 0 with type 0 gives today as yyyy-MM-dd.
        cd.add(Calendar.DATE, p);
        d = cd.getTime();// 获取偏移p天后的日期
        SimpleDateFormat sdf = null;
        // Only types 0 and 1 set a formatter; any other type leaves sdf null and the format call
        // throws.
        if (type == 0) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        } else if (type == 1) {
            sdf = new SimpleDateFormat("MM-dd");
        }

        String str = sdf.format(d);

        return str;
    }

    /**
     * 显示Toast，text为String类型
     *
     * @param context
     * @param duration
     */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * 显示Toast，textRes为int 类型
     */
    public static void showToast(Context context, int textRes, int duration) {
        // The resource ID is resolved to text first and then passed to the String overload, so
        // both overloads show the toast the same way.
        String text = context.getString(textRes);
        Utils.showToast(context, text, duration);
    }

    /**
     * 两个日期比较
     *
     * @param DATE1
     * @param DATE2
     * @return
     */
    public static int compareDate(String DATE1, String DATE2) {
        // Both strings must start with a yyyy-MM-dd date; parse reads a leading date and ignores
        // any trailing text.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 转化为时间格式 yyyy-mm-dd
        try {

            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);

            // The sign is the reverse of Comparable: "2-01-01" against "2-01-02" returns 1 because
            // DATE1 is earlier, and the swapped pair returns -1.
            if (dt1.getTime() < dt2.getTime()) { // DATE1早于DATE2显示为1
                return 1;
            } else if (dt1.getTime() > dt2.getTime()) { // DATE1晚于DATE2显示为-1
                return -1;
            } else {
                return 0;
            } // 相等显示为0
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A parse failure also returns 0, so callers cannot tell unparseable input apart from
        // equal dates.
        return 0; // 异常显示为0
    }

    /**
     * dip转像素
     *
     * @param context
     * @param dipValue
     * @return 像素
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 1.5, 3 dip gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 像素转dip
     *
     * @param context
     * @param pxValue
     * @return dip
     */

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: at density 1.5, 5 px gives 3.33 + 0.5 = 3.83, which
        // becomes 3 dip.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 定义handler消息
     *
     * @param handler
     * @param msgType
     */
    public static void handlersend(Handler handler, int msgType) {
        // obtainMessage takes a Message from the shared pool with its target already set to this
        // handler, so sendMessage delivers it there with only the what field filled.
        Message msg = handler.obtainMessage();
        msg.what = msgType;
        handler.sendMessage(msg);

    }


    /**
     * 获取本app在清单文件清单文件中定义的版本号的名字
     *
     * @param context
     * @return 返回定义的版本号名字,最近是在xml文件的android:versionName属性中定义的
     */
    public static String getAppVersionName(Context context) {
        // Starting from "" means both an exception and a missing versionName end up returning an
        // empty string.
        String versionName = "";
        try {
            //---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            // On failure the user sees the about string as a long toast, and the empty name is
            // still returned.
            Utils
                    .showToast(context, context.getString(R.string.about), Toast.LENGTH_LONG);

        }
        return versionName;
    }

    /**
     * 获取本APP在清单文件中定义的版本号的字符编码
     *
     * @param context
     * @return 返回清单文件中定义的版本号,最近是在xml文件的android:versionCode属性中定义的
     */
    public static int getAppVersionCode(Context context) {
        // 0 is returned when the package lookup fails, so callers should treat 0 as "unknown".
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 获取手机的品牌型号
     *
     * @return 品牌型号
     */
    public static String getProductModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取android的SDK版本
     *
     * @return SDK版本
     */
    public static String getSDKVersion() {
        // This is the SDK level as a string field on Build.VERSION; getExceptionData sends it
        // unchanged.
        return android.os.Build.VERSION.SDK;
    }

    /**
     * 获取android平台的release版本
     *
     * @return release version
     */
    public static String getReleaseVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 得到TELEPHONEY_MANAGER
     *
     * @param context
     * @return TelephonyManager
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        // The first context passed fills the static cache, and every later call reuses that same
        // manager whatever context it is given.
        if (Constants.TELEPHONEY_MANAGER == null) {
            Constants.TELEPHONEY_MANAGER = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return Constants.TELEPHONEY_MANAGER;
    }

    /***
     * 获取手机固件版本
     *
     * @param aContext
     * @return 手机固件版本
     */
    public static String getDeviceSoftwareVersion(Context aContext) {
        TelephonyManager tm = Utils.getTelephonyManager(aContext);
        return tm.getDeviceSoftwareVersion();
    }

    /***
     * 获取当前设备正在使用的网络类型
     *
     * @param aContext
     * @return 返回当前设备网络类型
     */
    public static int getNetworkType(Context aContext) {
        TelephonyManager tm = Utils.getTelephonyManager(aContext);
        // The result is one of the TelephonyManager NETWORK_TYPE constants, and getExceptionData
        // sends it as a decimal string.
        return tm.getNetworkType();
    }

    /**
     * 获取屏幕宽度
     *
     * @param aContext
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Activity aContext) {

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        Display localDisplay = aContext.getWindowManager().getDefaultDisplay();

        // Filling the metrics does not change the result; the width comes straight from the
        // Display, as it does in getDisplay type 1.
        localDisplay.getMetrics(localDisplayMetrics);

        return localDisplay.getWidth();
    }

    /**
     * 获取屏幕高度
     *
     * @param aContext
     * @return 屏幕高度
     */
    public static int getScreenHeight(Activity aContext) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        Display localDisplay = aContext.getWindowManager().getDefaultDisplay();

        localDisplay.getMetrics(localDisplayMetrics);

        // The height is in raw pixels, as in getDisplay type 2.
        return localDisplay.getHeight();
    }

    /**
     * 打印SDCard根目录
     *
     * @return 根目录绝对路径
     */
    public static String printSDCardRoot() {
        // The path is returned whether or not external storage is mounted at the time of the call.
        File sdcardDir = Environment.getExternalStorageDirectory();

        String path = sdcardDir.getAbsolutePath();

        return path;
    }

    /**
     * 安装应用程序
     */
    public static void install(Context cxt, File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as a service or receiver start
        // the installer; without it startActivity throws from such contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        cxt.startActivity(intent);

    }

    /**
     * 记录程序运行时曾经的操作<br>
     * 在每个activity里面对应的button点击事件以及dialog的点击事件之前调用此方法
     *
     * @param object<br>Button button<br>
     * @param object<br>Dialog dialog<br>
     * @param act
     */
    public static void saveLast5Operation(Object object, Activity act) {
        // A null object or activity records nothing. Entries go to the shared LAST_OPERATION list,
        // and nothing here trims that list.
        if (object != null && act != null) {
            StringBuffer sb = new StringBuffer();
            String act_name = act.getClass().toString();
            sb.append("activity(" + act_name + ") : ");
            // String arguments come from a pull-to-refresh list: "onRefresh" is logged as the
            // method, and any other string is logged as a position.
            if (object instanceof String) {
                if (((String) object).equals("onRefresh")) {
                    sb.append("PullToRefreshListView_method(" + object
                            + ")");
                } else {
                    sb.append("PullToRefreshListView_position(" + object
                            + ")");
                }
            } else if (object instanceof View) {
                // The view ID is written in hex, for example a view with ID 0x7f0a0012 gives
                // Button_id(7f0a0012).
                sb.append("Button_id("
                        + Integer.toHexString(((View) object).getId()) + ")");
            } else if (object instanceof DialogInterface) {
                sb.append("Dialog_Class(" + String.valueOf(object.getClass()) + ")");
            }
            // An object of any other type still adds an entry holding only the activity prefix.
            Constants.LAST_OPERATION.add(sb.toString());
            Log.i("helloworld", "saveOperation: " + sb.toString());
        }
    }

    /**
     * 获取异常及相关信息
     *
     * @param ex
     * @param context
     * @return ExceptionInfor
     */
    public static ExceptionInfor getExceptionInfo(Thread thread, Throwable ex, Activity context) {

        StringBuffer sb = new StringBuffer();

        ExceptionInfor exceptionInfor = new ExceptionInfor();

        // time holds only today's date with no time of day, from getDate(0, 0).
        exceptionInfor.time = Utils.getDate(0, 0);
        exceptionInfor.productModel = getProductModel();
        exceptionInfor.versionSDK = getSDKVersion();
        exceptionInfor.versionRelease = getReleaseVersion();
        exceptionInfor.deviceSoftwareVersion = getDeviceSoftwareVersion(context);
        exceptionInfor.networkType = getNetworkType(context);
        exceptionInfor.screenWidth = getScreenWidth(context);
        exceptionInfor.screenHeight = getScreenHeight(context);
        exceptionInfor.threadName = thread.getName();
        exceptionInfor.threadID = thread.getId();
        exceptionInfor.className = ex.getClass().toString();
        // cause stays unset when the throwable has no cause, and getExceptionData later replaces
        // that with "unknown".
        if (ex.getCause() != null)
            exceptionInfor.cause = ex.getCause().toString();
        exceptionInfor.localizedMessage = ex.getLocalizedMessage();
        StackTraceElement[] st = ex.getStackTrace();
        for (StackTraceElement s : st) {
            // Each frame is written as "at Class(File:line)" on its own line, without the method
            // name.
            sb.append("at " + s.getClassName() + "(" + s.getFileName() + ":"
                    + s.getLineNumber() + ")" + "\n");
        }
        exceptionInfor.stackTrace = sb.toString();
        // The field is given the static list itself, not a copy, so later saveLast5Operation calls
        // still show up in this record.
        exceptionInfor.operations = Constants.LAST_OPERATION;
        return exceptionInfor;
    }

    /**
     * 将ExceptionInfor中的data<String,Object>,在发送之前变成data<String,String>
     *
     * @param e
     * @return map
     */
    public static Map<String, String> getExceptionData(ExceptionInfor e) {
        // A null record gives a null map; no default map is built.
        if (e == null)
            return null;
        Map<String, String> data = new HashMap<String, String>();

        data.put("PostType", "SaveException");
        // Blank time, deviceSoftwareVersion and cause are filled with defaults on the passed
        // ExceptionInfor itself, so the caller's object changes as well as the map.
        if ("".equals(e.time) || e.time == null) {
            e.time = Utils.getDate(0, 0);
        }
        data.put("time", e.time);
        data.put("productModel", e.productModel);
        data.put("versionSDK", e.versionSDK);
        data.put("versionRelease", e.versionRelease);
        if ("".equals(e.deviceSoftwareVersion) || e.deviceSoftwareVersion == null)
            e.deviceSoftwareVersion = "unknown";
        data.put("deviceSoftwareVersion", e.deviceSoftwareVersion);
        // Numeric fields are turned into strings by concatenation, so every value in the map is a
        // String.
        data.put("networkType", e.networkType + "");
        data.put("screenWidth", e.screenWidth + "");
        data.put("screenHeight", e.screenHeight + "");
        data.put("threadName", e.threadName);
        data.put("threadID", e.threadID + "");
        data.put("className", e.className);
        if ("".equals(e.cause) || e.cause == null)
            e.cause = "unknown";
        data.put("cause", e.cause);
        data.put("localizedMessage", e.localizedMessage);
        data.put("stackTrace", e.stackTrace);
        String lastOperation0 = "";
        String lastOperation1 = "";
        String lastOperation2 = "";
        String lastOperation3 = "";
        String lastOperation4 = "";
        if (e.operations != null) {
            // Only the first five recorded operations are sent, and later entries are ignored. The
            // labels are shifted by one, so list index 0 goes out as lastOperation1. Slots with no
            // entry stay as empty strings.
            for (int i = 0; i < e.operations.size(); i++) {
                switch (i) {
                    case 0:
                        lastOperation0 = e.operations.get(i);
                        break;
                    case 1:
                        lastOperation1 = e.operations.get(i);
                        break;
                    case 2:
                        lastOperation2 = e.operations.get(i);
                        break;
                    case 3:
                        lastOperation3 = e.operations.get(i);
                        break;
                    case 4:
                        lastOperation4 = e.operations.get(i);
                        break;

                }
            }
        }
        // With two recorded operations A and B, the value is
        // "lastOperation1:A,lastOperation2:B,lastOperation3:,lastOperation4:,lastOperation5:".
        String operations = "lastOperation1:" + lastOperation0 + ",lastOperation2:"
                + lastOperation1 + ",lastOperation3:" + lastOperation2 + ",lastOperation4:"
                + lastOperation3 + ",lastOperation5:" + lastOperation4;
        data.put("operations", operations);

        Log.i("helloworld", "data:" + data.toString());

        return data;
    }

    /**
     * 发送异常信息到服务器
     */
    public static SendExceptionInforTask sendExceptionInfor(Context context, ExceptionInfor e) {

        Log.i("helloworld", "sendExceptionInfor");
        // The task gets the record itself, not the flattened map; the caller receives the started
        // task and can keep a handle to it.
        SendExceptionInforTask saveExceptionTask = new SendExceptionInforTask(
                context);
        saveExceptionTask.execute(e);
        return saveExceptionTask;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, and no active network gives
        // false.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 计算总页数，每页20条
     *
     * @param count
     * @return
     */
    public static int getTotalPageCount(int count) {
        // The result is the ceiling of count / 20: 40 gives 2, 45 gives 2 + 1 = 3, and 0 gives 0.
        int pz = count % 20;
        int pagecount = 0;
        if (pz == 0) {
            pagecount = count / 20;
        } else {
            pagecount = count / 20 + 1;
        }

        return pagecount;
    }

    /**
     * 格式化时间
     *
     * @param t
     * @return
     */
    public static String format(int t) {
        String s = t + "";
        // Only single-character results get the leading zero, so 7 becomes "07", while 12 and -5
        // stay as they are.
        if (s.length() == 1)
            s = "0" + s;
        return s;
    }

    /**
     * 判断字符串是否为空或只包含空白字符
     *
     * @return true则为空
     */
    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input))
            return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only space, tab, CR and LF count as blank; other whitespace, such as a non-breaking
            // space, makes the string non-empty.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 拨打电话
     */
    public static void makeTelephone(final String number, final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(number);
        // The dialog shows the number and places the call only after the user confirms.
        builder.setPositiveButton(context.getString(R.string.call), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The blank check runs when the button is clicked, so a blank number closes the
                // dialog without starting any call.
                if (!Utils.isEmpty(number))// 号码不为空时拨打
                {
                    // ACTION_CALL dials directly without the dialer screen, so it needs the call
                    // permission declared by the app.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    context.startActivity(intent);
                }

            }
        });
        // The cancel listener does nothing; the dialog still closes because AlertDialog buttons
        // dismiss it on click.
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static boolean isMethodContains(String method) {
        if (method != null) {
            // The method name must match an entry exactly, including case, and a null method name
            // returns false without any scan.
            for (int i = 0; i < Constants.PUSH_METHOD_ARRAY.length; i++) {
                String m = Constants.PUSH_METHOD_ARRAY[i];
                if (m.equals(method)) {
                    return true;
                }
            }

        }
        return false;
    }
}
