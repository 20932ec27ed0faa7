/*
 * Tests NativeCodeLauncher's static calls: the store page, the other-apps alert with its two
 * buttons and its need for an app name, rankings and scores through ScoreCenter, and preloading
 * and showing AppNotifier. Each test reads back what the call left in the shadow activity, the
 * latest dialog or the library's own state.
 */
package jp.maru.android.nativecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.maru.android.app.MaruAppsActivity;
import jp.maru.android.appnotifier.AppNotifier;
import jp.maru.scorecenter.ScoreCenter;
import jp.zalleno.android.toroccodecoin.Toroccodecoin;

@RunWith(RobolectricTestRunner.class)
public class NativeCodeLauncherTest {

	@Test
	public void showMarketOpensTheStorePageOfThisPackage() {
		Toroccodecoin activity = AppStart.launch().get();
		NativeCodeLauncher.showMarket();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The market URI is built from the running package's name.
		assertEquals("market://details?id=jp.zalleno.android.toroccodecoin", intent.getDataString());
	}

	@Test
	public void appsAlertYesOpensTheAppsListAndNoDoesNothing() {
		Toroccodecoin activity = AppStart.launch().get();
		NativeCodeLauncher.showMargeAppsAlert();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Toroccodecoin", shadowOf(dialog).getTitle().toString());
		// The message breaks at the platform line separator, so the expected text is built the
		// same way.
		assertEquals("他のサンプルアプリも" + System.getProperty("line.separator") + "遊んでみませんか？",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle runs the button's posted handling, so the dialog is dismissed before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The No button starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		NativeCodeLauncher.showMargeAppsAlert();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MaruAppsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Its package holds no app_name string, as when the resource is missing. */
	public static class Unnamed extends Toroccodecoin {
		@Override
		public String getPackageName() {
			return "jp.zalleno.android.unnamed";
		}
	}

	@Test
	public void appsAlertNeedsTheAppName() {
		AppStart.launch();
		// Pointed at the unnamed activity after AppStart, because the launched Toroccodecoin had
		// already set _activity.
		NativeCodeLauncher._activity = Robolectric.buildActivity(Unnamed.class).setup().get();
		NativeCodeLauncher.showMargeAppsAlert();
		// Without the app name, no dialog is shown at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void rankingsShowTheGivenBoardOrNone() {
		AppStart.launch();
		NativeCodeLauncher.showRankings("stage1");
		assertEquals("stage1", ScoreCenter.getInstance().getShownBoard());
		// With no board the launcher asks ScoreCenter to show null, which clears the board set
		// just before.
		NativeCodeLauncher.showRankings();
		assertNull(ScoreCenter.getInstance().getShownBoard());
	}

	@Test
	public void reportScorePostsItsDecimalText() {
		AppStart.launch();
		NativeCodeLauncher.reportScore("coins", 1500L);
		// The long 1500 is posted once, as the text "1500".
		assertEquals(Arrays.asList("1500"), ScoreCenter.getInstance().getScores("coins"));
	}

	@Test
	public void appNotifierPreloadsThenShows() {
		AppStart.launch();
		// Preloading alone does not show the notifier.
		NativeCodeLauncher.preloadAppNotifier();
		assertTrue(AppNotifier.isPreloaded());
		assertFalse(AppNotifier.isShown());
		NativeCodeLauncher.showAppNotifier();
		assertTrue(AppNotifier.isShown());
	}
}
