/*
 * Shows three guide images and a final page with a finish button in a ViewPager.
 * Constants.FROM_ACTIVITY tells how the screen was opened. When it names the settings tab, the
 * finish button just closes the guide and clears FROM_ACTIVITY. Otherwise the guide is skipped
 * straight to WelcomeActivity once the "isLeaderPageShow" preference is false, and finishing
 * records that preference and opens WelcomeActivity.
 */
package com.obtarel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtarel.utils.Constants;

import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity {

	private LinearLayout the_last_leader_page;
	private ViewPager vp_leader_page;
	private Button btn_last_page_finishLeader;
	private ArrayList<View> viewPages;
	/**
	 * Stays true only when opened from the settings tab; it decides whether startLoginActivity
	 * just closes the screen or moves on to WelcomeActivity.
	 */
	private boolean isFinishDirectly = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the guide was already seen on a normal start, startLoginActivity finishes this
		// screen at once, but onCreate still builds the pages.
		if (null == Constants.FROM_ACTIVITY || !"com.obtarel.TabSettingActivity".equals(Constants.FROM_ACTIVITY)) {
			isFinishDirectly = false;
			if (!isShow()) {
				startLoginActivity();
			}
		}
		setContentView(R.layout.guide_page_activity);
		initLeaderPage(initLeaderImage());
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	protected void handleTitleBarEvent(int event) {

	}

	/**
	 * The preference defaults to true, so a first launch shows the guide until the finish button
	 * stores false.
	 */
	private boolean isShow() {
		return sp.getBoolean("isLeaderPageShow", true);
	}

	private void initLeaderPage(ImageView... imageViews) {
		the_last_leader_page = (LinearLayout) getLayoutInflater().inflate(
				R.layout.view_paper_leader_page, null);
		btn_last_page_finishLeader = (Button) the_last_leader_page
				.findViewById(R.id.bt_finish_leader);
		btn_last_page_finishLeader.setOnClickListener(this);
		vp_leader_page = (ViewPager) findViewById(R.id.vp_leader_page);
		viewPages = new ArrayList<View>();
		for (View v : imageViews) {
			viewPages.add(v);
		}
		// The finish page is added last, so the pager holds the three images followed by one
		// finish page.
		viewPages.add(the_last_leader_page);
		vp_leader_page.setAdapter(new GuidePageAdapter());
	}

	private ImageView[] initLeaderImage() {
		ImageView iv1 = new ImageView(this);
		ImageView iv2 = new ImageView(this);
		ImageView iv3 = new ImageView(this);
		iv1.setBackgroundResource(R.drawable.guide1);
		iv2.setBackgroundResource(R.drawable.guide2);
		iv3.setBackgroundResource(R.drawable.guide3);
		return new ImageView[] { iv1, iv2, iv3 };
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btn_last_page_finishLeader) {
			vp_leader_page.setVisibility(View.GONE);
			// This check must come before the flag is cleared below; otherwise automatic login
			// would never be switched on for a first run.
			if (isShow()) { // 如果第一次进入
				SharedPreferences.Editor editor = sp.edit(); // 开启自动登录
				editor.putBoolean("isAutomaticLogin", true);
				editor.commit();
			}
			SharedPreferences.Editor editor = sp.edit(); // 记录引导页已显示过
			editor.putBoolean("isLeaderPageShow", false);
			editor.commit();
			startLoginActivity();
		}
	}

	private void startLoginActivity() {
		// finish() is called inside try and startActivity in finally, so the welcome screen opens
		// even if finish throws.
		if(!isFinishDirectly){
			Intent intent = new Intent(this, WelcomeActivity.class);
			try {
				finish();
			} finally {
				startActivity(intent);
			}
		}else{
			Constants.FROM_ACTIVITY = null;
			finish();
		}
	}

	/**
	 * The pages are fixed views held in viewPages. instantiateItem attaches the stored view and
	 * returns it as the page key, isViewFromObject compares by identity, and destroyItem detaches
	 * the view without discarding it.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewPages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewPages.get(position));
			return viewPages.get(position);
		}

	}
}
