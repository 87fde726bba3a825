// Stand-in for the (old) WeChat open SDK: the API object an app uses to talk to WeChat.
// The only implementation here is StandInWXAPI, which keeps what it is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Only four of the SDK interface's methods are declared here; sendResp and openWXApp, for example,
 * are absent.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);

	boolean isWXAppInstalled();
}
