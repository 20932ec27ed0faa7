/*
 * Checks that starting Toroccodecoin alone, with no initAll, hands the activity to both bridges
 * and makes a FrameLayout the first child of the content view, the frame that initAll later fills.
 */
package jp.zalleno.android.toroccodecoin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.maru.android.nativecode.NativeCodeAD;
import jp.maru.android.nativecode.NativeCodeLauncher;

@RunWith(RobolectricTestRunner.class)
public class ToroccodecoinTest {

	@Test
	public void startGivesTheBridgeTheActivityAndAFrame() {
		Toroccodecoin activity = Robolectric.setupActivity(Toroccodecoin.class);
		assertSame(activity, NativeCodeLauncher._activity);
		assertSame(activity, NativeCodeAD._activity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof FrameLayout);
	}
}
