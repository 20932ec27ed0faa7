/*
 * Shows an empty frame on create and hands this activity to the launcher and ad bridges' static
 * fields. It forwards pause, resume and destroy to the ad bridge, so icon ads stop, restart and
 * are released with the activity.
 */
package jp.maru.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import jp.maru.android.nativecode.NativeCodeAD;
import jp.maru.android.nativecode.NativeCodeLauncher;

/**
 * 起動アクティビティ: ゲームのビューが入るフレームを表示し、ブリッジにアクティビティを渡す
 */
public class NativeCodeAllInOneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// NativeCodeAD.initViewContainer adds its container to this frame, the content's first child.
		setContentView(new FrameLayout(this));
		// Both bridges are static, so the native side can reach the activity without holding a
		// reference of its own.
		NativeCodeLauncher._activity = this;
		NativeCodeAD._activity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		NativeCodeAD.pauseAst();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NativeCodeAD.resumeAst();
	}

	@Override
	protected void onDestroy() {
		NativeCodeAD.releaseSharedManager();
		super.onDestroy();
	}
}
