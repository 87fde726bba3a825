/*
 * Shows a confirm-exit dialog over the given activity. Confirm dismisses it and finishes that
 * activity; Cancel only dismisses it.
 */
package com.obtarel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtarel.R;
import com.obtarel.listeners.MyDialogOnclickListener;

/**
 * @类 描 述：退出程序前的确认对话框
 */
public class DiaLogUtil {

	/**
	 * 询问是否退出程序，确定后关闭当前界面。
	 * 标签页中的界面关闭时其所在的MainTabActivity也一起关闭。
	 */
	public static void showDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.tips);
		// The message is a literal string, while the title and both buttons come from resources.
		builder.setMessage("确定要退出程序吗？");
		builder.setPositiveButton(R.string.confirm, new MyDialogOnclickListener(activity) {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// super.onClick runs MyDialogOnclickListener's own handling before the dialog
				// closes.
				super.onClick(dialog, which);
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, new MyDialogOnclickListener(activity) {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				super.onClick(dialog, which);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
