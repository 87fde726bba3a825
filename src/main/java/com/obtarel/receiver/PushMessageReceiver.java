/*
 * Handles broadcasts from the Baidu push service, branching on the intent action. Plain messages
 * are shown as a long toast, and receive callbacks have their content printed. Notification clicks
 * have their custom JSON content read, its Method field checked with Utils.isMethodContains, and
 * Alarm payloads handed to PushAlarmAction with the application context. Any other action falls
 * through all branches and is ignored.
 */
package com.obtarel.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.obtarel.receiver.pushAction.PushAlarmAction;
import com.obtarel.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	AlertDialog.Builder builder;

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			// 消息回调
			String message = intent.getExtras().getString("message_string");
			Utils.showToast(context, message, Toast.LENGTH_LONG);

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			// 百度Push获取到的信息
			@SuppressWarnings("unused")
			String method = intent.getStringExtra("method");
			@SuppressWarnings("unused")
			int errorCode = intent.getIntExtra("error_msg", 0);
			// new String(byte[]) decodes the content bytes with the platform default charset.
			String content = new String(intent.getByteArrayExtra("content"));

			System.out.println("返回什么什么------------------------------->"
					+ content);

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			// 点击通知回调
			String method = null;
			String content = null;
			try {
				content = intent.getExtras().getString("extra_extra_custom_content");
			} catch (Exception e) {
				Utils.showToast(context, e.getMessage(), Toast.LENGTH_LONG);
			}
			// content stays null either when the extra is absent or when reading it threw, so both
			// cases show this empty-content toast, the second right after the exception toast.
			if (content == null) {
				Utils.showToast(context, "服务器自定义推送内容为空", Toast.LENGTH_LONG);
			} else {
				// jObject reaches PushAlarmAction only when parsing succeeded, because a failed
				// parse leaves method null and the first branch below is taken.
				JSONObject jObject = null;
				try {
					jObject = new JSONObject(content);
					method = jObject.getString("Method");
					Log.i("helloworld", "method=" + method);
				} catch (JSONException e) {
					Log.d(TAG, "parse message as json exception " + e);
				}
				// method stays null when the content is not valid JSON or has no Method string,
				// since getString throws and the catch leaves it unset.
				if (method == null) {
					Utils.showToast(context, "推送字段 method 类型错误",
							Toast.LENGTH_LONG);
				} else if (!Utils.isMethodContains(method)) {
					// Unknown methods are only logged; known methods other than Alarm pass every
					// branch and do nothing.
					Log.i("helloworld", "推送方法类型无意义");
				} else if ("Alarm".equals(method)) {
					// 全部交给 PushAlarmAction 处理
					new PushAlarmAction(jObject, context.getApplicationContext())
							.doAction();

				}
			}
		}
	}
}
