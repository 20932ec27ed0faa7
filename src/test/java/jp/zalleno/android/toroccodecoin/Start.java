/*
 * One Robolectric test that plays the native game's calls in order: start the activity, initAll
 * with a 640x1024 design, show the banner at the top, fill and show the title icons, report and
 * show a score, and open the store page. After each step it prints what changed; it asserts
 * nothing.
 */
package jp.zalleno.android.toroccodecoin;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.maru.android.adynamic.AD;
import jp.maru.android.nativecode.NativeCodeAD;
import jp.maru.android.nativecode.NativeCodeLauncher;
import jp.maru.mrd.IconContent;
import jp.maru.scorecenter.ScoreCenter;

/**
 * The start: launches Toroccodecoin under Robolectric and plays the native game's part, the calls
 * that it makes into the bridge, printing what each brought about. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void play() {
		// setupActivity runs onCreate, which hands the activity to the bridge; the bridge statics
		// are not reset first as AppStart does.
		Toroccodecoin activity = Robolectric.setupActivity(Toroccodecoin.class);
		System.out.println("started " + activity.getLocalClassName() + "; the bridge holds it: "
				+ (NativeCodeAD._activity == activity && NativeCodeLauncher._activity == activity));

		NativeCodeAD.initAll(640, 1024, 0);
		NativeCodeAD instance = NativeCodeAD.sharedManager();
		// The banner container's parent is the bridge container that initAll sized.
		ViewGroup.LayoutParams container = ((View) instance.getADView().getParent()).getLayoutParams();
		System.out.println("initAll(640, 1024): container " + container.width + "x" + container.height
				+ ", banner from " + AD.ADPROVIDER_URL + ", icon ads '" + instance.getIconLoader().getMediaId()
				+ "' and '" + instance.getIconLoaderForResult().getMediaId() + "'");

		NativeCodeAD.displayADynamic(true);
		NativeCodeAD.updateAdynamicGravity("top");
		// "top" prints gravity 0x31, TOP (0x30) combined with CENTER_HORIZONTAL (0x01).
		System.out.println("displayADynamic(true), updateAdynamicGravity(\"top\"): banner shown "
				+ instance.getADView().isShown() + ", gravity 0x" + Integer.toHexString(
						((FrameLayout.LayoutParams) instance.getADView().getLayoutParams()).gravity));

		// What the icon-ad service would send for the title screen.
		instance.getIconLoader().setContents(new IconContent("Coins", "http://localhost:8080/coins"));
		// The contents were set just before, so startLoading puts "Coins" into the first cell.
		NativeCodeAD.displayAst();
		ViewGroup icons = instance.getIconLayout();
		System.out.println("displayAst(): title icons shown " + icons.isShown() + ", first cell '"
				+ ((TextView) icons.getChildAt(0)).getText() + "'");

		// The int 1500 widens to the long parameter and is posted as "1500".
		NativeCodeLauncher.reportScore("coins", 1500);
		NativeCodeLauncher.showRankings("coins");
		ScoreCenter scoreCenter = ScoreCenter.getInstance();
		System.out.println("reportScore(\"coins\", 1500), showRankings(\"coins\"): board '"
				+ scoreCenter.getShownBoard() + "' shown, holding " + scoreCenter.getScores("coins"));

		NativeCodeLauncher.showMarket();
		// The store page opened is the next activity the shadow recorded.
		System.out.println("showMarket(): opened " + shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
