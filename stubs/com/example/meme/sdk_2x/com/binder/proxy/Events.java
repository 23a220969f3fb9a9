// Stand-in for the ad SDK com.example.meme.sdk_2x: shows no ad.
package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

public final class Events {
	/** The real SDK loads and shows an ad for this placement; the stand-in shows none. */
	public static void loadAndShowAds(String placement, Activity activity) {
	}
}
