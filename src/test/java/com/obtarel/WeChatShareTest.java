package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.obtarel.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.ApiServer;

/** The WeChat check, each kind of share through IWXAPI.sendReq, and the reply toasts. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
	// the buttons in the order WXEntryActivity lays them out
	private static final int CHECK = 0, TEXT = 1, PIC = 2, LOCAL = 3, URL = 4, CAMERA = 5, MUSIC = 6;

	@Before
	public void setUp() {
		ApiServer.start();
		StandInWXAPI.sentReqs.clear();
	}

	@Test
	public void checkShowsShareButtonsOnlyWhenWeChatIsInstalled() {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertEquals(WXEntryActivity.APP_ID, StandInWXAPI.registeredAppId);
		button(activity, CHECK).performClick();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, button(activity, TEXT).getVisibility());

		installWeChat();
		button(activity, CHECK).performClick();
		assertEquals("已安装微信", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, button(activity, CHECK).getVisibility());
		for (int i = TEXT; i <= MUSIC; i++) {
			assertEquals(View.VISIBLE, button(activity, i).getVisibility());
		}
	}

	@Test
	public void eachShareReachesWeChat() throws Exception {
		installWeChat();

		WXEntryActivity activity = share(TEXT);
		WXMediaMessage msg = lastMessage();
		assertEquals("大家好", ((WXTextObject) msg.mediaObject).text);
		assertEquals("测试", msg.description);
		assertTrue(activity.isFinishing());

		share(PIC);
		Bitmap arrow = BitmapFactory.decodeResource(activity.getResources(), R.drawable.arrow);
		assertPicture(lastMessage(), arrow.getWidth(), arrow.getHeight());

		// the gallery hands back a content URI of the picked picture
		activity = share(LOCAL);
		Intent pick = checkStarted(activity, Intent.ACTION_PICK);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity.getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(png(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertPicture(lastMessage(), 40, 30);
		assertTrue(activity.isFinishing());

		// the camera hands back its thumbnail in "data"
		activity = share(CAMERA);
		Intent capture = checkStarted(activity, MediaStore.ACTION_IMAGE_CAPTURE);
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(24, 32, Bitmap.Config.ARGB_8888)));
		assertPicture(lastMessage(), 24, 32);

		share(URL);
		TestSupport.waitFor(() -> StandInWXAPI.sentReqs.size() == 5);
		WXImageObject image = (WXImageObject) lastMessage().mediaObject;
		assertEquals("http://pic5.duowan.com" + ApiServer.PICTURE_PATH, image.imageUrl);
		assertNotNull(lastMessage().thumbData);

		share(MUSIC);
		assertEquals("http://media.example/music/sample.mp3", ((WXMusicObject) lastMessage().mediaObject).musicUrl);
		assertEquals(6, StandInWXAPI.sentReqs.size());
	}

	@Test
	public void replyFromWeChatToasts() {
		int[] codes = { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL };
		String[] toasts = { "发送成功", "取消" };
		for (int i = 0; i < codes.length; i++) {
			Robolectric.buildActivity(WXEntryActivity.class,
					new Intent().putExtra(StandInWXAPI.REPLY_ERR_CODE, codes[i])).setup();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	private static void installWeChat() {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	/** Opens the share screen, checks for WeChat and taps one share button. */
	private static WXEntryActivity share(int which) {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		button(activity, CHECK).performClick();
		button(activity, which).performClick();
		return activity;
	}

	private static View button(Activity activity, int index) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	private static Intent checkStarted(Activity activity, String action) {
		ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		return started.intent;
	}

	private static WXMediaMessage lastMessage() {
		return ((SendMessageToWX.Req) StandInWXAPI.sentReqs.get(StandInWXAPI.sentReqs.size() - 1)).message;
	}

	/** The message carries the picture itself (its size as given) and a thumbnail. */
	private static void assertPicture(WXMediaMessage msg, int width, int height) {
		byte[] data = ((WXImageObject) msg.mediaObject).imageData;
		Bitmap sent = BitmapFactory.decodeByteArray(data, 0, data.length);
		assertEquals(width, sent.getWidth());
		assertEquals(height, sent.getHeight());
		assertNotNull(msg.thumbData);
	}

	private static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
