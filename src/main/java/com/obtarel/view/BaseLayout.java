/*
 * Builds a screen container that stacks a 45dp title bar at the top, the caller's page layout
 * below it, and a centred wait tip over both. The constructor inflates all three and caches their
 * child views in public fields. setButtonTypeAndInfo then switches the bar between a left button,
 * title and right button, or an embedded button group. showWaitTips and cancelWaitTips toggle the
 * overlay. Every method after the constructor relies on the fields it filled.
 */
package com.obtarel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.utils.Utils;

public class BaseLayout extends RelativeLayout {
	/**
	 * Passed as mType to setButtonTypeAndInfo: hides the left button, right button and title and
	 * shows lyButtonGroup.
	 */
	public static final int TYPE_BUTTON_GROUP = 0; // Button组
	public static final int TYPE_NORMAL = 1; // 普通标题

	public static final int TITLE_BUTTON_PADDING = 15;
	public static final int TITLE_BUTTON_HEIGHT = 49;
	public static final int TITLE_BUTTON_MARGIN = 15;

	/**
	 * Set to true by setButtonTypeAndInfo whenever the left button is shown; nothing in this class
	 * sets it back to false.
	 */
	public boolean m_lbExists = false;
	public boolean m_rbExists = false;
	public boolean m_rbIsReload = false;

	public View viewTitleBar; // 标题View
	public Button leftButton; // 标题左边Button
	public Button rightButton; // 标题右边Button
	public TextView tvInfo; // Text
	public RelativeLayout progressButton; // 带progressBar的Button

	public LinearLayout lyButtonGroup; // 内嵌Buttons
	public Button mButton1;
	public Button mButton2;
	public Button mButton3;
	/**
	 * Hidden at the end of the constructor; only showWaitTips and cancelWaitTips change its
	 * visibility afterwards.
	 */
	public LinearLayout llWaitTips;//操作等待Tips
	public TextView tvWaitTips;
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param mLayout
	 *            标题栏下方的页面布局
	 */
	public BaseLayout(Context context, int mLayout) {
		super(context);

		// 获取LayoutInflater
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 对view增加标题栏 View
		viewTitleBar = mInflater.inflate(R.layout.titlebar, null);

		// The bar height is fixed here in density-independent units. Inflating with a null parent
		// drops the root's own layout params, so the titlebar layout's declared height has no
		// effect.
		int height = Utils.dip2px(context, 45.0F);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(viewTitleBar, lp);

		// 增加具体页面元素
		View viewMain = mInflater.inflate(mLayout, null);
		lp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// The page is placed under the sibling whose id is lyTitleBar, so the titlebar layout's
		// root must carry that id.
		lp.addRule(RelativeLayout.BELOW, R.id.lyTitleBar);
		addView(viewMain, lp);
		
		//增加操作等待提示Tips
		View viewWaitTips = mInflater.inflate(R.layout.wait_tips, null);
		RelativeLayout.LayoutParams lp_waittips = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_waittips.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		// Added last, so RelativeLayout draws it above both the title bar and the page.
		addView(viewWaitTips, lp_waittips);


		// findViewById searches all three inflated subtrees, so these ids must be unique across
		// the titlebar, page and wait_tips layouts.
		leftButton = (Button) findViewById(R.id.titleBack);
		rightButton = (Button) findViewById(R.id.titleSave);
		tvInfo = (TextView) findViewById(R.id.titleText);
		lyButtonGroup = (LinearLayout) findViewById(R.id.titleembededButtons);
		mButton1 = (Button) findViewById(R.id.titleat);
		mButton2 = (Button) findViewById(R.id.titlecomment);
		mButton3 = (Button) findViewById(R.id.titlemessage);

		progressButton = (RelativeLayout) findViewById(R.id.rlProgressBar);
		
		llWaitTips= (LinearLayout) findViewById(R.id.llWaitTips);
		tvWaitTips=(TextView) findViewById(R.id.tvWaitTips);
		llWaitTips.setVisibility(View.GONE);
	}

	/**
	 * 设置标题栏的类型和按钮的信息
	 * 
	 * @param mType
	 *            标题样式参数，见TYPE_BUTTON_GROUP和TYPE_NORMAL
	 * @param left
	 *            左边按钮文字
	 * @param title
	 *            中间标题文字
	 * @param right
	 *            右边按钮文字
	 */
	public void setButtonTypeAndInfo(int mType, String left, String title,
			String right) {

		// Every call starts with the group hidden. An mType other than the two constants changes
		// nothing else and leaves the group hidden.
		lyButtonGroup.setVisibility(View.GONE);
		Resources localResources = getResources();

		switch (mType) {
		case TYPE_NORMAL:

			// 左边按钮
			if (TextUtils.isEmpty(left)) {
				leftButton.setVisibility(View.GONE);
			} else {
				m_lbExists = true;
				leftButton.setVisibility(View.VISIBLE);

				// 获取Back上下文菜单项文本资源
				String strBack = localResources.getString(R.string.main_back);
				// 获取Reload上下文菜单项文本资源
				String strReload = localResources
						.getString(R.string.main_reload);

				// The label is compared case-insensitively with localized strings and only picks a
				// background icon. It is never set as the button's text. Any other label keeps the
				// button's existing background.
				if (left.equalsIgnoreCase(strBack)) {
					Drawable mbackBtn = localResources
							.getDrawable(R.drawable.top_back);
					leftButton.setBackgroundDrawable(mbackBtn);
				} else if (left.equalsIgnoreCase(strReload)) {
					Drawable mbackBtn = localResources
							.getDrawable(R.drawable.top_refresh);
					leftButton.setBackgroundDrawable(mbackBtn);
				}
			}

			// 中间标题
			if (!TextUtils.isEmpty(title)) {
				// An empty title leaves the previous text and visibility of tvInfo unchanged.
				setTitle(title);
				tvInfo.setVisibility(View.VISIBLE);
			}

			// 右边按钮
			if (TextUtils.isEmpty(right)) {
				rightButton.setVisibility(View.GONE);
			} else {
				m_rbExists = true;
				rightButton.setVisibility(View.VISIBLE);

				// 获取Home上下文菜单项文本资源
				String strHome = localResources.getString(R.string.main_home);
				// 获取Reload上下文菜单项文本资源
				String strReload = localResources
						.getString(R.string.main_reload);

				// 获取Edit上下文菜单项文本资源
				String strEdit = localResources.getString(R.string.edit);

				// 获取Search上下文菜单项文本资源
				String strSearch = localResources
						.getString(R.string.main_search);
				// 获取Batch 上下文菜单项文本资源
				String strBatch = localResources
						.getString(R.string.main_batch);

				// The first case-insensitive match wins. For example, "HOME" matches main_home and
				// gets the top_home drawable. Unmatched text keeps the current background.
				if (right.equalsIgnoreCase(strHome)) {
					Drawable mhomeBtn = localResources
							.getDrawable(R.drawable.top_home);
					rightButton.setBackgroundDrawable(mhomeBtn);
				} else if (right.equalsIgnoreCase(strSearch)) {
					Drawable mbackBtn = localResources
							.getDrawable(R.drawable.top_search);
					rightButton.setBackgroundDrawable(mbackBtn);
				} else if (right.equalsIgnoreCase(strReload)) {
					Drawable mbackBtn = localResources
							.getDrawable(R.drawable.top_refresh);
					rightButton.setBackgroundDrawable(mbackBtn);

				} else if (right.equalsIgnoreCase(strBatch)) {
					Drawable mbackBtn = localResources
							.getDrawable(R.drawable.top_batch);
					rightButton.setBackgroundDrawable(mbackBtn);
				} else if (right.equalsIgnoreCase(strEdit)) {
					Drawable mbackBtn = localResources
							.getDrawable(R.drawable.edit_account);
					rightButton.setBackgroundDrawable(mbackBtn);
				}
			}

			break;
		case TYPE_BUTTON_GROUP:

			leftButton.setVisibility(View.GONE); // 左边按钮
			rightButton.setVisibility(View.GONE);
			tvInfo.setVisibility(View.GONE);
			lyButtonGroup.setVisibility(View.VISIBLE);// 内嵌Buttons

			break;
		}

	}

	/**
	 * 设置标题
	 */
	public void setTitle(String strTitle) {
		// SPANNABLE storage lets callers later cast getText() to Spannable and style parts of the
		// title in place.
		tvInfo.setText(strTitle, TextView.BufferType.SPANNABLE);
	}
	
	/**
	 * 显示操作等待提示Tips
	 */
	public void showWaitTips(int tipsTextColor){
		this.llWaitTips.setVisibility(View.VISIBLE);
		// A value of 1 selects color_black, and 2 selects color_juhuang. Any other value shows the
		// tip in whatever colour it already has.
		if(tipsTextColor ==1){
			this.tvWaitTips.setTextColor(getResources().getColor(R.drawable.color_black));
		}else if(tipsTextColor ==2){
			this.tvWaitTips.setTextColor(getResources().getColor(R.drawable.color_juhuang));
		}
	}
	
	/**
	 * 隐藏操作等待提示Tips
	 * */
	public void cancelWaitTips(){
		this.llWaitTips.setVisibility(View.GONE);
	}
	
	
}
