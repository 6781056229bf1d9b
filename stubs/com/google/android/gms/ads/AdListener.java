// Stand-in for the Google Mobile Ads SDK (no ad service is rebuilt here): ad events, all optional.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdListener, this one has no onAdLoaded or onAdOpened.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
