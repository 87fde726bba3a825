/*
 * Full-screen popup for recording how an alarm was handled. It shows an operator name and time set
 * by the caller and an editable result field. Confirm goes to the caller's listener, which can
 * read the typed result with getOperateResult. Cancel dismisses the popup on its own.
 */
package com.obtarel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtarel.R;

public class DisposeAlarmPopupWindow extends PopupWindow {
	
	/**
	 * Free text typed by the user; read back through getOperateResult.
	 */
	public EditText et_operateResult;
	public TextView tv_operatorName,tv_operateTime;
	public View mMenuView;
	public Button bt_confirm,bt_cancel;
	/**
	 * The popup is only configured here; the caller decides where and when to show it.
	 */
	public DisposeAlarmPopupWindow(Activity context,View.OnClickListener itemsOnClick){
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dispose_alarm_dialog, null);
	    bt_confirm = (Button) mMenuView.findViewById(R.id.bt_dialogConfirm);
		bt_cancel = (Button) mMenuView.findViewById(R.id.bt_dialogCancel);
		et_operateResult = (EditText) mMenuView.findViewById(R.id.et_operateResult);
		tv_operatorName = (TextView) mMenuView.findViewById(R.id.tv_dialog_operatorName);
		tv_operateTime = (TextView) mMenuView.findViewById(R.id.tv_dialog_operateTime);
		
		 // 设置按钮监听     
		bt_confirm.setOnClickListener(itemsOnClick);
		// Cancel does not reach the caller's listener, so the caller is not told of a cancel
		// except through an OnDismissListener.
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
			    
	     // 设置弹出窗体的View     
	     this.setContentView(mMenuView);     
	     // 设置弹出窗体的宽     
	     this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);     
	     // 设置弹出窗体的高     
	     this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);     
	     // 设置弹出窗体可点击     
	     this.setFocusable(true);     
	     // 设置弹出窗体动画效果     
	     this.setAnimationStyle(R.style.AnimBottom);     
	     // 实例化一个ColorDrawable颜色为半透明     
	     ColorDrawable dw = new ColorDrawable(0xb0000000);     
	     // 设置弹出窗体的背景     
	     this.setBackgroundDrawable(dw);  

	}
	
	/**
	 * Returns an empty string if nothing has been typed. The text is not trimmed.
	 */
	public String getOperateResult(){
		return this.et_operateResult.getText().toString();
	}
	/**
	 * Name and time are display-only text views; the user cannot edit them.
	 */
	public void setOperatorName(String name){
        this.tv_operatorName.setText(name);
	}
	public void setOperateTime(String time){
		this.tv_operateTime.setText(time);
	}
	
}
