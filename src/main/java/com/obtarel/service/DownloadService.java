/*
 * Downloads an update package in the background and reports on it through one ongoing
 * notification. onStart posts the notification and hands the URL to a worker thread, which streams
 * the response body to pm.apk in the SD card's download folder. The worker never touches the UI.
 * It posts progress, install and failure messages to a Handler, which updates the notification,
 * starts installation or shows a toast. Notification id 1 is shared by notify and cancel, so
 * finishService and onDestroy both remove it.
 */
package com.obtarel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.net.NetUtil;
import com.obtarel.utils.Utils;

import desire.FileUtil;
import desire.net.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * @类 名 称：DownloadService.java
 * @包 名 称：com.obtarel.service
 * @功 能 描述：版本更新的下载后台service
 */
public class DownloadService extends Service {
	
	private NotificationManager m_NotificationManager;
	private Notification m_Notification;
	
	private final static int NOTIFY_ID = 1;
	private static final int MSG_DOWNLOAD_PROGRESS = 1;
	private static final int MSG_INSTALL = 2;
	private static final int MSG_DOWNLOAD_FAIL = 3;
	
	private static final String ACTION_DOWNLOAD_SUCCESS = "net.jishigou.t.action.download_success";
	// 安装apk的请求requestcode
	private static final int REQUEST_CODE_DOWNLOAD = 1;

	// 本地下载文件存放位置
	private static final String DOWNLOAD_DIR = "/download/";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Can run several times for one download: after install, after an I/O failure, and once
	 * NetUtil.get returns. Each call repeats the cancel and the stop.
	 */
	public void finishService() {
		m_NotificationManager.cancel(NOTIFY_ID);
		super.stopSelf();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		m_NotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		String downloadUrl = intent == null ? null : intent.getStringExtra("downloadUrl");

		// The notification must exist before the thread starts, because progress messages write
		// into m_Notification.contentView. It is posted even when no URL was passed.
		downloadNotify();
		if (!TextUtils.isEmpty(downloadUrl)) {
			new Thread(new DownloadThread(downloadUrl)).start();
		}
	}
	
	public class DownloadThread implements Runnable {

		private String url;

		public DownloadThread(String url) {
			this.url = url;
		}

		public void run() {
			DownloadService.this.downLoadFile(url);
		}
	}
	
	/**
	 * @方法 名 称：downLoadFile
	 * @返 回 值：void
	 * @功 能 描述：从服务器端下载更新的客户端安装包
	 */
	protected void downLoadFile(String url) {
		HttpUtil.onResponse res = new HttpUtil.onResponse() {
			@Override
			public String handleResponse(HttpResponse response) {

				String path = Utils.printSDCardRoot() + DOWNLOAD_DIR;
				String filePath = path + "pm.apk";
				FileUtil.makesureParentExist(filePath);
				int code = response.getStatusLine().getStatusCode();
				if (code == 200) {
					Header[] headerArray = response
							.getHeaders("Content-Length");
					// 分块传输时没有Content-Length，长度未知为-1
					String len = headerArray.length > 0 ? headerArray[0].getValue() : "-1";
					// Without Content-Length, len is "-1" and ilen is -1.0. The ilen > 0 guard
					// below then suppresses every progress update, but the file is still written.
					double ilen = new Double(len).doubleValue();
					HttpEntity httpEntity = response.getEntity();
					FileOutputStream fos = null;

					try {
						int n = -1;
						int readCount = 0;
						InputStream is = httpEntity.getContent();
						byte[] buffer = new byte[512];

						File file = new File(filePath);
						fos = new FileOutputStream(file);
						int total = 0;
						while ((n = is.read(buffer)) > 0) {
							total += n;
							readCount++;
							// 长度已知时，每下载200个缓冲块或下载完成时更新一次进度
							if (ilen > 0 && (readCount * 512 % (200 * 512) == 0 || total == ilen)) {

								// readCount*512 % (200*512) == 0 reduces to readCount being a
								// multiple of 200, so an update fires every 200 reads or when
								// total reaches ilen. Example: with ilen 1,000,000 and full reads,
								// total is 102400 at read 200, so "10.24" is sent, rounded half-up
								// to two places.
								BigDecimal b1 = new BigDecimal(total * 100.0
										/ ilen);
								double f1 = b1.setScale(2,
										BigDecimal.ROUND_HALF_UP)
										.doubleValue();
								Message message = handler.obtainMessage();
								message.what = MSG_DOWNLOAD_PROGRESS;
								message.obj = new Double(f1).toString();
								handler.sendMessage(message);
							}
							fos.write(buffer, 0, n);
						}
						fos.flush();
						fos.close();
						// The finished file goes to the Handler, which installs it on the main
						// thread and then stops the service.
						Message message = handler.obtainMessage();
						message.what = MSG_INSTALL;
						message.obj = file;
						handler.sendMessage(message);
					} catch (IOException e) {
						try {
							if (fos != null)
								fos.close();
						} catch (IOException e1) {
						}
						// On any read or write error the partial file is deleted, so no truncated
						// package stays at the install path. The failure toast is then queued and
						// the service stopped.
						new File(filePath).delete();
						handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
						finishService();
						e.printStackTrace();
					}
				} else {
					Message message = handler.obtainMessage();
					message.what = MSG_DOWNLOAD_FAIL;
					handler.sendMessage(message);
				}
				return null;
			}
		};
		// finishService runs once NetUtil.get returns, whatever the outcome. This includes non-200
		// responses, where the callback only queues the failure toast.
		NetUtil.get(url, null, res);

		finishService();
	}
	
	/**
	 * @类 名 称：DownloadService.java
	 * @包 名 称：com.obtarel.service
	 * @功 能 描述：通过接受handler发送上来的消息，进行各种ui的修改，如下载进度查看，下载任务完成后弹出安装包，下载失败弹出错误提示等
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created with the no-argument constructor while the service is
			// constructed, so it runs on the main thread's Looper. This is what moves updates off
			// the download thread.
			switch (msg.what) {
			case MSG_DOWNLOAD_PROGRESS:
				String data = msg.obj.toString();
				
				// The percentage string is parsed back and truncated by intValue. So 10.24 shows
				// as 10 on the 0-100 bar, while the text shows "10.24%" through the
				// upgrage_download_tips format.
				m_Notification.contentView.setProgressBar(R.id.pgbNotify, 100,new Double(data).intValue(), false);
				String pVal = DownloadService.this.getString(R.string.upgrage_download_tips);
				pVal = String.format(pVal, data + "%");
				m_Notification.contentView.setTextViewText(R.id.progress_val, pVal);
				m_NotificationManager.notify(NOTIFY_ID, m_Notification);
				break;
			case MSG_INSTALL:
				File file = (File) msg.obj;
				
                Utils.install(DownloadService.this, file);
				
				DownloadService.this.finishService();
				break;
			case MSG_DOWNLOAD_FAIL:
				CharSequence text = DownloadService.this.getString(R.string.download_fail);
				Toast toast = Toast.makeText(DownloadService.this, text, Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
		}
	};

	private void downloadNotify() {
		int icon = R.drawable.app_download_task;
		CharSequence tickerText = getString(R.string.upgrade_notify_tips);
		long when = System.currentTimeMillis();
		m_Notification = new Notification(icon, tickerText, when);

		// The user cannot swipe the notification away, so only cancel(NOTIFY_ID) removes it.
		m_Notification.flags = Notification.FLAG_ONGOING_EVENT;// 拖动不能清除
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notify_progress);
		contentView.setTextViewText(R.id.pgbText,
				getString(R.string.upgrade_notify_tips));
		m_Notification.contentView = contentView;

		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		m_Notification.contentIntent = contentIntent;
		m_NotificationManager.notify(NOTIFY_ID, m_Notification);
	}

	@Override
	public void onDestroy() {
		m_NotificationManager.cancel(NOTIFY_ID);
		super.onDestroy();
	}
}
