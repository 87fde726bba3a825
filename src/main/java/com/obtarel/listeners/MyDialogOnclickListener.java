/*
 * Handles a click on any dialog button by passing the dialog and the stored activity to
 * Utils.saveLast5Operation.
 */
package com.obtarel.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.obtarel.utils.Utils;

public class MyDialogOnclickListener implements DialogInterface.OnClickListener {
	
	private Activity activity=null;
	public MyDialogOnclickListener(Activity activity){
		this.activity=activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		// With a null activity every click does nothing.
		if (activity!=null) {
			Utils.saveLast5Operation(dialog, activity);
		}
	}

}
