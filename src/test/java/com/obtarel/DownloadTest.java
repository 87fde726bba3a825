/*
 * Runs DownloadService against the stub server with a downloadUrl extra and checks what it
 * produces: notification 1 while downloading, the file download/pm.apk on external storage, and an
 * install intent started from the application. start builds the service through create and
 * startCommand, and each test then polls, because the download finishes after that call returns.
 * setUp signs in and keeps a shadow of the notification manager so notification 1 can be read.
 */
package com.obtarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtarel.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.ApiServer;

/** The update download service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private Application app;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshStart();
		TestSupport.signIn("project");
		app = RuntimeEnvironment.getApplication();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private DownloadService start(String url) {
		Intent intent = new Intent(app, DownloadService.class).putExtra("downloadUrl", url);
		ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class, intent);
		// startCommand(0, 1) passes no flags and start id 1.
		return controller.create().startCommand(0, 1).get();
	}

	@Test
	public void downloadSavesFileNotifiesProgressAndAsksToInstall() throws Exception {
		DownloadService service = start(ApiServer.DOWNLOAD_URL);
		// Notification 1 is read straight away, because it is removed once the download completes.
		Notification notification = notifications.getNotification(1);
		assertEquals("正在下载新版本", notification.tickerText.toString());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the one-element array keeps the
		// polled intent for the lambda to hand back.
		TestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		Intent install = started[0];
		File file = new File(Environment.getExternalStorageDirectory(), "download/pm.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] served;
		// The reference bytes are fetched from the same URL, so the comparison does not depend on
		// what the payload is.
		try (InputStream in = new URL(ApiServer.DOWNLOAD_URL).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));

		// the notification's progress reached the end, and it is gone once the download is done
		View shown = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.pgbNotify)).getProgress());
		assertEquals("已下载 100.0%", ((TextView) shown.findViewById(R.id.progress_val)).getText().toString());
		assertNull(notifications.getNotification(1));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void chunkedDownloadWithoutLengthAsksToInstall() throws Exception {
		// The chunked path serves the same bytes with no content length, so the saved file must
		// still match the plain download byte for byte.
		start(ApiServer.DOWNLOAD_URL.replace("download/", "download/chunked/"));
		TestSupport.waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
		try (InputStream in = new URL(ApiServer.DOWNLOAD_URL).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "download/pm.apk").toPath()));
		}
	}

	@Test
	public void unknownUrlToastsDownloadFailed() {
		// A URL the server doesn't have gives a failure toast, no install intent and no file left
		// behind.
		DownloadService service = start("http://phone.service.example/App_ClientAPI/download/missing.apk");
		TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "download/pm.apk").exists());
	}
}
