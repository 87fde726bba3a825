/*
 * Replaces Robolectric's TabActivity shadow so getTabHost() returns the TabHost inflated from the
 * layout under android.R.id.tabhost, the one tests click and read.
 */
package com.obtarel;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;

/** Robolectric's TabActivity shadow hands out a TabHost of its own; this one gives the layout's, as Android does. */
@Implements(TabActivity.class)
public class ShadowTabHostActivity extends ShadowTabActivity {
	@RealObject
	private TabActivity realActivity;

	@Implementation
	protected TabHost getTabHost() {
		// Returns null when the layout has no view with this id.
		return (TabHost) realActivity.findViewById(android.R.id.tabhost);
	}
}
