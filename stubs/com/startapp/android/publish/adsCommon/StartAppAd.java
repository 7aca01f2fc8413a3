/*
 * Stand-in for the ad service's SDK, written for this project: the real client is not served by
 * any registry here. showAd shows no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

	public static void disableSplash() {
	}

	public static void showAd(Context context) {
	}
}
