// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner size, nothing more.
package com.google.android.gms.ads;

public final class AdSize {

	/** A banner as wide as the screen. */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
