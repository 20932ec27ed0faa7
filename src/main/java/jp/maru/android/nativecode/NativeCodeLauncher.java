/*
 * Native code calls these static methods to trigger Android-side actions: opening the store page
 * for this package, offering and opening the sample-apps list, showing rankings or posting scores
 * through ScoreCenter, and preloading or showing AppNotifier. They share the static _activity, and
 * each method that does work returns silently while it is null. Work is handed to runOnUiThread,
 * so calls from a non-UI thread return before it runs. The "はい" button of the apps prompt leads
 * into showApps.
 */
package jp.maru.android.nativecode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import jp.maru.android.app.MaruAppsActivity;
import jp.maru.android.appnotifier.AppNotifier;
import jp.maru.scorecenter.ScoreCenter;

/**
 * ネイティブコードからjavaコードへのコール
 * 
 */
public class NativeCodeLauncher {

	/**
	 * Must be assigned before native code calls any method here; there is no other way to reach a
	 * Context.
	 */
	public static Activity _activity;

	/** JNIC++を呼ぶ */
	private static native void nativeReviewYes();

	/**
	 * おすすめ確認アラート表示（現在は何もしない）
	 */
	public static void showReviewAlert() {
	}

	/**
	 * マーケット表示
	 */
	public static void showMarket() {
		if (_activity != null) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					Uri uri = Uri.parse("market://details?id="
							+ _activity.getPackageName());
					Intent requestIntent = new Intent(Intent.ACTION_VIEW, uri);
					_activity.startActivity(requestIntent);
				}
			});
		}
	}

	/**
	 * お知らせミニアプリ案内アラート表示
	 */
	public static void showMargeAppsAlert() {
		if (_activity != null) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {

					String strAppname = null;
					try{
						Resources res = _activity.getResources();
						// getIdentifier returns 0 when app_name is missing, and getString(0) then
						// throws NotFoundException, which leaves strAppname null so no dialog
						// appears.
						int ridAppname = res.getIdentifier("app_name", "string",
								_activity.getPackageName());
						strAppname = res.getString(ridAppname);
					} catch(Resources.NotFoundException e){
						// アプリ名が取れなければ、アラート表示しない.
					}
					
					if(strAppname!=null){
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);
						alertDialog.setTitle(strAppname);
						alertDialog.setMessage("他のサンプルアプリも" + System.getProperty("line.separator")
								+ "遊んでみませんか？");
						// "はい" でアプリ一覧を表示
						alertDialog.setPositiveButton("はい",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										NativeCodeLauncher.showApps();
									}
								});
						// "いいえ" は何もしない
						alertDialog.setNegativeButton("いいえ", null);
						AlertDialog ad = alertDialog.create();
						ad.show();
					}
				}
			});
		}
	}

	/**
	 * フリアプリ表示
	 */
	public static void showApps() {
		if (_activity != null) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					// jp.maru.android.app
					_activity.startActivity(new Intent(_activity, MaruAppsActivity.class));
				}
			});
		}
	}

	/**
	 * ランキング表示
	 */
	public static void showRankings() {
		// Passes a null board id straight to ScoreCenter.show.
		showRankings (null);
	}
	
	/**
	 * ランキング表示
	 */
	public static void showRankings(final String scoreBoardID) {
		if (_activity != null) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					ScoreCenter scoreCenter = ScoreCenter.getInstance();
					scoreCenter.show(scoreBoardID);
				}
			});
		}
	}

	/**
	 * スコアを送信
	 */
	public static void reportScore(final String scoreBoardId, final long score) {
		if (_activity != null) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					ScoreCenter scoreCenter = ScoreCenter.getInstance();
					// The score is sent as decimal text, e.g. 1200 becomes "1200".
					scoreCenter.postScore(scoreBoardId, String.valueOf(score));
				}
			});
		}
	}

	/**
	 * お知らせミニアプリ取得
	 */
	public static void preloadAppNotifier() {
		if (_activity != null) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					// Runs on the UI thread so a later showAppNotifier call can use what was
					// loaded.
					AppNotifier.preload(_activity);
				}
			});
		}
	}

	/**
	 * お知らせミニアプリ表示
	 */
	public static void showAppNotifier() {
		if (_activity != null) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					AppNotifier.show(_activity);
				}
			});
		}
	}

}
