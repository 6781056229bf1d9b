// Stand-in for the Google Mobile Ads SDK (no ad service is rebuilt here): the assets every native
// ad has.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class NativeAd {
    public abstract CharSequence getHeadline();

    public abstract List<NativeAd.Image> getImages();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
