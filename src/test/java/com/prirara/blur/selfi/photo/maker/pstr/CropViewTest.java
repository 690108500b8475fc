/*
 * Robolectric tests of the crop step. AdjustBitmap must turn an EXIF-rotated JPEG upright within
 * the size limit. Skip must send a smaller cropped bitmap through Utils.bits to BlurActivity. Done
 * does the same but opens BlurActivity only when isFromMain is true. A missing file must close the
 * screen with a toast. The back arrow must just close, while system back from the main flow must
 * reopen GalleryActivity.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {

    /**
     * Writes a 200 x 100 edge PNG to the cache and points Utils.selectedImageUri at it. Utils.bits
     * is cleared so later asserts see only what CropView sets.
     */
    CropView open(boolean fromMain) throws Exception {
        File png = StartTest.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "edge.png"),
                StartTest.edge(200, 100), Bitmap.CompressFormat.PNG);
        Utils.selectedImageUri = Uri.fromFile(png);
        Utils.bits = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropView.class);
        CropView crop = Robolectric.buildActivity(CropView.class, intent.putExtra("isFromMain", fromMain))
                .setup().get();
        StartTest.idle();
        return crop;
    }

    @Test
    public void exifRotatedPictureArrivesUprightWithinMaxSize() throws Exception {
        File jpg = StartTest.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "six.jpg"),
                StartTest.edge(200, 100), Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(jpg.getAbsolutePath());
        // "6" is the EXIF value of ORIENTATION_ROTATE_90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        // 200 x 100 with limit 80 decodes at sample 1, scales to 80 x 40, and turns into 40 x 80.
        Bitmap upright = AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(),
                Uri.fromFile(jpg), 80);
        assertEquals(40, upright.getWidth());
        assertEquals(80, upright.getHeight());
        // Turned a quarter clockwise: the black left half is now on top.
        assertTrue(Color.red(upright.getPixel(20, 10)) < 40);
        assertTrue(Color.red(upright.getPixel(20, 70)) > 215);
    }

    @Test
    public void skipSendsTheCroppedRegion() throws Exception {
        CropView crop = open(false);
        crop.findViewById(R.id.skip).performClick();
        assertEquals(BlurActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        // Both sides of the cropped result must be smaller than the shown bitmap's.
        assertTrue(Utils.bits.getWidth() < crop.bmp.getWidth());
        assertTrue(Utils.bits.getHeight() < crop.bmp.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void doneSendsTheCroppedRegionOnlyFromTheMainFlow() throws Exception {
        CropView crop = open(false);
        crop.findViewById(R.id.btnDone).performClick();
        // Outside the main flow, Done still fills Utils.bits but starts nothing and keeps the
        // screen open.
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertFalse(crop.isFinishing());
        assertTrue(Utils.bits.getWidth() < crop.bmp.getWidth());

        crop = open(true);
        crop.findViewById(R.id.btnDone).performClick();
        assertEquals(BlurActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utils.bits.getWidth() < crop.bmp.getWidth());
    }

    @Test
    public void unreadablePictureClosesWithAToast() {
        // No file is written at this path, so opening it fails.
        Utils.selectedImageUri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropView.class).putExtra("isFromMain", true);
        CropView crop = Robolectric.buildActivity(CropView.class, intent).setup().get();
        // The failure closes the screen during setup, so there is no idle here.
        assertTrue(crop.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't open the picture"));
    }

    @Test
    public void backArrowClosesAndSystemBackFromMainReturnsToGallery() throws Exception {
        CropView crop = open(false);
        crop.findViewById(R.id.btnback).performClick();
        assertTrue(crop.isFinishing());
        // The back arrow finishes without starting anything.
        assertNull(shadowOf(crop).getNextStartedActivity());

        crop = open(true);
        // System back from the main flow finishes and also starts GalleryActivity.
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }
}
