/*
 * Builds WeChat share messages for text, a bitmap, an image URL, a gallery pick, a camera shot or
 * a music link, and sends each through the IWXAPI passed to the constructor. Every share ends in
 * send(), which wraps the message in a SendMessageToWX.Req. Image shares attach a 150x150 PNG
 * thumbnail made by thumbData. The gallery path goes through uploadPic, and it alone uses the
 * stored Context, to open the picked content URI. The URL path downloads over the network, so it
 * must not run on the main thread.
 */
package com.obtarel.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * @类 描 述：通过IWXAPI向微信好友分享文字、图片和音乐
 */
public class WXUtil {
	private static final String TAG = "WXUtil";
	/** 缩略图边长 */
	private static final int THUMB_SIZE = 150;

	private Context context;
	private IWXAPI api;

	public WXUtil(Context context, IWXAPI api) {
		this.context = context;
		this.api = api;
	}

	/** 分享文字 */
	public void updateWXStatus(String text, String description) {
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
		msg.description = description;
		send("text", msg);
	}

	/** 分享一张图片，附带缩略图 */
	public void uploadPic(Bitmap bmp) {
		WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
		// The full bitmap goes in the image object; only this scaled copy is carried as thumbData.
		msg.thumbData = thumbData(bmp);
		send("img", msg);
	}

	/** 分享网络图片：发送图片地址，缩略图取自下载的图片。会访问网络，须在子线程调用 */
	public void uploadUrlPic(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			WXImageObject imgObj = new WXImageObject();
			imgObj.imageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(imgObj);
			// decodeStream returns null when the bytes are not an image; the URL is then still
			// shared, just without a thumbnail.
			if (bmp != null) {
				msg.thumbData = thumbData(bmp);
			}
			send("img", msg);
		} catch (IOException e) {
			Log.e(TAG, "下载图片失败:" + url, e);
		}
	}

	/** 分享从相册选择的图片，data为相册返回的Intent */
	public void uploadLocalPic(Intent data) {
		try {
			InputStream in = context.getContentResolver().openInputStream(data.getData());
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			// Unlike the URL path, an undecodable gallery file sends nothing at all.
			if (bmp != null) {
				uploadPic(bmp);
			}
		} catch (IOException e) {
			Log.e(TAG, "读取本地图片失败:" + data.getData(), e);
		}
	}

	/** 分享相机拍的照片，data为相机返回的Intent，照片在"data"中 */
	public void uploadCameraPic(Intent data) {
		// Camera intents return only a small preview bitmap under the "data" extra, and that
		// preview is what gets shared.
		uploadPic((Bitmap) data.getExtras().get("data"));
	}

	/** 分享音乐链接 */
	public void uploadMusic(String musicUrl) {
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = musicUrl;
		send("music", new WXMediaMessage(music));
	}

	/** 缩放为缩略图并转成PNG字节 */
	private static byte[] thumbData(Bitmap bmp) {
		// Both sides are forced to 150, so a 300x150 picture is squashed to a square instead of
		// keeping its aspect ratio.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the bytes.
		thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private void send(String type, WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transaction标识一次请求，回调时原样返回
		req.transaction = type + System.currentTimeMillis();
		req.message = msg;
		api.sendReq(req);
	}
}
