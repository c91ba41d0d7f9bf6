/*
 * Stand-in for the ad SDK's entry point (an ad service, not rebuilt here): it shows no ad, it only
 * walks the listener through caching, showing and closing a smartwall.
 */
package com.tkimoqo.qqimayx156511;

import android.app.Activity;

public class MA {

	private final AdListener listener;

	public MA(Activity activity, AdListener listener, boolean caching) {
		this.listener = listener;
	}

	public void callSmartWallAd() {
		listener.onAdCached(AdListener.AdType.smartwall);
	}

	public void showCachedAd(Activity activity, AdListener.AdType adType) {
		System.out.println("MA stand-in: " + adType + " ad shown and closed");
		listener.onSmartWallAdShowing();
		listener.onSmartWallAdClosed();
	}
}
