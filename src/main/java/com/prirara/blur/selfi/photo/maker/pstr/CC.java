/*
 * Holds process-wide static state shared across screens: ad counters and thresholds, image data
 * and lists, flags and fixed string keys. randInt supplies the random threshold that
 * BannerAndFullAD compares its click counter against.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class CC {
    /**
     * startAd is advanced and reset to 0 by BannerAndFullAD.loadFullScreenAdByCounter; myCounter
     * only grows, in BlurActivity.adCounter.
     */
    public static int counter=0, startAd=0, myCounter=0;
    /**
     * Bounds of the random interstitial interval; randInt(5, 6) yields 5 or 6.
     */
    public static int minBig=5, maxBig=6;

    public static int width, height, pos;
    public static String imageName;
    public static Bitmap bitmap;
    public static int totalClick;

    public static final String TAG_ARRAY="frontlink";
    public static final String TAG_KEY_CATEGORY = "categoryName";
    public static final String TAG_VALUE_CATEGORY = "JBN Apps";
    public static String IMAGES_NEW[],IMAGES_POPULAR[];

    public static ArrayList<String> moreIMG, moreId, splashIMG;

    public static boolean flag1 = true;
    public static boolean flag2 = true;
    public static boolean flag = true;
    public static boolean fbflag1 = true;
    public static boolean gcmflag = true;
    public static final String BASE_URL = "http://apps.example/More%20Apps/";
    public static int splashTotal = 0, moreTotal = 0;
    public static boolean testflag = true;

    public static int temp = 0;

    public static ArrayList<MoreAppData> liveMoreAppDatas = null;

    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }

    /**
     * Builds a new Random on each call. With min 5 and max 6, nextInt(2) gives 0 or 1, so the
     * result is 5 or 6. A max below min makes the bound non-positive, which Random.nextInt rejects
     * with an IllegalArgumentException.
     */
    public static int randInt(int min, int max) {

        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        Log.d(" random value", "" + randomNum);
        return randomNum;
    }
}
