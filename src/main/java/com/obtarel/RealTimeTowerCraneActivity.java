/*
 * Shows one crane, named by the "deviceSN" intent extra, on two ViewPager pages: an animated side
 * view and a plan view rebuilt inside ll_rope. onCreate registers a broadcast receiver, inflates
 * both pages and starts a live-data task and a base-data task for the device. When broadcasts for
 * both tasks arrive tagged with this activity's toString, message 0 goes to the handler. The
 * handler stores measured view sizes in static Constants fields, scales the live radius and height
 * against the base L1 and H1, animates the crane images and builds a new plan view. It then asks
 * for another live task with an extra "true" argument. The fields originalRadius, originalHeight
 * and originalScale carry each animation's end state into the next one.
 */
package com.obtarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarel.task.GetTowerCraneBaseDataTask;
import com.obtarel.task.GetTowerCraneLiveDataTask;
import com.obtarel.utils.Constants;
import com.obtarel.utils.Utils;
import com.obtarel.view.MyRoteView;
import com.obtarel.view.PlanSuerfaceView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class RealTimeTowerCraneActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.tv_device_time)
	TextView tv_deviceTime;
	@ViewInject(id = R.id.tv_towerCrane_load)
	TextView tv_load;
	@ViewInject(id = R.id.tv_towerCrane_radius)
	TextView tv_radius;
	@ViewInject(id = R.id.tv_towerCrane_percent)
	TextView tv_percent;
	@ViewInject(id = R.id.tv_towerCrane_angle)
	TextView tv_angle;
	@ViewInject(id = R.id.tv_towerCrane_height)
	TextView tv_height;
	@ViewInject(id = R.id.tv_towerCrane_obliqueAngle)
	TextView tv_obliqueAngle;

	// 滚动条
	@ViewInject(id = R.id.hsv_towerCrane_animation_state)
	HorizontalScrollView hsv_towerCraneAnimationState;
	@ViewInject(id = R.id.ll_towerCrane_animation_state)
	LinearLayout ll_towerCraneAnimationState;
	@ViewInject(id = R.id.ll_towerCrane_rope_state)
	LinearLayout ll_towerCraneRopeState;

	// header
	@ViewInject(click = "onClick", id = R.id.bt_headLeft)
	Button bt_headLeft;
	@ViewInject(id = R.id.tv_headMiddle)
	TextView tv_headMiddle;
	@ViewInject(id = R.id.bt_headRight)
	Button bt_headRight;

	// viewPager
	@ViewInject(id = R.id.vp_towerCrane)
	ViewPager viewPager;
	public MyRoteView myRoteView;
	private List<View> pageViews;
	private View v_animation;
	private View v_rope;

	private LinearLayout ll_rope;

	private ImageView iv_towerCrane2;
	private TextView tv_animationH1;
	private TextView tv_animationL1;
	private RelativeLayout rl_rightBottom;

	// 等待动画
	@ViewInject(id = R.id.ll_waitTips)
	LinearLayout ll_waitTips;

	private Animation translateAnimation2;
	private Animation translateAnimation3;
	private Animation translateAnimation4;
	private Animation scaleAnimation4;

	private String deviceSN;
	private float moveToRadius;
	private float moveToHeight;
	private float nextScale;

	private GetTowerCraneBaseDataTask baseTask;
	private GetTowerCraneLiveDataTask liveTask;
	private LinearLayout ll_towerCraneAll;
	/**
	 * Both flags must be true before the handler runs. No line in this class sets them back to
	 * false, so after the first pair, a matching live broadcast alone triggers another update.
	 */
	private boolean towerCraneBaseTaskEnd = false;
	private boolean towerCraneLiveTaskEnd = false;

	/**
	 * Start values for the first animation: no horizontal or vertical offset and a vertical scale
	 * of 1.
	 */
	private float originalRadius = 0;
	private float originalHeight = 0;
	private float originalScale = 1.0f;
	public PlanSuerfaceView pSuerfaceView;

	/**
	 * Holds the copies of the live task's Xs, Ys and L1s that are handed to the plan view. They
	 * are cleared and refilled on every message 0.
	 */
	private List<Float> xs = new ArrayList<Float>();
	private List<Float> ys = new ArrayList<Float>();
	private List<Float> rs = new ArrayList<Float>();

	private ImageView iv_towerCrane3;

	private ImageView iv_towerCrane4;

	private float multiple;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before either task is started at the end of onCreate.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtarel.RealTimeTowerCraneLiveTask");
		filter.addAction("com.obtarel.RealTimeTowerCraneBaseTask");
		this.registerReceiver(broadcastReceiver, filter);
		LayoutInflater layoutInflater = this.getLayoutInflater();
		pageViews = new ArrayList<View>();
		v_animation = layoutInflater.inflate(R.layout.view_paper_tower_crane_animation, null);
		v_rope = layoutInflater.inflate(R.layout.view_paper_tower_crane_rope, null);
		// The order of pageViews fixes the page index: 0 is the animation page and 1 is the rope
		// page, which onPageSelected relies on.
		pageViews.add(v_animation);
		pageViews.add(v_rope);
		setContentView(R.layout.activity_real_time_tower_crane);
		initHead();
		// Must run before the two load calls, because it sets deviceSN and looks up the text views
		// that the base task receives.
		init();
		loadTowerCraneLiveDataTask(deviceSN);
		loadTowerCraneBaseDataTask(deviceSN);
		// The wait tips stay visible until the receiver has seen both task broadcasts.
		ll_waitTips.setVisibility(View.VISIBLE);
	}

	private void initHead() {
		bt_headLeft.setBackgroundResource(R.drawable.top_back);
		bt_headRight.setVisibility(View.GONE);
		tv_headMiddle.setText(getString(R.string.simulate_monitoring));
	}

	private void init() {
		// The launching intent must carry a "deviceSN" string extra. getExtras() returns null for
		// an intent without extras, which would throw here.
		deviceSN = this.getIntent().getExtras().getString("deviceSN");
		tv_animationH1 = (TextView) v_animation.findViewById(R.id.tv_animation_H1);
		tv_animationL1 = (TextView) v_animation.findViewById(R.id.tv_animation_L1);
		iv_towerCrane2 = (ImageView) v_animation.findViewById(R.id.iv_towerCrane2);
		iv_towerCrane3 = (ImageView) v_animation.findViewById(R.id.iv_towerCrane3);
		iv_towerCrane4 = (ImageView) v_animation.findViewById(R.id.iv_towerCrane4);
		rl_rightBottom = (RelativeLayout) v_animation.findViewById(R.id.rl_tower_crane_right);
		ll_towerCraneAll = (LinearLayout) v_animation.findViewById(R.id.ll_towerCraneAll);
		ll_rope = (LinearLayout) v_rope.findViewById(R.id.ll_rope);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	/**
	 * Serves the two prebuilt page views. instantiateItem adds a view and returns that same view
	 * as its key, so isViewFromObject is an identity check. destroyItem removes it again, and the
	 * views are reused rather than re-inflated.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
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
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int pageNum) {
			// Shows the status strip that matches the selected page and hides the other.
			switch (pageNum) {
			case 0:
				hsv_towerCraneAnimationState.setVisibility(View.VISIBLE);
				ll_towerCraneRopeState.setVisibility(View.GONE);
				break;
			case 1:
				hsv_towerCraneAnimationState.setVisibility(View.GONE);
				ll_towerCraneRopeState.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	/**
	 * Takes varargs so the handler can pass deviceSN plus "true". A new task is only built when
	 * there is none yet or the last one reports it is not running. Otherwise the request is
	 * dropped.
	 */
	public void loadTowerCraneLiveDataTask(String... deviceSN) {
		if (liveTask == null || !liveTask.isTaskRunning) {
			liveTask = new GetTowerCraneLiveDataTask(this, tv_deviceTime, tv_load, tv_radius, tv_percent, tv_angle, tv_height, tv_obliqueAngle, ll_towerCraneAnimationState);
			liveTask.execute(deviceSN);
		}
	}

	/**
	 * Same guard as the live loader. In this class it is called only from onCreate, so base data
	 * is requested once.
	 */
	public void loadTowerCraneBaseDataTask(String deviceSN) {
		if (baseTask == null || !baseTask.isTaskRunning) {
			baseTask = new GetTowerCraneBaseDataTask(this, tv_animationH1, tv_animationL1);
			baseTask.execute(deviceSN);
		}
	}

	/**
	 * All three crane images move horizontally from originalRadius to moveToRadius over 4000 ms.
	 * iv_towerCrane3 also moves vertically from -originalHeight to -moveToHeight, where a negative
	 * offset is upward. iv_towerCrane4 changes its vertical scale at the same time. setFillAfter
	 * keeps each image at its end position.
	 */
	private void setPicsPosition(final float originalRadius, float moveToRadius, float originalHeight, float moveToHeight, final float originalScale,
			final float nextScale) {
		// 幅度变化
		translateAnimation2 = new TranslateAnimation(originalRadius, moveToRadius, 0, 0); // 定义一个x轴上移动的动画
		translateAnimation2.setDuration(4000); // 设置动画时间
		translateAnimation2.setFillAfter(true);
		iv_towerCrane2.startAnimation(translateAnimation2); // 开始动画

		translateAnimation3 = new TranslateAnimation(originalRadius, moveToRadius, -originalHeight, -moveToHeight); // 定义一个x轴和y轴上移动的动画
		translateAnimation3.setDuration(4000); // 设置动画时间
		translateAnimation3.setFillAfter(true);
		iv_towerCrane3.startAnimation(translateAnimation3); // 开始动画

		AnimationSet set = new AnimationSet(true); // 声明一个动画组
		// X scale stays 1 and Y scale goes from originalScale to nextScale. The pivot is the
		// image's horizontal centre and top edge, so the image grows or shrinks from its top
		// downward.
		scaleAnimation4 = new ScaleAnimation(1.0f, 1.0f, originalScale, nextScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		scaleAnimation4.setDuration(4000); // 设置动画时间
		set.addAnimation(scaleAnimation4);
		translateAnimation4 = new TranslateAnimation(originalRadius, moveToRadius, 0, 0); // 定义一个x轴上移动的动画
		translateAnimation4.setDuration(4000); // 设置动画时间
		set.addAnimation(translateAnimation4);
		set.setFillAfter(true);
		iv_towerCrane4.startAnimation(set);
		// The parameters shadow these fields, so "this." is needed to save the end values as the
		// start of the next call.
		this.originalRadius = moveToRadius;
		this.originalHeight = moveToHeight;
		this.originalScale = nextScale;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The height is the sum of the three images' measured heights, then 17/20 of it is
				// kept. For example, 200 becomes 170.
				Constants.TOWER_CRANE_HEIGHT = iv_towerCrane2.getMeasuredHeight() + iv_towerCrane3.getMeasuredHeight() + iv_towerCrane4.getMeasuredHeight();
				Constants.TOWER_CRANE_HEIGHT = Constants.TOWER_CRANE_HEIGHT / 20.0f * 17.0f;
				// Width 410 gives 410 / 20 * 18 = 369.
				Constants.TOWER_CRANE_L1 = rl_rightBottom.getMeasuredWidth() / 20.0f * 18;
				Constants.TOWER_CRANE_ROPE_HEIGHT = iv_towerCrane4.getMeasuredHeight();

				Constants.TOWER_CRANE_CANVAS_WIDTH = ll_towerCraneAll.getMeasuredWidth();
				Constants.TOWER_CRANE_CANVAS_HEIGHT = ll_towerCraneAll.getMeasuredHeight();

				// Both tasks have reported by the time message 0 is handled, so their fields are
				// read here.
				float L1 = baseTask.L1;
				float realRadius = liveTask.radius;
				float H1 = baseTask.H1;
				float realHeight = liveTask.height;
				// When L1 is zero or below, the radius offset is 0. Otherwise the live radius is
				// capped at L1 and scaled onto the pixel width. For example, L1 50, radius 20 and
				// TOWER_CRANE_L1 369 give 0.4 × 369 = 147.6.
				if (L1 <= 0) {
					moveToRadius = 0;
				} else {
					if (realRadius > L1) {
						realRadius = L1;
					}
					// 半径百分比
					float rPercent = realRadius / L1;
					moveToRadius = Constants.TOWER_CRANE_L1 * rPercent;
				}
				// The height is clamped to the range 0 to H1 before scaling. For example, H1 40,
				// height 10 and TOWER_CRANE_HEIGHT 170 give 0.25 × 170 = 42.5.
				if (H1 <= 0) {
					moveToHeight = 0;
				} else {
					if (realHeight > H1) {
						realHeight = H1;
					}
					if (realHeight < 0) {
						realHeight = 0;
					}
					float hPercent = realHeight / H1;
					moveToHeight = Constants.TOWER_CRANE_HEIGHT * hPercent;
				}
				// The scale is the fraction of rope height left after the upward move. For
				// example, rope height 100 and moveToHeight 42.5 give 57.5 / 100 = 0.575.
				float moveToHeightFromBottom = Constants.TOWER_CRANE_ROPE_HEIGHT - moveToHeight;
				nextScale = moveToHeightFromBottom / Constants.TOWER_CRANE_ROPE_HEIGHT;
				setPicsPosition(originalRadius, moveToRadius, originalHeight, moveToHeight, originalScale, nextScale);

				// Ys and L1s are read at the same index as Xs, so they must be at least as long.
				// Each message refills xs, ys and rs with this cycle's cranes.
				xs.clear();
				ys.clear();
				rs.clear();
				for (int j = 0; j < liveTask.Xs.size(); j++) {
					xs.add(liveTask.Xs.get(j));
					ys.add(liveTask.Ys.get(j));
					rs.add(liveTask.L1s.get(j));
				}
				// 处理最大距离和放大原图的倍数
				multiple = Constants.TOWER_CRANE_CANVAS_WIDTH / liveTask.maxX;
				if (Constants.TOWER_CRANE_CANVAS_HEIGHT / liveTask.maxY < multiple) {
					multiple = Constants.TOWER_CRANE_CANVAS_HEIGHT / liveTask.maxY;
				}
				multiple = multiple / 10 * 8.5f;
				// The previous plan view is removed so that ll_rope holds only the one built in
				// this cycle.
				ll_rope.removeAllViews();
				// The plan origin is the canvas centre. The y values (half the height and centerY)
				// are passed negated.
				pSuerfaceView = new PlanSuerfaceView(RealTimeTowerCraneActivity.this, baseTask.pro_ID, multiple, Constants.TOWER_CRANE_CANVAS_WIDTH / 2.0f,
						-Constants.TOWER_CRANE_CANVAS_HEIGHT / 2.0f, liveTask.centerX, -liveTask.centerY, xs, ys, rs, liveTask.isOnLines, liveTask.directions,
						liveTask.angles, liveTask.radiuses, liveTask.TCTypes, liveTask.projectIDs);
				pSuerfaceView.setBackgroundColor(Color.TRANSPARENT);
				ll_rope.addView(pSuerfaceView);

				// Requests the next live fetch, passing "true" as the second argument. When its
				// broadcast arrives, the flags already set send message 0 again, so updates keep
				// repeating.
				loadTowerCraneLiveDataTask(deviceSN, "true");
				break;
			default:
				break;
			}
		}
	};

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "ActivityID" extra must equal this instance's toString. Broadcasts for any other
			// instance are only logged.
			String activityID = intent.getExtras().getString("ActivityID");
			if (!RealTimeTowerCraneActivity.this.toString().equals(activityID)) {
				Log.i("helloworld", "错误广播");
			} else {
				if (intent.getAction().equals("com.obtarel.RealTimeTowerCraneBaseTask"))
					towerCraneBaseTaskEnd = true;
				else if (intent.getAction().equals("com.obtarel.RealTimeTowerCraneLiveTask"))
					towerCraneLiveTaskEnd = true;
				if (towerCraneBaseTaskEnd && towerCraneLiveTaskEnd) {
					// Passes the handler and 0, the only value handleMessage acts on.
					Utils.handlersend(handler, 0);
					ll_waitTips.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	protected void handleTitleBarEvent(int buttonId) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The left header button closes the screen.
		if (v == bt_headLeft) {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("关闭了----------》");
		baseTask.tag = false;
		liveTask.tag = false;
		// Pairs with registerReceiver in onCreate, so broadcasts stop reaching this activity once
		// it is destroyed.
		this.unregisterReceiver(broadcastReceiver);
		broadcastReceiver = null;
		super.onDestroy();
	}

}
