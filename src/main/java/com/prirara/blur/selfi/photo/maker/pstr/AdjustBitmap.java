/*
 * Produces decoded bitmaps that are no larger than needed and, where EXIF asks for it, turned
 * upright. getCorrectlyOrientedImage opens the Uri three times, because each decode or EXIF read
 * uses up its stream: once for the bounds only, once to decode with the power-of-two sample from
 * sampleSize, and once to read the EXIF tag. Between the decode and the EXIF read it scales the
 * result down to exactly maxSize on the longer side, then hands it to rotate. decodeFile uses the
 * same sampling without rotating. adjustImageOrientation applies rotate from a file path and gives
 * back the bitmap unrotated if the EXIF read fails.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures no larger than the screen needs and turns them upright by their EXIF
 * orientation.
 */
public class AdjustBitmap {

    /**
     * Reads the picture behind the Uri with its longer side at most maxSize, upright. Throws
     * IOException when it can't be opened or decoded.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, int maxSize) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
        // sampleSize can choose a sample before the real decode.
        options.inJustDecodeBounds = true;
        InputStream is = resolver.openInputStream(photoUri);
        BitmapFactory.decodeStream(is, null, options);
        is.close();

        // The same limit goes to both sides. Example: a 200 x 100 picture with maxSize 80 gives
        // sample 1, because 100 / 2 = 50 is already below 80.
        options.inSampleSize = sampleSize(options, maxSize, maxSize);
        options.inJustDecodeBounds = false;
        is = resolver.openInputStream(photoUri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();
        if (bitmap == null) {
            throw new IOException("not a picture: " + photoUri);
        }
        // Sampling only halves, and it stops while both sides are still at least maxSize, so the
        // decode can come out too big. Here 200 x 100 becomes 200*80/200 = 80 by 100*80/200 = 40,
        // which keeps the aspect ratio and rounds down.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / longer,
                    bitmap.getHeight() * maxSize / longer, true);
        }

        is = resolver.openInputStream(photoUri);
        // When the tag is missing, the default ORIENTATION_NORMAL makes rotate give back the same
        // bitmap.
        int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        is.close();
        // With orientation 6 (rotate 90), the 80 x 40 bitmap comes back as 40 x 80.
        return rotate(bitmap, orientation);
    }

    /**
     * Decodes the file sampled down by powers of two while it stays at least height x width.
     */
    public static Bitmap decodeFile(File f, int height, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        // The call passes width before height, which is the reverse of this method's own parameter
        // order.
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        // The file is decoded a second time, now with pixels. BitmapFactory returns null when the
        // file can't be decoded.
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    /**
     * Turns the bitmap upright by the file's EXIF orientation; unchanged when the file has none.
     */
    public static Bitmap adjustImageOrientation(File f, Bitmap image) {
        try {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            return rotate(image, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed EXIF read the caller gets the same bitmap it passed in.
            return image;
        }
    }

    /**
     * Doubles the sample while halving once more still leaves both sides at or above the target.
     * Example: 4000 x 3000 against 1000 x 1000 passes at 2 (2000, 1500) and stops before 4 (750 <
     * 1000), so it returns 2.
     */
    static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Only the 90, 180 and 270 orientations are turned. Every other value, including the mirrored
     * ones, returns the input bitmap itself.
     */
    static Bitmap rotate(Bitmap bitmap, int orientation) {
        int degrees;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        } else {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotation matrix swaps width and height for 90 and 270. The true flag filters the
        // pixels while rotating.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
