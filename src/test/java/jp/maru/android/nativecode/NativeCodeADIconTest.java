/*
 * Tests the icon-ad side of NativeCodeAD. initAll builds two hidden icon layouts with a loader
 * each; the display calls switch which layout is visible and which loader runs; pause and resume
 * hide and restore the shown one; and a tap routes by the touched cell's title. Contents go
 * straight into IconLoader.setContents, and startLoading hands them to the registered cells in
 * order.
 */
package jp.maru.android.nativecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import jp.maru.mrd.IconContent;
import jp.zalleno.android.toroccodecoin.Toroccodecoin;

@RunWith(RobolectricTestRunner.class)
public class NativeCodeADIconTest {

	/**
	 * Cells are the layout's direct children, in the same order the loader registered and fills
	 * them.
	 */
	private static MaruAppIconCell cell(ViewGroup layout, int index) {
		return (MaruAppIconCell) layout.getChildAt(index);
	}

	@Test
	public void initAllMakesHiddenStyledIconLayouts() {
		AppStart.launch();
		// A debug flag of 0 selects the release media ids "title" and "result"; 1 gives the
		// "_debug" ones.
		NativeCodeAD.initAll(0, 0, 0);
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		assertEquals("title", instance.getIconLoader().getMediaId());
		assertEquals("result", instance.getIconLoaderForResult().getMediaId());
		assertEquals(15, instance.getIconLoader().getRefreshInterval());
		ViewGroup title = instance.getIconLayout();
		ViewGroup result = instance.getIconLayoutForResult();
		assertSame(NativeCodeAD.getViewContainer(), title.getParent());
		assertSame(NativeCodeAD.getViewContainer(), result.getParent());
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.GONE, result.getVisibility());
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) title).getOrientation());

		// A result cell's shadow radius of 0 shows setTitleShadowColor was never called on it,
		// since IconCell always sets radius 2.
		assertEquals(Color.WHITE, cell(title, 3).getCurrentTextColor());
		assertEquals(Color.BLACK, cell(title, 3).getShadowColor());
		assertEquals(Color.rgb(0xFF, 0xEB, 0x3B), cell(result, 0).getCurrentTextColor());
		assertEquals(0, cell(result, 0).getShadowRadius(), 0);
		assertEquals(12, cell(title, 0).getTextSize(), 0); // IconFontsize, 12sp at density 1
	}

	@Test
	public void displayCallsSwitchTheLayoutsAndLoaders() {
		AppStart.launch();
		NativeCodeAD.initAll(0, 0, 0);
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		// Contents must be set before displayAst, because startLoading copies them into the cells
		// only when it runs.
		instance.getIconLoader().setContents(new IconContent("Coins", "http://localhost:8080/coins"));
		NativeCodeAD.displayAst();
		assertEquals(View.VISIBLE, instance.getIconLayout().getVisibility());
		assertEquals(View.GONE, instance.getIconLayoutForResult().getVisibility());
		assertTrue(instance.getIconLoader().isLoading());
		// Cell 0 takes the first content; with one content, the other cells keep their empty
		// placeholder.
		assertEquals("Coins", cell(instance.getIconLayout(), 0).getText().toString());

		// Showing the result icons also hides the title icons, so at most one layout is visible.
		NativeCodeAD.displayAstForResult();
		assertEquals(View.GONE, instance.getIconLayout().getVisibility());
		assertEquals(View.VISIBLE, instance.getIconLayoutForResult().getVisibility());
		assertTrue(instance.getIconLoaderForResult().isLoading());

		NativeCodeAD.nonDisplayAst();
		assertEquals(View.GONE, instance.getIconLayout().getVisibility());
		assertEquals(View.GONE, instance.getIconLayoutForResult().getVisibility());
		// nonDisplayAst stops both loaders, not only the one that was running.
		assertFalse(instance.getIconLoader().isLoading() || instance.getIconLoaderForResult().isLoading());
	}

	@Test
	public void pauseHidesTheShownIconsAndResumeBringsThemBack() {
		ActivityController<Toroccodecoin> controller = AppStart.launch();
		NativeCodeAD.initAll(0, 0, 0);
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		NativeCodeAD.displayAstForResult();
		controller.pause();
		assertEquals(View.GONE, instance.getIconLayoutForResult().getVisibility());
		assertFalse(instance.getIconLoaderForResult().isLoading());
		controller.resume();
		assertEquals(View.VISIBLE, instance.getIconLayoutForResult().getVisibility());
		assertTrue(instance.getIconLoaderForResult().isLoading());
		// Only the layout shown before the pause comes back; the title layout, hidden then, stays
		// hidden.
		assertEquals(View.GONE, instance.getIconLayout().getVisibility());
	}

	/**
	 * A DOWN then an UP at (1,1) makes a click. The DOWN is what lets the bridge record the
	 * touched cell's title before the click routes by it, and idle() runs the click that the UP
	 * posts.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapRoutesByTheTouchedTitle() {
		Toroccodecoin activity = AppStart.launch().get();
		NativeCodeAD.initAll(0, 0, 0);
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		instance.getIconLoader().setContents(
				new IconContent("おすすめアプリ", "http://localhost:8080/wall"),
				new IconContent("イチオシアプリ", "http://localhost:8080/bead"),
				new IconContent("Coins", "http://localhost:8080/coins"));
		NativeCodeAD.displayAst();
		ViewGroup layout = instance.getIconLayout();

		// The first title opens the AMoAd wall activity instead of the cell's URL.
		tap(cell(layout, 0));
		assertEquals(AMoAdSdkWallActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The second title shows the Bead from getOptBead and leaves the one from getBead
		// untouched.
		tap(cell(layout, 1));
		assertTrue(instance.getOptBead().isShown());
		assertFalse(instance.getBead().isShown());

		// Any other title falls through to the URL opener, which starts a browsable VIEW intent
		// with only FLAG_ACTIVITY_NEW_TASK set.
		tap(cell(layout, 2));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost:8080/coins", intent.getDataString());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

		// A click with no touch before it finds no title, so even the wall's cell opens its URL.
		cell(layout, 0).performClick();
		assertEquals("http://localhost:8080/wall", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
