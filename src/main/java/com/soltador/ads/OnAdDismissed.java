package com.soltador.ads;

/**
 * Told when an interstitial ad is closed.
 */
public interface OnAdDismissed {

	public void onClosed();

}
