// Stand-in for afinal's FinalActivity: an Activity whose setContentView injects every
// @ViewInject field (of its class and superclasses) by findViewById and, for click="name",
// sets an OnClickListener calling the activity's public method name(View).
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import net.tsz.afinal.annotation.view.ViewInject;

import android.app.Activity;
import android.view.View;

/**
 * Injection runs only from the two overloads below, so setContentView(View, LayoutParams) injects
 * nothing here, while afinal's FinalActivity overrides that one too.
 */
public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView();
	}

	private void initInjectedView() {
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				field.setAccessible(true);
				try {
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (view != null && inject.click().length() > 0) {
					try {
						view.setOnClickListener(new ClickListener(inject.click()));
					} catch (RuntimeException e) {
						// An AdapterView (e.g. a Spinner) refuses click listeners; afinal skips it.
					}
				}
			}
		}
	}

	private class ClickListener implements View.OnClickListener {
		private final String methodName;

		ClickListener(String methodName) {
			this.methodName = methodName;
		}

		@Override
		public void onClick(View v) {
			try {
				FinalActivity.this.getClass().getMethod(methodName, View.class).invoke(FinalActivity.this, v);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException) {
					throw (RuntimeException) e.getCause();
				}
				throw new RuntimeException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
