/*
 * Stand-in for the ad service's SDK, written for this project: the real client is not served by
 * any registry here. It keeps the calls the activities make and contacts no ad server.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}

	public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
	}
}
