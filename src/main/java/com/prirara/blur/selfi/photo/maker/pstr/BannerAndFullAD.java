/*
 * Places a Google Mobile Ads banner in a given FrameLayout and loads interstitial ads that show
 * themselves as soon as they finish loading, all through static methods and fields. The banner's
 * frame is made visible through a Handler that the banner listener receives. Interstitial display
 * can be spaced out by a click counter kept in CC, so callers such as BlurActivity just call
 * loadFullScreenAdByCounter on each action. isNetworkAvailable lets callers skip banner setup when
 * there is no connected network.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BannerAndFullAD {

    static AdView adView;
    /**
     * Static, so each loadFullScreenAd call replaces the previous interstitial; the listener below
     * reads the ad back through this field rather than a local.
     */
    static InterstitialAd interstitialAd;

    static Handler bannerHandler;

    public static void LoadBannerAd(final FrameLayout frame, final Context c) {

        // The frame becomes visible only when a message whose what is 121 reaches this handler,
        // and the handler is given to BannerAdListner, so that listener decides when. Returning
        // false lets the Handler's own handleMessage run as well.
        bannerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    frame.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        adView = new AdView(c);
        adView.setAdUnitId(c.getResources().getString(R.string.admob_banner));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(c, bannerHandler));
        // Wrap-content size, centred horizontally inside the frame.
        LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, adParams);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        System.out.println("admob called");
    }

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports itself connected; no active
        // network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void loadFullScreenAd(final Context c) {
        interstitialAd = new InterstitialAd(c);
        interstitialAd.setAdUnitId(c.getResources().getString(R.string.admob_intersitials));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new FullAdListener(c) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the interstitial the moment it loads; the isLoaded check guards the show
                // call.
                if (BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Counts calls in CC.startAd and loads an interstitial on a partly random beat. With the
     * defaults minBig 5 and maxBig 6, the fifth call fires when randInt returns 5 (one chance in
     * two); otherwise the sixth call fires because it equals maxBig. Either way startAd returns to
     * 0.
     */
    public static void loadFullScreenAdByCounter(final Context c) {
        CC.startAd++;
        if (CC.startAd == CC.maxBig || CC.startAd == CC.randInt(CC.minBig, CC.maxBig)) {
            CC.startAd = 0;
            loadFullScreenAd(c);
        }

    }
}
