/*
 * Goes from pressing OK in the editor to SaveActivity. Checks the shown image, then saves twice
 * and expects two different files, each byte for byte equal to Utils.bytearray, with the last
 * toast naming one of them.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    @Test
    public void okThenSaveWritesThePngWhereTheToastSays() throws Exception {
        BlurActivity blur = BlurActivityTest.open();
        // OK fills Utils.bytearray and starts SaveActivity. That started intent is reused to build
        // the screen.
        blur.ok.performClick();
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, shadowOf(blur).getNextStartedActivity())
                .setup().get();
        ImageView shown = (ImageView) save.findViewById(R.id.saved_image);
        assertEquals(700, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        save.findViewById(R.id.save).performClick();
        // Two clicks must make two files, because createTempFile never reuses a name.
        save.findViewById(R.id.save).performClick();
        // This folder name has to match the app_name string that save() builds its folder from.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Blur Editor").listFiles();
        assertEquals(2, saved.length);
        for (File file : saved) {
            assertArrayEquals(Utils.bytearray, Files.readAllBytes(file.toPath()));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // listFiles order is not defined, so the last toast may name either file.
        assertTrue(toast, toast.equals("Saved to " + saved[0]) || toast.equals("Saved to " + saved[1]));
    }
}
