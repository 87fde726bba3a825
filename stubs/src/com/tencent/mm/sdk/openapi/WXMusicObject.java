// Stand-in for the (old) WeChat open SDK: music content of a message (its URL).
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
}
