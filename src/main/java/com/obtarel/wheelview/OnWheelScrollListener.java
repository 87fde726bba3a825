package com.obtarel.wheelview;

/**
 *滚动监听器  
 */
public interface OnWheelScrollListener {
	/**
	 * 
	 * @param wheel
	 * 滚动开始
	 */
		void onScrollingStarted(WheelView wheel);
	/**
	 * 
	 * @param wheel
	 * 滚动结束
	 */
	void onScrollingFinished(WheelView wheel);
}
