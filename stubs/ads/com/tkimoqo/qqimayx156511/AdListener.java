/*
 * Stand-in for the ad SDK's listener (an ad service, not rebuilt here): the callbacks the app
 * overrides, the ad type it asks for and the opt-in listener it declares.
 */
package com.tkimoqo.qqimayx156511;

public interface AdListener {

	enum AdType { smartwall }

	interface OptinListener {
		void showingDialog();

		void optinResult(boolean ifAccepted);
	}

	void onSDKIntegrationError(String message);

	void onAdError(String message);

	void onSmartWallAdShowing();

	void onSmartWallAdClosed();

	void onAdCached(AdType adType);

	void noAdAvailableListener();
}
