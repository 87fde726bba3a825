// Stand-in for the (old) WeChat open SDK: plays the WeChat app. No WeChat is reached;
// the public static fields let a test read what was registered and sent, and set whether
// WeChat counts as installed (default false).
// WeChat's reply, in this stand-in's own form: an Intent with the int extra REPLY_ERR_CODE
// (a BaseResp.ErrCode value); handleIntent hands it to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;

public class StandInWXAPI implements IWXAPI {
	public static final String REPLY_ERR_CODE = "wxapi_resp_errCode";
	public static boolean installed = false;
	public static String registeredAppId;
	public static final List<BaseReq> sentReqs = new ArrayList<BaseReq>();

	@Override
	public boolean registerApp(String appId) {
		registeredAppId = appId;
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra(REPLY_ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(REPLY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		// Every handled intent becomes a reply, so onReq is never called here, though the SDK also
		// passes requests sent by WeChat to onReq.
		handler.onResp(resp);
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		sentReqs.add(req);
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return installed;
	}
}
