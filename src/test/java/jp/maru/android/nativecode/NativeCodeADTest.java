/*
 * Tests NativeCodeAD's layout and non-icon duties: container size for the screen and orientation,
 * the banner's URL, visibility and gravity, and fallbacks when the banner URL, its layout or the
 * result layouts are missing. It also covers the Bead shown on exit, the conversion broadcast,
 * debug keys, and teardown on destroy. Missing configuration is made by removing meta-data through
 * the package manager shadow, or by hiding resources in a subclass.
 */
package jp.maru.android.nativecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import jp.maru.android.adynamic.AD;
import jp.maru.mrd.IconLoader;
import jp.zalleno.android.toroccodecoin.Toroccodecoin;

@RunWith(RobolectricTestRunner.class)
public class NativeCodeADTest {

	private static FrameLayout gameFrame(Toroccodecoin activity) {
		// The frame set as content view; initAll places its container as this frame's first child.
		return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port")
	public void containerKeepsTheDesignRatioCentredInPortrait() {
		Toroccodecoin activity = AppStart.launch().get();
		// Design 640x1024 on a 360x640 dp screen: scaling the width to 360 gives a height of
		// 360*1024/640 = 576. That fits under 640, so the container is 360x576, centred.
		NativeCodeAD.initAll(640, 1024, 0);
		FrameLayout container = NativeCodeAD.getViewContainer();
		assertSame(container, gameFrame(activity).getChildAt(0));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
		assertEquals(360, params.width);
		assertEquals(576, params.height);
		assertEquals(Gravity.CENTER, params.gravity);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void landscapeSwapsTheDesignSizeAndUsesTheLandLayouts() {
		AppStart.launch();
		// In landscape the design becomes 1024x640; here the height 360 limits it, giving a width
		// of 360*1024/640 = 576.
		NativeCodeAD.initAll(640, 1024, 0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) NativeCodeAD.getViewContainer().getLayoutParams();
		assertEquals(576, params.width);
		assertEquals(360, params.height);
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		// The land variants of the icon layouts stack their cells vertically.
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) instance.getIconLayout()).getOrientation());
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) instance.getIconLayoutForResult()).getOrientation());
	}

	@Test
	public void bannerUsesTheReleaseUrlAndShowsAndHides() {
		AppStart.launch();
		NativeCodeAD.initAll(0, 0, 0);
		// Debug flag 0 gives the release provider URL; debug mode gives the "_debug" one, as
		// tested below.
		assertEquals("http://localhost:8080/ady", AD.ADPROVIDER_URL);
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		FrameLayout adyContainer = instance.getADView();
		// The banner's container is found in the bridge container by tag 1, with the SDK's view as
		// its first child.
		assertSame(adyContainer, NativeCodeAD.getViewContainer().findViewWithTag(1));
		assertSame(instance.getAD().getADView(), adyContainer.getChildAt(0));
		// false gives INVISIBLE rather than GONE, so the banner keeps its space in the layout.
		NativeCodeAD.displayADynamic(false);
		assertEquals(View.INVISIBLE, adyContainer.getVisibility());
		NativeCodeAD.displayADynamic(true);
		assertEquals(View.VISIBLE, adyContainer.getVisibility());
	}

	@Test
	public void bannerCallsWithoutAnAdUrlChangeNothing() {
		Toroccodecoin activity = AppStart.launch().get();
		// With ady_url removed before initAll, no banner is built, and the later banner calls must
		// not throw.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("ady_url");
		NativeCodeAD.initAll(0, 0, 0);
		NativeCodeAD.displayADynamic(true);
		NativeCodeAD.updateAdynamicGravity("top");
		assertNull(NativeCodeAD.getViewContainer().findViewWithTag(1));
	}

	/** Toroccodecoin as built without the banner and result layouts. */
	public static class WithoutAdLayouts extends Toroccodecoin {
		/**
		 * Built once and cached, so every lookup sees the same Resources with the hidden names.
		 */
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public int getIdentifier(String name, String type, String defPackage) {
						// Returning 0, what getIdentifier gives for an unknown name, makes
						// ady_layout and every ast_layout_result* name look absent; other names
						// resolve as usual.
						boolean absent = name.equals("ady_layout") || name.startsWith("ast_layout_result");
						return absent ? 0 : super.getIdentifier(name, type, defPackage);
					}
				};
			}
			return resources;
		}
	}

	@Test
	public void missingBannerAndResultLayoutsLeaveTheBareViews() {
		AppStart.launch(WithoutAdLayouts.class);
		NativeCodeAD.initAll(0, 0, 0);
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		// Without ady_layout the SDK's view itself is the tagged banner container; without the
		// result layout there is no result icon layout, yet the result loader still exists.
		assertSame(instance.getAD().getADView(), instance.getADView());
		assertSame(instance.getADView(), NativeCodeAD.getViewContainer().findViewWithTag(1));
		assertNull(instance.getIconLayoutForResult());
		// Kept before releasing, since release sets the manager's loader fields to null.
		IconLoader<Integer> loaderForResult = instance.getIconLoaderForResult();
		// displayAstForResult with no result layout must not throw, and release still stops that
		// loader.
		NativeCodeAD.displayAstForResult();
		NativeCodeAD.releaseSharedManager();
		assertFalse(loaderForResult.isLoading());
	}

	@Test
	public void bannerGravityChangesOnlyTheVerticalAxis() {
		AppStart.launch();
		NativeCodeAD.initAll(0, 0, 0);
		FrameLayout adyContainer = NativeCodeAD.sharedManager().getADView();
		NativeCodeAD.updateAdynamicGravity("top");
		// Only the vertical part changes; "middle" gives CENTER, which is CENTER_VERTICAL |
		// CENTER_HORIZONTAL.
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravityOf(adyContainer));
		NativeCodeAD.updateAdynamicGravity("bottom");
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravityOf(adyContainer));
		NativeCodeAD.updateAdynamicGravity("middle");
		assertEquals(Gravity.CENTER, gravityOf(adyContainer));
	}

	private static int gravityOf(View view) {
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
	}

	@Test
	public void exitAdShowsTheBead() {
		AppStart.launch();
		NativeCodeAD.initAll(0, 0, 0);
		NativeCodeAD.displayBead();
		assertTrue(NativeCodeAD.sharedManager().getBead().isShown());
		// Showing the Bead leaves the process alive.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitAdWithoutBeadEndsTheProcess() {
		AppStart.launch();
		// With no initAll there is no Bead to show, so displayBead kills the app's own process
		// instead.
		NativeCodeAD.displayBead();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static List<Intent> broadcasts() {
		// Broadcasts sent through the application, recorded in order by its shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void conversionIsBroadcastInRelease() {
		Toroccodecoin activity = AppStart.launch().get();
		NativeCodeAD.initAll(0, 0, 0);
		NativeCodeAD.notificationConversionAst();
		Intent intent = broadcasts().get(0);
		assertEquals("jp.maru.mrd.ACTION_CV", intent.getAction());
		// The promotion name comes from the ast-promotion meta-data, and the extras also carry the
		// sending package and a positive timestamp.
		assertEquals("toroccodecoin", intent.getStringExtra("ast-promotion"));
		assertEquals(activity.getPackageName(), intent.getStringExtra("src-package"));
		assertTrue(intent.getLongExtra("timestamp", 0) > 0);
	}

	@Test
	public void conversionNeedsAstPromotion() {
		Toroccodecoin activity = AppStart.launch().get();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("ast-promotion");
		NativeCodeAD.notificationConversionAst();
		assertTrue(broadcasts().isEmpty());
	}

	@Test
	public void debugModeUsesTheDebugKeysAndSendsNoConversion() {
		AppStart.launch();
		// Debug mode switches the banner URL and both icon media ids to their "_debug" forms and
		// suppresses the conversion broadcast.
		NativeCodeAD.initAll(0, 0, 1);
		assertEquals("http://localhost:8080/ady_debug", AD.ADPROVIDER_URL);
		assertEquals("title_debug", NativeCodeAD.sharedManager().getIconLoader().getMediaId());
		assertEquals("result_debug", NativeCodeAD.sharedManager().getIconLoaderForResult().getMediaId());
		NativeCodeAD.notificationConversionAst();
		assertTrue(broadcasts().isEmpty());
	}

	@Test
	public void destroyReleasesWhatInitAllMade() {
		ActivityController<Toroccodecoin> controller = AppStart.launch();
		NativeCodeAD.initAll(0, 0, 0);
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		AD ad = instance.getAD();
		IconLoader<Integer> loader = instance.getIconLoader();
		IconLoader<Integer> loaderForResult = instance.getIconLoaderForResult();
		NativeCodeAD.displayAst();
		NativeCodeAD.displayAstForResult();
		// Pause and stop come before destroy as in a real shutdown. Destroy inactivates and
		// destroys the banner, ends the Bead, stops both loaders and clears them.
		controller.pause().stop().destroy();
		assertTrue(ad.isInactivated() && ad.isDestroyed());
		assertTrue(instance.getBead().isEnded());
		assertFalse(loader.isLoading() || loaderForResult.isLoading());
		assertNull(instance.getIconLoader());
		assertNull(instance.getIconLoaderForResult());
	}
}
