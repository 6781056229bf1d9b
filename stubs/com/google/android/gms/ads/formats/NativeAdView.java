// Stand-in for the Google Mobile Ads SDK (no ad service is rebuilt here): the frame that holds a
// native ad and knows which child shows which of the assets every ad has.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView, imageView, bodyView, callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headlineView = view; }

    public View getHeadlineView() { return headlineView; }

    public void setImageView(View view) { imageView = view; }

    public View getImageView() { return imageView; }

    public void setBodyView(View view) { bodyView = view; }

    public View getBodyView() { return bodyView; }

    public void setCallToActionView(View view) { callToActionView = view; }

    public View getCallToActionView() { return callToActionView; }

    /**
     * Only stores the ad; the SDK's view also registers it for impression and click tracking.
     */
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}
