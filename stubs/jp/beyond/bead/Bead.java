package jp.beyond.bead;

import android.app.Activity;

/**
 * Stand-in for the Bead exit-ad SDK: no network and no ad; it keeps whether it was shown and ended.
 */
public class Bead {

	private boolean _shown = false;

	private boolean _ended = false;

	public Bead(Activity activity) {
	}

	public void showAd(Activity activity) {
		_shown = true;
	}

	public void endAd() {
		_ended = true;
	}

	public boolean isShown() {
		return _shown;
	}

	public boolean isEnded() {
		return _ended;
	}
}
