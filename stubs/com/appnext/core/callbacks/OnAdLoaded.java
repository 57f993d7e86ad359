/* Stand-in for Appnext's OnAdLoaded (the 1.x callback of an ad load). */
package com.appnext.core.callbacks;

public interface OnAdLoaded {
	void adLoaded();
}
