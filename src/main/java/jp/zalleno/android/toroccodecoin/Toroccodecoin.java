/*
 * Activity that loads the native cocos2dcpp library, then leaves all startup work to its parent
 * activity.
 */
package jp.zalleno.android.toroccodecoin;

import android.os.Bundle;

import jp.maru.android.NativeCodeAllInOneActivity;

public class Toroccodecoin extends NativeCodeAllInOneActivity {
	static {
		// Runs once at class load, before onCreate, so native methods are linked before first use.
		System.loadLibrary("cocos2dcpp");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
