package jp.maru.android.adynamic;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ADynamic banner SDK: no network; its view is one solid banner-sized shape,
 * and it keeps whether it was inactivated and destroyed.
 */
public class AD {

	public static String ADPROVIDER_URL;

	private final FrameLayout _view;

	private boolean _inactivated = false;

	private boolean _destroyed = false;

	public AD(Activity activity) {
		float density = activity.getResources().getDisplayMetrics().density;
		_view = new FrameLayout(activity);
		_view.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
		_view.setMinimumWidth((int) (320 * density));
		_view.setMinimumHeight((int) (50 * density));
	}

	public View getADView() {
		return _view;
	}

	public void onInactivate() {
		_inactivated = true;
	}

	public void destroy() {
		_destroyed = true;
	}

	public boolean isInactivated() {
		return _inactivated;
	}

	public boolean isDestroyed() {
		return _destroyed;
	}
}
