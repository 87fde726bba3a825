/*
 * A bare View subclass with the two standard constructors; it overrides no drawing or touch
 * handling.
 */
package com.obtarel.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * @类 描 述：滚轮控件，只被OnWheelChangedListener/OnWheelScrollListener引用
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
