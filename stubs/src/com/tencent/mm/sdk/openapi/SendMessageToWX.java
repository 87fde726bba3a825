// Stand-in for the (old) WeChat open SDK: the request that shares a WXMediaMessage
// to a chat (WXSceneSession) or to the moments timeline (WXSceneTimeline).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
