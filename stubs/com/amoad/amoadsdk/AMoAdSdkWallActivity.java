package com.amoad.amoadsdk;

import android.app.Activity;

/** Stand-in for the AMoAd SDK's app wall: a plain activity. */
public class AMoAdSdkWallActivity extends Activity {
}
