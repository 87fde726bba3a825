// Stand-in for the (old) WeChat open SDK: makes the IWXAPI (here a StandInWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored here, unlike the SDK.
		return new StandInWXAPI();
	}
}
