/*
 * Wraps an Activity to check whether a package is installed and to start the gallery picker or the
 * camera for a result. Results come back to that activity with request code 0 for a picked image
 * and 1 for a photo.
 */
package com.obtarel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

/**
 * @类 描 述：系统工具类，检测是否安装微信，打开相册，调用相机
 */
public class SystemUtil {
	private Activity activity;

	public SystemUtil(Activity activity) {
		this.activity = activity;
	}

	/** 是否安装了包名为packageName的应用 */
	public boolean isInstallWx(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, which becomes
			// false.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 打开相册选择图片，请求码0（WXEntryActivity.onActivityResult按此处理） */
	public void openLocalPic() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 0);
	}

	/** 打开相机拍照，请求码1，照片缩略图在返回Intent的"data"中 */
	public void openCamera() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}
}
