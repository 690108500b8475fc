package com.prirara.blur.selfi.photo.maker.pstr;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Hands pictures between the screens: the gallery's Uri to CropView, the chosen picture to
 * BlurActivity, the merged PNG to SaveActivity.
 */
public class Utils {
    public static Bitmap bits;
    public static byte[] bytearray;
    public static Uri selectedImageUri;
    public static String camera;
    public static int h, w;
}
