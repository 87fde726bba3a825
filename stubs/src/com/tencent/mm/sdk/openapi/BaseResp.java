// Stand-in for the (old) WeChat open SDK: a reply from WeChat with its error code.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;

	/**
	 * Only three codes here; the SDK also defines others, such as ERR_COMM.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
