/*
 * Full-screen popup menu with two device choices: tower crane and elevator. Both buttons forward
 * clicks to the caller's single listener, which must tell them apart by the clicked view.
 */
package com.obtarel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obtarel.R;

/**     
 * 类名称：ChooseDevicePopupWindow   
 * 类描述：选择监控设备下拉菜单
 */
public class ChooseDevicePopupWindow extends PopupWindow {

	public View mMenuView;
	public Button bt_towerCrane,bt_elevator;
	
	/**
	 * The caller must still show the popup, for example with showAtLocation. The constructor only
	 * configures it.
	 */
	public ChooseDevicePopupWindow(Activity context,View.OnClickListener itemsOnClick){
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's layout params are ignored; the window size
		// below governs instead.
		mMenuView = inflater.inflate(R.layout.popupwindow_choose_device, null);
		 bt_towerCrane = (Button) mMenuView.findViewById(R.id.bt_chooseDevice_towerCrane);
		 bt_elevator = (Button) mMenuView.findViewById(R.id.bt_chooseDevice_elevator);
		 
		 // 设置按钮监听     
		 bt_towerCrane.setOnClickListener(itemsOnClick);     
		 // The backdrop is black at alpha 0xb0 (176 of 255), so the screen behind stays partly
		 // visible.
		 bt_elevator.setOnClickListener(itemsOnClick);  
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
}
