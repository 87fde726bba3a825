// Stand-in for the (old) WeChat open SDK: a message to share, holding one media object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * Empty here; the SDK's IMediaObject declares methods such as type and serialize.
	 */
	public interface IMediaObject {
	}
}
