/*
 * A ListView with a header at position 0 that the user pulls down to start a refresh. onTouchEvent
 * measures the pull from the point where the list was at its top. setState moves the header
 * through its top padding and switches the arrow, spinner and text. A release past the header's
 * height, or clickRefresh, calls refresh, and the list stays in REFRESHING until the owner calls
 * onRefreshComplete. Touches are ignored for the pull while refreshing, but every touch still
 * reaches ListView, so scrolling keeps working.
 */
package com.obtarel.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.utils.Utils;

/**
 * @类 描 述：下拉刷新ListView，头部占据第0个位置，下拉松开或clickRefresh()时回调OnRefreshListener.onRefresh()
 */
public class PullToRefreshListView extends ListView {
	private static final int DONE = 0; // 头部隐藏
	private static final int PULL = 1; // 下拉中，未到松开刷新的距离
	private static final int RELEASE = 2; // 松开即可刷新
	private static final int REFRESHING = 3; // 正在刷新
	/** 手指移动距离与头部下拉距离之比 */
	private static final int RATIO = 2;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	/**
	 * Measured once in the constructor; a top padding of -headHeight hides the header and 0 shows
	 * all of it.
	 */
	private int headHeight;
	private int state = DONE;
	/** 下拉起点，-1表示本次触摸还未在列表顶部 */
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		// Measured with UNSPECIFIED before any layout, because the header has no laid-out height
		// yet in the constructor.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headView.measure(unspecified, unspecified);
		headHeight = headView.getMeasuredHeight();
		// The header is position 0 and not clickable, so list rows start at position 1.
		addHeaderView(headView, null, false);
		setState(DONE, 0);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull counts only when the header row is visible; otherwise startY stays -1
				// until a MOVE finds the list back at the top.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// The cast happens before the integer division. Example: a 150 px drag gives
					// 75, and with headHeight 60 that is RELEASE with a top padding of 15.
					int pulled = (int) (ev.getY() - startY) / RATIO;
					setState(pulled <= 0 ? DONE : (pulled >= headHeight ? RELEASE : PULL), pulled);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// CANCEL never refreshes, even from RELEASE; it only hides the header.
				if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
					refresh();
				} else {
					setState(DONE, 0);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 主动刷新：显示刷新头部并回调onRefresh */
	public void clickRefresh() {
		// Scrolls to the header first so that the refreshing header is visible.
		setSelection(0);
		refresh();
	}

	/** 刷新结束，隐藏头部 */
	public void onRefreshComplete() {
		setState(DONE, 0);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (getContext() instanceof Activity) {
			// Each item click is recorded by its position for crash reports.
			Utils.saveLast5Operation(String.valueOf(position), (Activity) getContext());
		}
		return super.performItemClick(view, position, id);
	}

	private void refresh() {
		// The state becomes REFRESHING before the listener runs, so pulls are ignored until
		// onRefreshComplete.
		setState(REFRESHING, 0);
		if (getContext() instanceof Activity) {
			Utils.saveLast5Operation("onRefresh", (Activity) getContext());
		}
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/** 按状态设置头部的位置、箭头、进度条和提示文字 */
	private void setState(int newState, int pulled) {
		state = newState;
		int top;
		if (state == REFRESHING) {
			top = 0;
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
		} else if (state == RELEASE) {
			top = pulled - headHeight;
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
		} else {
			// DONE hides the header completely, while PULL shows the part pulled so far.
			top = state == PULL ? pulled - headHeight : -headHeight;
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
		}
		headView.setPadding(0, top, 0, 0);
		arrowImageView.setRotation(state == RELEASE ? 180 : 0);
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
	}
}
