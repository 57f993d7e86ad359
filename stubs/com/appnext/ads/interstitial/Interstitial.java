/* Stand-in for Appnext's Interstitial ad: loadAd() "loads" at once and posts adLoaded() to the main looper;
 * showAd() shows nothing but is counted. */
package com.appnext.ads.interstitial;

import com.appnext.core.callbacks.OnAdLoaded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {
	private static int sShowCount;
	private OnAdLoaded mOnAdLoaded;
	private boolean mAdLoaded;

	public Interstitial(final Context pContext, final String pPlacementId) {
	}

	/** The callback set when the post runs (so also one set right after this call) gets adLoaded(). */
	public void loadAd() {
		this.mAdLoaded = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Interstitial.this.mOnAdLoaded != null) {
					Interstitial.this.mOnAdLoaded.adLoaded();
				}
			}
		});
	}

	public void setOnAdLoadedCallback(final OnAdLoaded pOnAdLoaded) {
		this.mOnAdLoaded = pOnAdLoaded;
	}

	public boolean isAdLoaded() {
		return this.mAdLoaded;
	}

	public void showAd() {
		sShowCount++;
	}

	/** How many times showAd() was called on any Interstitial. */
	public static int getShowCount() {
		return sShowCount;
	}
}
