// Stand-in for afinal's ViewInject annotation: marks a field that FinalActivity.setContentView
// fills by findViewById(id); click names a public method name(View) of the activity.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	/**
	 * Only click exists here; afinal also declares longClick, itemClick and other handlers.
	 */
	String click() default "";
}
