/*
 * Robolectric checks of BlurActivity's ads, run against the stub ad classes. The banner goes into
 * adBar when a network is up; with no active network adBar is GONE and empty. Interstitials are
 * reloaded on a cycle driven by CC's counters as undo is clicked.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerShowsOnceLoadedWithTheNetworkUp() {
        BlurActivity blur = BlurActivityTest.open();
        assertEquals(View.VISIBLE, blur.adBar.getVisibility());
        assertTrue(blur.adBar.getChildAt(0) instanceof AdView);
    }

    @Test
    public void noNetworkNoBanner() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline, and it is set before the activity opens.
        shadowOf(manager).setActiveNetworkInfo(null);
        BlurActivity blur = BlurActivityTest.open();
        assertEquals(View.GONE, blur.adBar.getVisibility());
        assertEquals(0, blur.adBar.getChildCount());
    }

    @Test
    public void firstClickThenEveryFifthOrSixthLoadsAnInterstitial() {
        // The counters are reset to zero so the number of clicks that follow is known.
        CC.myCounter = 0;
        CC.startAd = 0;
        BlurActivity blur = BlurActivityTest.open();
        blur.undo.performClick();
        StartTest.idle();
        InterstitialAd first = BannerAndFullAD.interstitialAd;
        assertTrue(first.isLoaded());
        // Clicks two to four must keep the same interstitial object.
        for (int click = 2; click <= 4; click++) {
            blur.undo.performClick();
            StartTest.idle();
            assertSame(first, BannerAndFullAD.interstitialAd);
        }
        blur.undo.performClick();
        // The fifth click either replaces the ad or leaves CC.startAd at 5. In the second case the
        // sixth click must replace it. Either way startAd ends at 0.
        if (BannerAndFullAD.interstitialAd == first) {
            assertEquals(5, CC.startAd);
            blur.undo.performClick();
        }
        assertNotSame(first, BannerAndFullAD.interstitialAd);
        assertEquals(0, CC.startAd);
        // Idling lets the new interstitial finish loading.
        StartTest.idle();
        assertTrue(BannerAndFullAD.interstitialAd.isLoaded());
    }
}
