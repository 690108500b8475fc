/*
 * Forwards the ad's load callback to the given handler as an empty message 121. The context is
 * stored but never read.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Tells BannerAndFullAD's handler, with message 121, that the banner has loaded.
 */
public class BannerAdListner extends AdListener {

    Context context;
    Handler handler;

    public BannerAdListner(Context c, Handler h) {
        context = c;
        handler = h;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Only the what code is sent, so the receiving handler must test for 121.
        handler.sendEmptyMessage(121);
    }
}
