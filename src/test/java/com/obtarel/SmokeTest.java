package com.obtarel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void signIn() {
		TestSupport.freshStart();
		Intent next = TestSupport.signIn("project");
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		org.robolectric.Robolectric.buildActivity(MainTabActivity.class, next).setup();
	}
}
