package jp.maru.android.app;

import android.app.Activity;

/** Stand-in for the apps-list library's activity: a plain activity. */
public class MaruAppsActivity extends Activity {
}
