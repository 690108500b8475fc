/*
 * Tests of the start screen reaching CropView by either the gallery or the camera, with helpers
 * shared by the other test classes. edge builds a picture with a black left half and a white right
 * half. write compresses a bitmap to a file. idle runs queued main-looper work.
 * assertCropShowsEdge opens the started CropView and checks that it holds that picture at 200 x
 * 100.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The start: GalleryActivity's two choices lead to the crop screen with the picture. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Left half black, right half white. */
    static Bitmap edge(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // width / 2 rounds down, so with an odd width the middle column stays white. With width 8,
        // columns 0 to 3 are black.
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        return bitmap;
    }

    static File write(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps JPEG close to the source. PNG ignores the quality value.
        bitmap.compress(format, 100, out);
        out.close();
        return file;
    }

    static void idle() {
        // Everything posted to the main looper runs before the next assert, for example work that
        // CropView or BlurActivity queues while opening.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the crop screen that GalleryActivity started and checks that it shows the picture. */
    static CropView assertCropShowsEdge(Intent started) {
        assertEquals(CropView.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isFromMain", false));
        CropView crop = Robolectric.buildActivity(CropView.class, started).setup().get();
        idle();
        assertEquals(200, crop.bmp.getWidth());
        assertEquals(100, crop.bmp.getHeight());
        // (20, 50) and (180, 50) lie deep inside the black and white halves, away from the edge.
        assertEquals(Color.BLACK, crop.bmp.getPixel(20, 50));
        assertEquals(Color.WHITE, crop.bmp.getPixel(180, 50));
        return crop;
    }

    @Test
    public void galleryPickReachesCropView() throws Exception {
        File png = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"), edge(200, 100),
                Bitmap.CompressFormat.PNG);
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        ShadowActivity shadow = shadowOf(gallery);
        gallery.findViewById(R.id.gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The result carries the file Uri as if the gallery had returned it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(Uri.fromFile(png), Utils.selectedImageUri);
        assertCropShowsEdge(shadow.getNextStartedActivity());
    }

    @Test
    public void cameraPhotoReachesCropView() throws Exception {
        // Starting with a non-null Uri lets the test prove that the camera click clears it.
        Utils.selectedImageUri = Uri.parse("content://old/pick");
        // Registers MediaProvider for the test's media provider lookups.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        ShadowActivity shadow = shadowOf(gallery);
        gallery.findViewById(R.id.camera).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNull(Utils.selectedImageUri);
        // Android hands the camera the file Uri scanned into a content Uri: its DATA is the file.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The files-directory path is expected here, so this environment must report external
        // storage as not mounted.
        File temp = new File(gallery.getFilesDir(), "temp.jpg");

        // The camera writes its photo where it was asked to.
        write(temp, edge(200, 100), Bitmap.CompressFormat.JPEG);
        // The camera returns no data intent, which GalleryActivity's camera branch never reads.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent started = shadow.getNextStartedActivity();
        assertEquals("camera", started.getStringExtra("camera"));
        CropView crop = assertCropShowsEdge(started);
        assertEquals("camera", Utils.camera);
        // getRealPathFromURI has to query the provider, which answers with the path recorded for
        // the output Uri's id.
        assertEquals(temp.getAbsolutePath(), crop.getRealPathFromURI(gallery, output));
    }

    @Test
    public void cancelledChoiceStaysHere() {
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        ShadowActivity shadow = shadowOf(gallery);
        gallery.findViewById(R.id.gallery).performClick();
        // The pick intent is answered with a cancel, and then no new activity may start.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }
}
