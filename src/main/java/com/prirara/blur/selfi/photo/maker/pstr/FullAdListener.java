package com.prirara.blur.selfi.photo.maker.pstr;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * The listener of an interstitial; BannerAndFullAD shows the ad from its onAdLoaded.
 */
public class FullAdListener extends AdListener {

    Context context;

    public FullAdListener(Context c) {
        context = c;
    }
}
