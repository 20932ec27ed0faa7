package jp.maru.android.appnotifier;

import android.app.Activity;

/** Stand-in for the notice mini-app service: no network; it keeps whether it was preloaded and shown. */
public class AppNotifier {

	private static boolean _preloaded = false;

	private static boolean _shown = false;

	public static void preload(Activity activity) {
		_preloaded = true;
	}

	public static void show(Activity activity) {
		_shown = true;
	}

	public static boolean isPreloaded() {
		return _preloaded;
	}

	public static boolean isShown() {
		return _shown;
	}
}
