// Stand-in for the Google Mobile Ads SDK (no ad service is rebuilt here): a content ad.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public abstract NativeAd.Image getLogo();

    public abstract CharSequence getAdvertiser();

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
