/*
 * Resets the named static fields of NativeCodeAD by reflection, then builds and fully starts a
 * Toroccodecoin or a subclass, so each test begins with no shared manager and no recorded touch.
 */
package jp.maru.android.nativecode;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jp.zalleno.android.toroccodecoin.Toroccodecoin;

/** Starts Toroccodecoin as the app does, after putting back the bridge's statics that outlive a test. */
final class AppStart {

	static ActivityController<Toroccodecoin> launch() {
		return launch(Toroccodecoin.class);
	}

	static <T extends Toroccodecoin> ActivityController<T> launch(Class<T> activityClass) {
		try {
			for (String name : new String[] {"_viewContainer", "_instance", "_touchedIconCellTitle"}) {
				set(name, null);
			}
			set("astStatus", 0);
			set("_debug", 0);
		} catch (ReflectiveOperationException e) {
			// A missing field means the test setup itself is broken, so it surfaces as an
			// AssertionError rather than a checked exception.
			throw new AssertionError(e);
		}
		// setup() runs create, start, postCreate, resume and visible, so onCreate has handed the
		// activity to the bridge before a test calls it.
		return Robolectric.buildActivity(activityClass).setup();
	}

	private static void set(String name, Object value) throws ReflectiveOperationException {
		Field field = NativeCodeAD.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
