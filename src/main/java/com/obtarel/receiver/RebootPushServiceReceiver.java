/*
 * Restarts the push service on any broadcast it receives, logging the action and passing the
 * application context to Utils.rebootPushService.
 */
package com.obtarel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.obtarel.utils.Utils;

public class RebootPushServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("helloworld",
				"BroadcastReceiver:" + intent.getAction());
		Utils.rebootPushService(context.getApplicationContext());

	}

}
